/*
 * Holds fixed road edge positions and the sizes of oriented (OBB) and axis-aligned (AABB)
 * collision boxes for the moto and for cars.
 */
package com.dorrovik.moto.global;

public class CollectionData {

	/**
	 * The edges are symmetric about zero, so the road spans 198 - (-198) = 396 units.
	 */
	public static final float RoadLeft = -198;
	public static final float RoadRight = 198;
	public static final float MotoOBBHeight = 110;
	public static final float MotoOBBWidth = 38;

	public static final float CarOBBHeight = 175;
	public static final float CarOBBWidth = 65;

	// size to create AABB
	public static final float MotoAABBWidth = 129;
	public static final float MotoAABBHeight = 129;

	public static final float CarAABBHeight = 220;
	public static final float CarAABBWidth = 203;
}
