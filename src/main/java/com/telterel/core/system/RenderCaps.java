package com.telterel.core.system;

/**
 * Limits of the fixed-function GL pipeline.
 */
public class RenderCaps {
	// OpenGL ES 1.x guarantees two texture units; the renderer only ever uses unit 0.
	private static final int MIN_TEXTURE_UNITS = 2;

	/**
	 * Returns the constant and never queries GL.
	 */
	public static int maxTextureUnits() {
		return MIN_TEXTURE_UNITS;
	}
}
