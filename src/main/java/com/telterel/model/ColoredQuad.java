package com.telterel.model;

import com.telterel.math.Color4f;
import com.telterel.math.Vector2f;
import com.telterel.scene.flat.SimpleRenderer;
import com.telterel.util.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * An untextured quad shaded from one colour on its left edge to another on its right, drawn as
 * two triangles or, with GL_LINES, as its outline.
 */
public class ColoredQuad extends SimpleEntity {
	/**
	 * Two counter-clockwise triangles in y-up space: (lb, rb, rt) and (rt, lt, lb).
	 */
	private static final short[] TRIANGLES = { 0, 1, 2, 2, 3, 0 };
	/**
	 * Four edges as index pairs for GL_LINES.
	 */
	private static final short[] OUTLINE = { 0, 1, 1, 2, 2, 3, 3, 0 };

	private float width, height;
	/**
	 * Fraction of the size that sits at the local origin: (0, 0.5) is the left middle.
	 */
	private final Vector2f origin = new Vector2f();

	public ColoredQuad(float w, float h, Color4f begin, Color4f end) {
		// corners: left bottom, right bottom, right top, left top
		setColorBuffer(BufferUtils.makeFloatBuffer(new float[] {
				begin.r, begin.g, begin.b, begin.a,
				end.r, end.g, end.b, end.a,
				end.r, end.g, end.b, end.a,
				begin.r, begin.g, begin.b, begin.a }));
		// 4 corners x 3 floats. resize fills them.
		setVerticesBuffer(BufferUtils.createFloatBuffer(4 * 3));
		setIndicesBuffer(BufferUtils.makeShortBuffer(TRIANGLES));
		setUseTexture(false);
		setUseVertexColor(true);
		// origin is still (0, 0) here, so the left-bottom corner starts at the local origin.
		resize(w, h);
	}

	public void setOrigin(Vector2f fraction) {
		origin.set(fraction);
		// Rebuilds the corners from the stored size.
		resize(width, height);
	}

	public void resize(float w, float h) {
		width = w;
		height = h;
		// For example, origin (0, 0.5), w 10, h 4 gives x from 0 to 10 and y from -2 to 2.
		float x0 = -origin.x * w, y0 = -origin.y * h;
		float x1 = x0 + w, y1 = y0 + h;
		// Rewound before put so writing starts at 0, and again after so readers start at 0. put
		// leaves the position at 12.
		postionZero();
		verticesBuffer.put(new float[] { x0, y0, 0, x1, y0, 0, x1, y1, 0, x0, y1, 0 });
		postionZero();
	}

	@Override
	public void setRenderType(int renderType) {
		super.setRenderType(renderType);
		// A new index buffer also resets the draw count, to 8 for lines or 6 for triangles.
		setIndicesBuffer(BufferUtils.makeShortBuffer(renderType == GL10.GL_LINES ? OUTLINE : TRIANGLES));
	}

	public void draw() {
		SimpleRenderer.getInstance().drawEntity(this);
	}
}
