package org.cocos2d.types;

import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;

import java.util.ArrayList;

/**
 * Stand-in for the cocos2d affine transform: a small working 2D affine matrix with only the members
 * FlatNode calls. A point maps as x' = m00*x + m01*y + m02, y' = m10*x + m11*y + m12.
 * translate/rotate/scale append the operation on the point side (this = this * op), so the last
 * one added is applied to points first.
 */
public class CCAffineTransform implements Cloneable {

	/** Shared pool of scratch transforms; the state of an obtained transform is arbitrary. */
	public static final TransformPool pool = new TransformPool();

	public static class TransformPool {
		private final ArrayList<CCAffineTransform> free = new ArrayList<CCAffineTransform>();

		public synchronized CCAffineTransform obtain() {
			return free.isEmpty() ? new CCAffineTransform() : free.remove(free.size() - 1);
		}

		public synchronized void free(CCAffineTransform t) {
			free.add(t);
		}
	}

	private float m00 = 1, m01, m02, m10, m11 = 1, m12;

	public CCAffineTransform() {
	}

	public CCAffineTransform identity() {
		m00 = 1; m01 = 0; m02 = 0;
		m10 = 0; m11 = 1; m12 = 0;
		return this;
	}

	public void setTransform(CCAffineTransform src) {
		m00 = src.m00; m01 = src.m01; m02 = src.m02;
		m10 = src.m10; m11 = src.m11; m12 = src.m12;
	}

	public void translate(float tx, float ty) {
		m02 += m00 * tx + m01 * ty;
		m12 += m10 * tx + m11 * ty;
	}

	/** Counter-clockwise for positive radians. */
	public void rotate(float radians) {
		float c = (float) Math.cos(radians);
		float s = (float) Math.sin(radians);
		float a = m00, b = m01;
		m00 = a * c + b * s;
		m01 = b * c - a * s;
		a = m10;
		b = m11;
		m10 = a * c + b * s;
		m11 = b * c - a * s;
	}

	public void scale(float sx, float sy) {
		m00 *= sx;
		m10 *= sx;
		m01 *= sy;
		m11 *= sy;
	}

	/** this = t * this: points go through this first, then through t (e.g. the parent's transform). */
	public void concatenate(CCAffineTransform t) {
		float a = t.m00 * m00 + t.m01 * m10;
		float b = t.m00 * m01 + t.m01 * m11;
		float c = t.m00 * m02 + t.m01 * m12 + t.m02;
		float d = t.m10 * m00 + t.m11 * m10;
		float e = t.m10 * m01 + t.m11 * m11;
		float f = t.m10 * m02 + t.m11 * m12 + t.m12;
		m00 = a; m01 = b; m02 = c;
		m10 = d; m11 = e; m12 = f;
	}

	/** Writes the inverse into result and returns it; a singular matrix (scale 0) gives identity. */
	public CCAffineTransform createInverse(CCAffineTransform result) {
		float det = m00 * m11 - m01 * m10;
		if (det == 0) return result.identity();
		float a = m11 / det, b = -m01 / det, d = -m10 / det, e = m00 / det;
		float c = -(a * m02 + b * m12);
		float f = -(d * m02 + e * m12);
		result.m00 = a; result.m01 = b; result.m02 = c;
		result.m10 = d; result.m11 = e; result.m12 = f;
		return result;
	}

	/** src and dst may be the same vector. */
	public Vector2f transform(Vector2f src, Vector2f dst) {
		float x = src.x, y = src.y;
		dst.x = m00 * x + m01 * y + m02;
		dst.y = m10 * x + m11 * y + m12;
		return dst;
	}

	/** Axis-aligned bounds of the four transformed corners. */
	public Rectangle transform(Rectangle src, Rectangle dst) {
		float l = src.x, b = src.y, r = src.x + src.width, t = src.y + src.height;
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float x = (i & 1) == 0 ? l : r;
			float y = (i & 2) == 0 ? b : t;
			float px = m00 * x + m01 * y + m02;
			float py = m10 * x + m11 * y + m12;
			minX = Math.min(minX, px);
			maxX = Math.max(maxX, px);
			minY = Math.min(minY, py);
			maxY = Math.max(maxY, py);
		}
		dst.set(minX, minY, maxX - minX, maxY - minY);
		return dst;
	}

	@Override
	public CCAffineTransform clone() {
		try {
			return (CCAffineTransform) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
