/*
 * Scale factors between render units and physics units (100 to 1 either way), and meters per
 * kilometer.
 */
package com.dorrovik.moto.global;

public class GeometryConstant {
	public static final float OPENGL_TO_PHYSIC = 0.01f;
	public static final float PHYSIC_TO_OPENGL = 100;
	public final static float KM_TO_M = 1000;
}
