package com.telterel.math;

import java.util.Random;

/**
 * Float maths helpers; angles in radians.
 */
public final class FastMath {

	public static final float PI = (float) Math.PI;

	/**
	 * One Random is shared; java.util.Random is thread-safe.
	 */
	private static final Random random = new Random();

	private FastMath() {
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static float sin(float a) {
		return (float) Math.sin(a);
	}

	public static float cos(float a) {
		return (float) Math.cos(a);
	}

	public static float tan(float a) {
		return (float) Math.tan(a);
	}

	public static float atan(float v) {
		return (float) Math.atan(v);
	}

	public static float pow(float base, float exp) {
		return (float) Math.pow(base, exp);
	}

	/**
	 * Smallest power of two not below n (100 gives 128, 128 stays 128).
	 */
	public static int nextPOT(int n) {
		// n of 1 or less gives 1. n must not exceed 2^30: past that p overflows to negative, then
		// 0, and the loop never ends.
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}

	/**
	 * Uniform in [0, 1).
	 */
	public static float nextRandomFloat() {
		return random.nextFloat();
	}

	/**
	 * Uniform in [min, max): max is excluded.
	 */
	public static int nextRandomInt(int min, int max) {
		// max must be greater than min, or nextInt throws IllegalArgumentException. max - min must
		// also fit in an int.
		return min + random.nextInt(max - min);
	}
}
