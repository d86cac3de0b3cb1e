package com.telterel.math;

import java.util.ArrayList;

/**
 * 2D vector for the flat (y-up) scene. Arithmetic without a store argument changes this vector;
 * the store form writes the store and leaves this vector unchanged.
 */
public class Vector2f {

	/**
	 * Shared instances. set or add on them changes the value for every user.
	 */
	public static final Vector2f ZERO = new Vector2f(0, 0);
	public static final Vector2f ONE = new Vector2f(1, 1);

	private static final ArrayList<Vector2f> pool = new ArrayList<Vector2f>();

	public float x, y;

	public Vector2f() {
	}

	public Vector2f(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2f set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2f set(Vector2f v) {
		return set(v.x, v.y);
	}

	public Vector2f add(Vector2f v) {
		return set(x + v.x, y + v.y);
	}

	public Vector2f add(float dx, float dy) {
		return set(x + dx, y + dy);
	}

	public Vector2f subtract(Vector2f v) {
		return set(x - v.x, y - v.y);
	}

	/**
	 * Only store is written, and store may be this.
	 */
	public Vector2f scale(float sx, float sy, Vector2f store) {
		return store.set(x * sx, y * sy);
	}

	/**
	 * A zeroed vector from the shared pool; give it back with releaseTemp.
	 */
	public static Vector2f getTemp() {
		synchronized (pool) {
			int n = pool.size();
			if (n > 0)
				return pool.remove(n - 1).set(0, 0);
		}
		return new Vector2f();
	}

	public static void releaseTemp(Vector2f v) {
		synchronized (pool) {
			pool.add(v);
		}
	}

	@Override
	public Vector2f clone() {
		return new Vector2f(x, y);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector2f))
			return false;
		Vector2f v = (Vector2f) o;
		// Compares with ==, so -0 equals 0. hashCode folds the sign to match.
		return x == v.x && y == v.y;
	}

	@Override
	public int hashCode() {
		// + 0f folds -0 into 0, as == does
		return 31 * Float.floatToIntBits(x + 0f) + Float.floatToIntBits(y + 0f);
	}
}
