/*
 * Tests Matrix4f and Quaternion against each other and against GL conventions. The checks cover
 * column-major layout, the order and aliasing of multiplication, composition of translation,
 * rotation and scale, inversion, and the temp pool. They also cover lookAt and projection, Euler
 * angles in degrees for matrices and radians for quaternions, quaternion products, axes, rotation
 * read from scaled matrices, and slerp. Most checks compare whole float arrays within E.
 */
package com.telterel.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatrixQuaternionTest {

	/**
	 * This is the tolerance for matrix elements; assertVector allows 1e-3, since some positions
	 * run into the thousands.
	 */
	private static final float E = 1e-4f;

	private static Matrix4f rotation(float xDeg, float yDeg, float zDeg) {
		// The angles are in degrees, as the Euler test below shows by matching a quaternion built
		// from the same angles in radians.
		return new Matrix4f().setRotation(new Vector3f(xDeg, yDeg, zDeg));
	}

	private static Matrix4f translation(float x, float y, float z) {
		return new Matrix4f().setTranslation(x, y, z);
	}

	private static void assertVector(float x, float y, float z, Vector3f v) {
		assertEquals(x, v.x, 1e-3f);
		assertEquals(y, v.y, 1e-3f);
		assertEquals(z, v.z, 1e-3f);
	}

	// same rotation, whatever the sign of the quaternion
	private static void assertSameRotation(Quaternion a, Quaternion b) {
		// q and -q give the same matrix, so the matrices are compared, not the components.
		assertArrayEquals(new Matrix4f().fromQuaternion(a).m, new Matrix4f().fromQuaternion(b).m, E);
	}

	@Test
	public void staticMultiplyIsParentTimesChildAndAliasSafe() {
		Matrix4f parent = translation(1, 2, 3);
		Matrix4f child = rotation(0, 0, 90);
		Matrix4f world = Matrix4f.multiply(parent, child, new Matrix4f());
		// child rotates X onto Y first, then the parent translates
		assertVector(1, 3, 3, world.multiply(new Vector3f(1, 0, 0), new Vector3f()));
		// column-major: translation in m[12..14] for glLoadMatrixf
		assertVector(1, 2, 3, world.getTranslation(new Vector3f()));

		// The store is also the first operand here, and the result must still equal world.
		Matrix4f.multiply(parent, child, parent);
		assertArrayEquals(world.m, parent.m, E);
	}

	@Test
	public void setAndCreateBuildTranslateRotateScale() {
		Quaternion q = new Quaternion().fromAngles(new Vector3f(0.3f, -0.5f, 1.1f));
		Vector3f t = new Vector3f(5, -6, 7), s = new Vector3f(2, 3, 4);
		// FBXNode's path: T * R, then * S
		Matrix4f tr = Matrix4f.multiply(new Matrix4f().setTranslation(t), new Matrix4f().fromQuaternion(q), new Matrix4f());
		Matrix4f expected = Matrix4f.multiply(tr, new Matrix4f().setScale(s), new Matrix4f());

		// Both builders give T*R*S; create takes its arguments in the order scale, rotation,
		// translation.
		assertArrayEquals(expected.m, new Matrix4f().set(q, t, s).m, E);
		assertArrayEquals(expected.m, Matrix4f.create(s, q, t, new Matrix4f()).m, E);
	}

	@Test
	public void invertGivesInverseAndLeavesSourceAlone() {
		Matrix4f m = Matrix4f.create(new Vector3f(2, 3, 4),
				new Quaternion().fromAngles(new Vector3f(0.3f, -0.5f, 1.1f)), new Vector3f(5, -6, 7), null);
		float[] before = m.m.clone();
		Matrix4f inv = m.invert(new Matrix4f());
		// An exact comparison proves that invert left the source untouched.
		assertArrayEquals(before, m.m, 0);
		assertArrayEquals(Matrix4f.IDENTITY.m, Matrix4f.multiply(m, inv, new Matrix4f()).m, E);
		assertArrayEquals(Matrix4f.IDENTITY.m, Matrix4f.multiply(inv, m, new Matrix4f()).m, E);

		// Inverting in place must give the same result as inverting into a separate store.
		Matrix4f.invert(m, m);
		assertArrayEquals(inv.m, m.m, E);
	}

	/** Car lane change: StateM = (T R T^-1) * StateM rotates about a world point; straight driving goes along world +Y. */
	@Test
	public void instanceMultiplyAppliesArgumentInParentFrame() {
		// Worked case: the car sits at (500, 1000); turning 90 degrees about (200, 1000) moves its
		// offset (300, 0) to (0, 300), giving (200, 1300).
		Matrix4f state = translation(500, 1000, 0);
		Vector3f center = new Vector3f(200, 1000, 0);
		Matrix4f t = Matrix4f.getTemp().setTranslation(center);
		Matrix4f around = Matrix4f.multiply(Matrix4f.multiply(t, rotation(0, 0, 90), new Matrix4f()),
				t.invert(new Matrix4f()), new Matrix4f());
		Matrix4f.releaseTemp(t);

		// The product keeps the argument on the left, so around acts in world space.
		state.multiply(around);
		assertVector(200, 1300, 0, state.getTranslation(new Vector3f()));

		// Moving by (0, 10) also goes along world +Y, despite the car's own rotation, giving (200,
		// 1310).
		state.multiply(translation(0, 10, 0));
		assertVector(200, 1310, 0, state.getTranslation(new Vector3f()));

		// store form: this * m
		Matrix4f store = translation(1, 0, 0).multiply(rotation(0, 0, 90), new Matrix4f());
		// Here the rotation acts first: (1, 0, 0) becomes (0, 1, 0), then the translation gives
		// (1, 1, 0).
		assertVector(1, 1, 0, store.multiply(new Vector3f(1, 0, 0), new Vector3f()));
	}

	@Test
	public void tempIsIdentityEvenAfterDirtyRelease() {
		Matrix4f dirty = Matrix4f.getTemp();
		dirty.setRotation(new Vector3f(10, 20, 30)).setTranslation(1, 2, 3);
		// A matrix released dirty must come back as identity, and two taken at once must be
		// different objects.
		Matrix4f.releaseTemp(dirty);
		Matrix4f a = Matrix4f.getTemp(), b = Matrix4f.getTemp();
		assertNotSame(a, b);
		assertArrayEquals(Matrix4f.IDENTITY.m, a.m, 0);
		assertArrayEquals(Matrix4f.IDENTITY.m, b.m, 0);
	}

	@Test
	public void lookAtAndProjectionMatchGlu() {
		Vector3f eye = new Vector3f(0, -260, 100), center = new Vector3f(0, 0, 0);
		Matrix4f view = new Matrix4f().lookAt(eye, center, Vector3f.Z);
		// The eye maps to the origin and the center to depth -dist, where dist is about 278.6,
		// since the view looks along -Z.
		assertVector(0, 0, 0, view.multiply(eye, new Vector3f()));
		float dist = (float) Math.sqrt(260 * 260 + 100 * 100);
		assertVector(0, 0, -dist, view.multiply(center, new Vector3f()));
		// world up stays up on screen, world +X goes right
		assertTrue(view.multiply(new Vector3f(0, 0, 200), new Vector3f()).y > 0);
		assertTrue(view.multiply(new Vector3f(1, 0, 0), new Vector3f()).x > 0);

		// Here near is 500, far 3500, the vertical field 50 degrees and the aspect 0.6; f is the
		// cotangent of half the field.
		Matrix4f p = new Matrix4f().projection(500, 3500, 50, 0.6f);
		float f = (float) (1 / Math.tan(Math.toRadians(25)));
		assertEquals(f, p.m[5], E);
		assertEquals(f / 0.6f, p.m[0], E);
		// near plane maps to depth -1, far to +1
		assertEquals(-1, (p.m[10] * -500 + p.m[14]) / 500, E);
		assertEquals(1, (p.m[10] * -3500 + p.m[14]) / 3500, E);
	}

	@Test
	public void eulerAnglesAgreeBetweenQuaternionAndMatrix() {
		Vector3f deg = new Vector3f(30, -45, 60);
		// 0.017453292 is pi/180; quaternions take radians, while the matrix rotation takes
		// degrees.
		Quaternion q = new Quaternion().fromAngles(deg.scale(0.017453292f, new Vector3f()));
		assertArrayEquals(rotation(30, -45, 60).m, new Matrix4f().fromQuaternion(q).m, E);
		assertVector(30 * 0.017453292f, -45 * 0.017453292f, 60 * 0.017453292f, q.toAngles(new Vector3f()));

		// gimbal lock still round-trips to the same rotation
		Quaternion locked = new Quaternion().fromAngles(new Vector3f(0.4f, (float) Math.PI / 2, 0.1f));
		// At a pitch of pi/2 the angles are not unique, so only the rotation is compared.
		assertSameRotation(locked, new Quaternion().fromAngles(locked.toAngles(new Vector3f())));
	}

	@Test
	public void multIsMatrixProductInPlaceOrIntoStore() {
		Quaternion a = new Quaternion().fromAngles(new Vector3f(0.2f, 0, 0.7f));
		Quaternion b = new Quaternion().fromAngles(new Vector3f(0, 1.1f, -0.4f));
		Matrix4f expected = Matrix4f.multiply(new Matrix4f().fromQuaternion(a), new Matrix4f().fromQuaternion(b), new Matrix4f());

		// The product matches the matrix product of a times b; the one-argument form overwrites a.
		Quaternion store = a.mult(b, new Quaternion());
		assertArrayEquals(expected.m, new Matrix4f().fromQuaternion(store).m, E);
		a.mult(b);
		assertArrayEquals(expected.m, new Matrix4f().fromQuaternion(a).m, E);
	}

	/** Camera: fromAxes(left, up, direction), read back with getRotationColumn. */
	@Test
	public void axesRoundTripThroughColumns() {
		Vector3f direction = new Vector3f(0, 260, -100).normalize();
		// Left is Z cross direction and up is direction cross left, so the three form a
		// right-handed frame for columns 0, 1 and 2.
		Vector3f left = Vector3f.Z.cross(direction, new Vector3f()).normalize();
		Vector3f up = direction.cross(left, new Vector3f()).normalize();
		Quaternion q = new Quaternion().fromAxes(left, up, direction);
		Vector3f col = new Vector3f();
		q.getRotationColumn(0, col);
		assertVector(left.x, left.y, left.z, col);
		q.getRotationColumn(1, col);
		assertVector(up.x, up.y, up.z, col);
		q.getRotationColumn(2, col);
		assertVector(direction.x, direction.y, direction.z, col);
	}

	@Test
	public void rotationFromScaledOrMirroredMatrix() {
		Quaternion q = new Quaternion().fromAngles(new Vector3f(0.5f, -0.3f, 2.0f));
		Vector3f t = new Vector3f(1, 2, 3);
		assertSameRotation(q, new Matrix4f().set(q, t, new Vector3f(2, 3, 4)).getRotation(new Quaternion()));
		// Scaling by (2, 3, 4) or mirroring z with -1 must still yield q, up to sign.
		assertSameRotation(q, new Matrix4f().set(q, t, new Vector3f(1, 1, -1)).getRotation(new Quaternion()));
	}

	@Test
	public void slerpTakesShortPathAndHandlesEqualEnds() {
		Quaternion q1 = new Quaternion();
		Quaternion q2 = new Quaternion().fromAngles(new Vector3f(0, 0, (float) Math.PI / 2));
		Quaternion half = new Quaternion().fromAngles(new Vector3f(0, 0, (float) Math.PI / 4));
		// Halfway between 0 and 90 degrees about Z is 45 degrees.
		assertSameRotation(half, new Quaternion().slerp(q1, q2, 0.5f));
		Quaternion negated = new Quaternion().set(-q2.x, -q2.y, -q2.z, -q2.w);
		// The negated end is the same rotation; the short path must still reach 45 degrees, not go
		// the long way round.
		assertSameRotation(half, new Quaternion().slerp(q1, negated, 0.5f));

		// Equal ends must not give NaN.
		Quaternion same = new Quaternion().slerp(q2, q2, 0);
		assertFalse(Float.isNaN(same.w));
		assertSameRotation(q2, same);
	}
}
