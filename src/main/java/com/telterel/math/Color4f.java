package com.telterel.math;

/**
 * RGBA colour, components 0..1 (the int constructor takes 0..255).
 */
public class Color4f {

	public static final Color4f White = new Color4f(1f, 1f, 1f, 1f);
	public static final Color4f Black = new Color4f(0f, 0f, 0f, 1f);
	public static final Color4f Red = new Color4f(1f, 0f, 0f, 1f);

	/**
	 * The field initialisers make a new Color4f opaque white.
	 */
	public float r = 1, g = 1, b = 1, a = 1;

	/**
	 * Opaque white.
	 */
	public Color4f() {
	}

	public Color4f(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	/**
	 * Components 0..255.
	 */
	public Color4f(int r, int g, int b, int a) {
		set(r / 255f, g / 255f, b / 255f, a / 255f);
	}

	// No set(int,int,int,int): set(1, 1, 1, 1) must stay white.
	public Color4f set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	public Color4f set(Color4f c) {
		return set(c.r, c.g, c.b, c.a);
	}

	/**
	 * Hex digits, optionally after a '#': AARRGGBB, RRGGBB, ARGB or RGB (missing alpha is opaque).
	 */
	public Color4f setFromHexString(String hex) {
		String digits = hex.startsWith("#") ? hex.substring(1) : hex;
		int n = digits.length();
		// Parsed as a long because 8 digits with alpha 80 or above exceed int. An empty string or
		// non-hex digits throw NumberFormatException.
		long v = Long.parseLong(digits, 16);
		// one digit per component for 3 and 4 digits, two otherwise
		int bits = n <= 4 ? 4 : 8;
		int count = (n == 4 || n == 8) ? 4 : 3;
		float max = (1 << bits) - 1;
		float[] c = new float[4];
		for (int i = 0; i < count; i++)
			c[i] = ((v >> (bits * (count - 1 - i))) & ((1 << bits) - 1)) / max;
		// Alpha comes first in the string: "80FF0000" gives a 0.502, r 1, g 0, b 0.
		if (count == 4)
			return set(c[1], c[2], c[3], c[0]);
		return set(c[0], c[1], c[2], 1);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Color4f))
			return false;
		Color4f c = (Color4f) o;
		// With ==, 0f equals -0f, and a colour holding NaN equals nothing, not even itself.
		return r == c.r && g == c.g && b == c.b && a == c.a;
	}

	@Override
	public int hashCode() {
		// + 0f folds -0 into 0, as == does
		return ((Float.floatToIntBits(r + 0f) * 31 + Float.floatToIntBits(g + 0f)) * 31
				+ Float.floatToIntBits(b + 0f)) * 31 + Float.floatToIntBits(a + 0f);
	}
}
