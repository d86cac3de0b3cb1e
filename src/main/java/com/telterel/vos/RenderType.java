/*
 * Ties each primitive type to its GL10 mode constant, stored once by the constructor and read back
 * through glValue.
 */
package com.telterel.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * Primitive type a mesh is drawn with.
 */
public enum RenderType {
	POINTS(GL10.GL_POINTS),
	LINES(GL10.GL_LINES),
	LINE_LOOP(GL10.GL_LINE_LOOP),
	LINE_STRIP(GL10.GL_LINE_STRIP),
	TRIANGLES(GL10.GL_TRIANGLES);

	private final int glValue;

	private RenderType(int glValue) {
		this.glValue = glValue;
	}

	public int glValue() {
		return glValue;
	}
}
