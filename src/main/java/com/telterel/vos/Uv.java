package com.telterel.vos;

import java.util.ArrayList;

/**
 * Texture coordinate pair; values above 1 repeat the texture.
 */
public class Uv {

	private static final ArrayList<Uv> pool = new ArrayList<Uv>();

	public float u, v;

	public Uv set(float u, float v) {
		this.u = u;
		this.v = v;
		return this;
	}

	/**
	 * A zeroed Uv from the shared pool; give it back with releaseTemp.
	 */
	public static Uv getTemp() {
		synchronized (pool) {
			int n = pool.size();
			if (n > 0)
				return pool.remove(n - 1).set(0, 0);
		}
		// Made outside the lock; a new Uv's fields start at 0.
		return new Uv();
	}

	public static void releaseTemp(Uv uv) {
		synchronized (pool) {
			pool.add(uv);
		}
	}
}
