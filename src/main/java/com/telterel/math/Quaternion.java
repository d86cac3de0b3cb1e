package com.telterel.math;

import java.util.ArrayList;

/**
 * Rotation quaternion (x, y, z, w), identity (0,0,0,1). Angles are radians, Euler order XYZ:
 * R = Rz * Ry * Rx, so X is applied first. a.mult(b) applies b first, then a.
 */
public class Quaternion {

	/**
	 * Shared and mutable: never write to it.
	 */
	public static final Quaternion IDENTITY = new Quaternion();

	private static final ArrayList<Quaternion> pool = new ArrayList<Quaternion>();

	/**
	 * x, y and z start at 0 and w at 1, which is the identity.
	 */
	public float x, y, z, w = 1;

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	public Quaternion set(Quaternion q) {
		return set(q.x, q.y, q.z, q.w);
	}

	/**
	 * From Euler angles in radians, R = Rz * Ry * Rx.
	 */
	public Quaternion fromAngles(Vector3f angles) {
		// A quaternion holds half angles: 90 degrees about X gives x = sin 45, w = cos 45.
		double hx = angles.x * 0.5, hy = angles.y * 0.5, hz = angles.z * 0.5;
		double sx = Math.sin(hx), cx = Math.cos(hx);
		double sy = Math.sin(hy), cy = Math.cos(hy);
		double sz = Math.sin(hz), cz = Math.cos(hz);
		return set((float) (sx * cy * cz - cx * sy * sz), (float) (cx * sy * cz + sx * cy * sz),
				(float) (cx * cy * sz - sx * sy * cz), (float) (cx * cy * cz + sx * sy * sz));
	}

	/**
	 * Euler angles in radians (inverse of fromAngles) into store; y stays within [-PI/2, PI/2].
	 */
	public Vector3f toAngles(Vector3f store) {
		float r20 = 2 * (x * z - w * y);
		// r20 is -sin(y). Near ±1, asin loses precision and x and z turn about the same axis.
		if (r20 > 0.99999f || r20 < -0.99999f) {
			// gimbal lock: z is folded into x
			float sy = r20 > 0 ? -1 : 1;
			float r01 = 2 * (x * y - w * z), r11 = 1 - 2 * (x * x + z * z);
			// z is set to 0 and x carries the whole remaining turn.
			return store.set((float) Math.atan2(r01 * sy, r11), sy * (float) Math.PI / 2, 0);
		}
		float r21 = 2 * (y * z + w * x), r22 = 1 - 2 * (x * x + y * y);
		float r10 = 2 * (x * y + w * z), r00 = 1 - 2 * (y * y + z * z);
		// asin returns within [-PI/2, PI/2], which keeps y in range.
		return store.set((float) Math.atan2(r21, r22), (float) Math.asin(-r20),
				(float) Math.atan2(r10, r00));
	}

	/**
	 * Rotation whose matrix has the three axes as its columns.
	 */
	public Quaternion fromAxes(Vector3f xAxis, Vector3f yAxis, Vector3f zAxis) {
		return fromRotation(xAxis.x, yAxis.x, zAxis.x, xAxis.y, yAxis.y, zAxis.y, xAxis.z, yAxis.z,
				zAxis.z);
	}

	/**
	 * Rotation part of the matrix's upper 3x3; scale is divided out and a mirrored matrix loses
	 * its mirror on the z column.
	 */
	public Quaternion fromMatrix(Matrix4f mat) {
		float[] m = mat.m;
		// The column lengths are the per-axis scales. len() turns a zero length into 1 to avoid
		// dividing by zero.
		float lx = len(m[0], m[1], m[2]), ly = len(m[4], m[5], m[6]), lz = len(m[8], m[9], m[10]);
		float det = m[0] * (m[5] * m[10] - m[9] * m[6]) - m[4] * (m[1] * m[10] - m[9] * m[2])
				+ m[8] * (m[1] * m[6] - m[5] * m[2]);
		// A negative determinant means a mirror. Negating the z scale makes the 3x3 a proper
		// rotation.
		if (det < 0)
			lz = -lz;
		return fromRotation(m[0] / lx, m[4] / ly, m[8] / lz, m[1] / lx, m[5] / ly, m[9] / lz,
				m[2] / lx, m[6] / ly, m[10] / lz);
	}

	private static float len(float a, float b, float c) {
		float l = (float) Math.sqrt(a * a + b * b + c * c);
		return l == 0 ? 1 : l;
	}

	// Shoemake's matrix to quaternion; arguments row by row
	private Quaternion fromRotation(float m00, float m01, float m02, float m10, float m11,
			float m12, float m20, float m21, float m22) {
		float t = m00 + m11 + m22;
		// With a positive trace, w dominates. Otherwise the largest diagonal term is used, keeping
		// s away from zero.
		if (t > 0) {
			float s = (float) Math.sqrt(t + 1) * 2;
			set((m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s, 0.25f * s);
		} else if (m00 > m11 && m00 > m22) {
			float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
			set(0.25f * s, (m01 + m10) / s, (m02 + m20) / s, (m21 - m12) / s);
		} else if (m11 > m22) {
			float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
			set((m01 + m10) / s, 0.25f * s, (m12 + m21) / s, (m02 - m20) / s);
		} else {
			float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
			set((m02 + m20) / s, (m12 + m21) / s, 0.25f * s, (m10 - m01) / s);
		}
		// Normalising absorbs rounding, so the result is unit length.
		return normalize();
	}

	private Quaternion normalize() {
		float n = (float) Math.sqrt(x * x + y * y + z * z + w * w);
		// A zero quaternion becomes the identity.
		return n == 0 ? set(0, 0, 0, 1) : set(x / n, y / n, z / n, w / n);
	}

	/**
	 * Column i (0..2) of the rotation matrix into store.
	 */
	public Vector3f getRotationColumn(int i, Vector3f store) {
		switch (i) {
		case 0:
			return store.set(1 - 2 * (y * y + z * z), 2 * (x * y + w * z), 2 * (x * z - w * y));
		case 1:
			return store.set(2 * (x * y - w * z), 1 - 2 * (x * x + z * z), 2 * (y * z + w * x));
		default:
			return store.set(2 * (x * z + w * y), 2 * (y * z - w * x), 1 - 2 * (x * x + y * y));
		}
	}

	/**
	 * In place: this = this * q.
	 */
	public Quaternion mult(Quaternion q) {
		// q is applied first, then the old this.
		return mult(q, this);
	}

	/**
	 * store = this * q; store may be this or q.
	 */
	public Quaternion mult(Quaternion q, Quaternion store) {
		// All four arguments are computed before set() writes, so store may be this or q.
		return store.set(w * q.x + x * q.w + y * q.z - z * q.y,
				w * q.y - x * q.z + y * q.w + z * q.x,
				w * q.z + x * q.y - y * q.x + z * q.w,
				w * q.w - x * q.x - y * q.y - z * q.z);
	}

	/**
	 * this = spherical interpolation from q1 (t = 0) to q2 (t = 1) along the shorter arc.
	 */
	public Quaternion slerp(Quaternion q1, Quaternion q2, float t) {
		float dot = q1.x * q2.x + q1.y * q2.y + q1.z * q2.z + q1.w * q2.w;
		// q and -q are the same rotation; flipping q2 when dot < 0 takes the shorter arc.
		float sign = dot < 0 ? -1 : 1;
		dot *= sign;
		float s1 = 1 - t, s2 = t * sign;
		// Near dot 1, sin(theta) is close to 0. The linear weights set above are kept, and
		// normalize() fixes the length.
		if (dot < 0.9999f) {
			double theta = Math.acos(dot), sin = Math.sin(theta);
			s1 = (float) (Math.sin((1 - t) * theta) / sin);
			s2 = (float) (Math.sin(t * theta) / sin) * sign;
		}
		set(s1 * q1.x + s2 * q2.x, s1 * q1.y + s2 * q2.y, s1 * q1.z + s2 * q2.z,
				s1 * q1.w + s2 * q2.w);
		return normalize();
	}

	/**
	 * An identity quaternion from the shared pool; give it back with releaseTemp.
	 */
	public static Quaternion getTemp() {
		// Same pooling rules as Matrix4f: release each temp once and stop using it afterwards.
		synchronized (pool) {
			int n = pool.size();
			if (n > 0)
				return pool.remove(n - 1).set(0, 0, 0, 1);
		}
		return new Quaternion();
	}

	public static void releaseTemp(Quaternion q) {
		synchronized (pool) {
			pool.add(q);
		}
	}

	@Override
	public Quaternion clone() {
		return new Quaternion().set(this);
	}
}
