package com.telterel.math;

import java.util.ArrayList;

/**
 * 3D vector. One-argument arithmetic changes this vector; forms with a store argument write the
 * store, return it and leave this vector unchanged.
 */
public class Vector3f {

	/**
	 * Shared instances. Any in-place arithmetic on them changes them for every user.
	 */
	public static final Vector3f Y = new Vector3f(0, 1, 0);
	public static final Vector3f Z = new Vector3f(0, 0, 1);

	private static final ArrayList<Vector3f> pool = new ArrayList<Vector3f>();

	public float x, y, z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3f set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3f set(Vector3f v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3f add(Vector3f v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3f subtract(Vector3f v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	public Vector3f subtract(Vector3f v, Vector3f store) {
		return store.set(x - v.x, y - v.y, z - v.z);
	}

	/**
	 * All three sums are evaluated before store.set writes anything, so store may be a or b.
	 */
	public static Vector3f Add(Vector3f a, Vector3f b, Vector3f store) {
		return store.set(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Vector3f Subtract(Vector3f a, Vector3f b, Vector3f store) {
		return store.set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public Vector3f scale(float s) {
		return set(x * s, y * s, z * s);
	}

	public Vector3f scale(float s, Vector3f store) {
		return store.set(x * s, y * s, z * s);
	}

	/**
	 * store = this x v (right-handed); store may be this or v.
	 */
	public Vector3f cross(Vector3f v, Vector3f store) {
		// Every argument is read from the old components before set writes, which is why store may
		// alias this or v. For example, (1,0,0) x (0,1,0) = (0,0,1).
		return store.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/**
	 * In place; a zero vector stays zero.
	 */
	public Vector3f normalize() {
		float len = length();
		// Skipping a zero length keeps the components from turning into 0 * infinity, which is
		// NaN.
		if (len != 0)
			scale(1f / len);
		return this;
	}

	public float length() {
		// The squares are summed in float. Components above about 1.8e19 make the length infinite,
		// and normalize then scales to zero.
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3f clear() {
		return set(0, 0, 0);
	}

	/**
	 * A zeroed vector from the shared pool; give it back with releaseTemp.
	 */
	public static Vector3f getTemp() {
		synchronized (pool) {
			int n = pool.size();
			if (n > 0)
				return pool.remove(n - 1).clear();
		}
		return new Vector3f();
	}

	public static void releaseTemp(Vector3f v) {
		synchronized (pool) {
			pool.add(v);
		}
	}

	@Override
	public Vector3f clone() {
		return new Vector3f(x, y, z);
	}
}
