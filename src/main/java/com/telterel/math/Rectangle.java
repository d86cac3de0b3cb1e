package com.telterel.math;

import java.util.ArrayList;

/**
 * Axis-aligned rectangle in y-up space: x is the left edge, y the bottom edge.
 */
public class Rectangle {

	/**
	 * Shared by every thread and guarded by its own lock. getTemp takes from the end, so the most
	 * recently released rectangle is reused first.
	 */
	private static final ArrayList<Rectangle> pool = new ArrayList<Rectangle>();

	public float x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		set(x, y, width, height);
	}

	public Rectangle set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * From the left-bottom and right-top corners.
	 */
	public Rectangle setFromVertices(Vector2f lb, Vector2f rt) {
		return setFromVertices(lb.x, lb.y, rt.x, rt.y);
	}

	public Rectangle setFromVertices(float left, float bottom, float right, float top) {
		// Width and height are differences, not sizes. For example, left 1, bottom 2, right 4, top
		// 6 gives x 1, y 2, width 3, height 4. If right < left, the width is negative; nothing is
		// swapped.
		return set(left, bottom, right - left, top - bottom);
	}

	public float getLeft() {
		return x;
	}

	public float getBottom() {
		return y;
	}

	public float getRight() {
		return x + width;
	}

	public float getTop() {
		return y + height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * A zeroed rectangle from the shared pool; give it back with releaseTemp.
	 */
	public static Rectangle getTemp() {
		synchronized (pool) {
			int n = pool.size();
			if (n > 0)
				return pool.remove(n - 1).set(0, 0, 0, 0);
		}
		// Made outside the lock when the pool is empty.
		return new Rectangle();
	}

	public static void releaseTemp(Rectangle r) {
		synchronized (pool) {
			pool.add(r);
		}
	}
}
