/*
 * Unit tests for the math value types: Vector3f and Vector2f arithmetic, cross product and
 * normalising, Vector2f value equality, Color4f building and hex parsing, and FastMath.nextPOT.
 * Each test makes fresh values and compares components within E, so the tests share no state.
 */
package com.telterel.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class VectorColorTest {

	/**
	 * Absolute tolerance for the float checks, loose enough for the rounding in length and
	 * normalize.
	 */
	private static final float E = 1e-5f;

	private static void assertVector(float x, float y, float z, Vector3f v) {
		assertEquals(x, v.x, E);
		assertEquals(y, v.y, E);
		assertEquals(z, v.z, E);
	}

	@Test
	public void oneArgumentFormsChangeThisStoreFormsLeaveIt() {
		Vector3f v = new Vector3f(1, 2, 3);
		Vector3f store = new Vector3f();
		assertSame(store, v.scale(2, store));
		// The store forms return store itself, so calls chain: v scaled by -0.5 gives
		// (-0.5,-1,-1.5) in store, and store scaled by 4 gives (-2,-4,-6), while v stays (1,2,3).
		assertSame(store, v.scale(-0.5f, store).scale(4, store));
		assertVector(-2, -4, -6, store);
		assertSame(store, v.subtract(new Vector3f(1, 1, 1), store));
		assertVector(0, 1, 2, store);
		assertVector(1, 2, 3, v);

		// The one-argument forms change v in place: (2,4,6)+(1,1,1)-(0,0,7) = (3,5,0), whose
		// length is sqrt(9+25), about 5.830952.
		v.scale(2);
		v.add(new Vector3f(1, 1, 1));
		v.subtract(new Vector3f(0, 0, 7));
		assertVector(3, 5, 0, v);
		assertEquals(5.830952f, v.length(), E);

		Vector2f p = new Vector2f(10, 20);
		// (10,20)+(1,2)+(3,4)-(4,6) brings p back to its start, which holds only if both add forms
		// change p.
		p.add(new Vector2f(1, 2));
		p.add(3, 4);
		p.subtract(new Vector2f(4, 6));
		assertEquals(new Vector2f(10, 20), p);
		// x and y scale separately, 10*2 and 20*3, and the store form leaves p as it was.
		assertEquals(new Vector2f(20, 60), p.scale(2, 3, new Vector2f()));
		assertEquals(new Vector2f(10, 20), p);
	}

	@Test
	public void crossIsRightHandedAndAliasSafe() {
		Vector3f x = new Vector3f(1, 0, 0);
		assertVector(0, 0, 1, x.cross(new Vector3f(0, 1, 0), new Vector3f()));
		// Passing x as its own store checks that every input component is read before any is
		// written: x cross z gives -y.
		x.cross(new Vector3f(0, 0, 1), x);
		assertVector(0, -1, 0, x);

		// A zero vector has no length to divide by, and the expected result is zero, not NaN.
		Vector3f zero = new Vector3f().normalize();
		assertVector(0, 0, 0, zero);
		// (0,3,4) has length 5, so it normalizes to (0,0.6,0.8).
		assertVector(0, 0.6f, 0.8f, new Vector3f(0, 3, 4).normalize());
	}

	/** FlatNode compares its scale and anchor with ONE and ZERO. */
	@Test
	public void vector2EqualityIsByValue() {
		assertTrue(new Vector2f(0, 0).equals(Vector2f.ZERO));
		assertFalse(new Vector2f(1f, 0.5f).equals(Vector2f.ONE));
		// A vector holding -0f must hash like ZERO.
		assertEquals(new Vector2f(-0f, 0).hashCode(), Vector2f.ZERO.hashCode());
	}

	private static void assertColor(float r, float g, float b, float a, Color4f c) {
		assertEquals(r, c.r, E);
		assertEquals(g, c.g, E);
		assertEquals(b, c.b, E);
		assertEquals(a, c.a, E);
	}

	@Test
	public void hexColoursParseAllTagForms() {
		assertColor(1, 0, 0, 1, new Color4f().setFromHexString("#FF0000"));
		// 8 digits are AARRGGBB
		assertColor(0x11 / 255f, 0x22 / 255f, 0x33 / 255f, 0x80 / 255f, new Color4f().setFromHexString("80112233"));
		// 3 and 4 digits double each nibble; 4 digits are ARGB
		assertColor(1, 0x88 / 255f, 0, 1, new Color4f().setFromHexString("f80"));
		assertColor(0, 1, 1, 0x77 / 255f, new Color4f().setFromHexString("70ff"));
		// Six digits without # give opaque white; fffffe differs by one step in blue, and that
		// alone makes it unequal.
		assertEquals(Color4f.White, new Color4f().setFromHexString("ffffff"));
		assertNotEquals(Color4f.White, new Color4f().setFromHexString("fffffe"));
	}

	@Test
	public void intComponentsAre0To255ButSetTakes0To1() {
		// The int constructor divides each component by 255, so 128 becomes about 0.502.
		assertColor(128 / 255f, 128 / 255f, 128 / 255f, 1, new Color4f(128, 128, 128, 255));
		// text colour reset: set(1, 1, 1, 1) must give white, not 1/255
		assertEquals(Color4f.White, new Color4f(0, 0, 0, 0).set(1, 1, 1, 1));
	}

	@Test
	public void nextPOTRoundsUpToPowerOfTwo() {
		// Exact powers of two map to themselves; other values round up, 100 to 128 and 129 to 256.
		assertEquals(128, FastMath.nextPOT(100));
		assertEquals(128, FastMath.nextPOT(128));
		assertEquals(256, FastMath.nextPOT(129));
		assertEquals(1, FastMath.nextPOT(1));
	}
}
