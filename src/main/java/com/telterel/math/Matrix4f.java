package com.telterel.math;

import java.util.ArrayList;

/**
 * 4x4 matrix in OpenGL layout: column-major, column vectors, element (row, col) at m[col*4+row],
 * translation in m[12..14]. m goes straight to glLoadMatrixf.
 */
public class Matrix4f {

	/**
	 * Shared and mutable: never write to it. useTextureTransformMatrix() compares against it.
	 */
	public static final Matrix4f IDENTITY = new Matrix4f();

	private static final ArrayList<Matrix4f> pool = new ArrayList<Matrix4f>();
	/**
	 * Each thread has its own result buffer, so multiply and invert can write into an operand and
	 * run on several threads at once.
	 */
	private static final ThreadLocal<float[]> scratch = new ThreadLocal<float[]>() {
		@Override
		protected float[] initialValue() {
			return new float[16];
		}
	};

	/**
	 * Public so it can be read and written directly; callers rely on the column-major layout.
	 */
	public float[] m = new float[16];

	/**
	 * Identity.
	 */
	public Matrix4f() {
		identity();
	}

	public Matrix4f identity() {
		for (int i = 0; i < 16; i++)
			m[i] = (i % 5 == 0) ? 1 : 0;
		return this;
	}

	public Matrix4f set(Matrix4f mat) {
		System.arraycopy(mat.m, 0, m, 0, 16);
		return this;
	}

	/**
	 * this = T(t) * R(r) * S(s).
	 */
	public Matrix4f set(Quaternion r, Vector3f t, Vector3f s) {
		fromQuaternion(r);
		// Scales columns 0..2, which multiplies R by S on the right. m[i] is row i of column 0.
		for (int i = 0; i < 3; i++) {
			m[i] *= s.x;
			m[4 + i] *= s.y;
			m[8 + i] *= s.z;
		}
		// Translation is written last, so it is neither rotated nor scaled.
		return setTranslation(t);
	}

	/**
	 * store = T(t) * R(r) * S(s); a new matrix when store is null.
	 */
	public static Matrix4f create(Vector3f s, Quaternion r, Vector3f t, Matrix4f store) {
		if (store == null)
			store = new Matrix4f();
		return store.set(r, t, s);
	}

	/**
	 * this = pure rotation of q (no translation).
	 */
	public Matrix4f fromQuaternion(Quaternion q) {
		float n = q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w;
		// Scaling by 2/n gives a pure rotation even for a non-unit q. A zero q gives s = 0 and so
		// the identity.
		float s = n > 0 ? 2 / n : 0;
		float xx = q.x * q.x * s, yy = q.y * q.y * s, zz = q.z * q.z * s;
		float xy = q.x * q.y * s, xz = q.x * q.z * s, yz = q.y * q.z * s;
		float wx = q.w * q.x * s, wy = q.w * q.y * s, wz = q.w * q.z * s;
		// Clears translation and the bottom row before the 3x3 is written.
		identity();
		m[0] = 1 - yy - zz;
		m[1] = xy + wz;
		m[2] = xz - wy;
		m[4] = xy - wz;
		m[5] = 1 - xx - zz;
		m[6] = yz + wx;
		m[8] = xz + wy;
		m[9] = yz - wx;
		m[10] = 1 - xx - yy;
		return this;
	}

	/**
	 * Rotation part into store, with any scale divided out.
	 */
	public Quaternion getRotation(Quaternion store) {
		// Any scale in the columns is divided out by Quaternion.fromMatrix.
		return store.fromMatrix(this);
	}

	public Vector3f getTranslation(Vector3f store) {
		return store.set(m[12], m[13], m[14]);
	}

	public Matrix4f setTranslation(Vector3f t) {
		return setTranslation(t.x, t.y, t.z);
	}

	/**
	 * Writes only the translation; rotation and scale stay.
	 */
	public Matrix4f setTranslation(float x, float y, float z) {
		m[12] = x;
		m[13] = y;
		m[14] = z;
		return this;
	}

	/**
	 * Writes only the diagonal.
	 */
	public Matrix4f setScale(Vector3f s) {
		// Only valid on a matrix without rotation; on a rotated one it overwrites rotation terms.
		m[0] = s.x;
		m[5] = s.y;
		m[10] = s.z;
		return this;
	}

	/**
	 * Upper 3x3 = Euler rotation in degrees, R = Rz * Ry * Rx; translation stays.
	 */
	public Matrix4f setRotation(Vector3f anglesDeg) {
		// Degrees here, while Quaternion.fromAngles takes radians.
		double ax = Math.toRadians(anglesDeg.x), ay = Math.toRadians(anglesDeg.y),
				az = Math.toRadians(anglesDeg.z);
		float sx = (float) Math.sin(ax), cx = (float) Math.cos(ax);
		float sy = (float) Math.sin(ay), cy = (float) Math.cos(ay);
		float sz = (float) Math.sin(az), cz = (float) Math.cos(az);
		m[0] = cy * cz;
		m[1] = cy * sz;
		m[2] = -sy;
		m[4] = sx * sy * cz - cx * sz;
		m[5] = sx * sy * sz + cx * cz;
		m[6] = sx * cy;
		m[8] = cx * sy * cz + sx * sz;
		m[9] = cx * sy * sz - sx * cz;
		m[10] = cx * cy;
		return this;
	}

	/**
	 * store = inverse of this; this unchanged.
	 */
	public Matrix4f invert(Matrix4f store) {
		invert(this, store);
		return store;
	}

	/**
	 * dest = inverse of src (general 4x4, cofactors); dest may be src.
	 */
	public static void invert(Matrix4f src, Matrix4f dest) {
		float[] a = src.m;
		// the formula reads a row-major; on the transpose it yields the transposed inverse, which
		// is the inverse in column-major
		float s0 = a[0] * a[5] - a[4] * a[1], s1 = a[0] * a[6] - a[4] * a[2];
		float s2 = a[0] * a[7] - a[4] * a[3], s3 = a[1] * a[6] - a[5] * a[2];
		float s4 = a[1] * a[7] - a[5] * a[3], s5 = a[2] * a[7] - a[6] * a[3];
		float c5 = a[10] * a[15] - a[14] * a[11], c4 = a[9] * a[15] - a[13] * a[11];
		float c3 = a[9] * a[14] - a[13] * a[10], c2 = a[8] * a[15] - a[12] * a[11];
		float c1 = a[8] * a[14] - a[12] * a[10], c0 = a[8] * a[13] - a[12] * a[9];
		// A singular matrix makes d infinite, and the result then holds infinities or NaN.
		float d = 1 / (s0 * c5 - s1 * c4 + s2 * c3 + s3 * c2 - s4 * c1 + s5 * c0);
		// Built in scratch and copied at the end, so dest may be src.
		float[] r = scratch.get();
		r[0] = (a[5] * c5 - a[6] * c4 + a[7] * c3) * d;
		r[1] = (-a[1] * c5 + a[2] * c4 - a[3] * c3) * d;
		r[2] = (a[13] * s5 - a[14] * s4 + a[15] * s3) * d;
		r[3] = (-a[9] * s5 + a[10] * s4 - a[11] * s3) * d;
		r[4] = (-a[4] * c5 + a[6] * c2 - a[7] * c1) * d;
		r[5] = (a[0] * c5 - a[2] * c2 + a[3] * c1) * d;
		r[6] = (-a[12] * s5 + a[14] * s2 - a[15] * s1) * d;
		r[7] = (a[8] * s5 - a[10] * s2 + a[11] * s1) * d;
		r[8] = (a[4] * c4 - a[5] * c2 + a[7] * c0) * d;
		r[9] = (-a[0] * c4 + a[1] * c2 - a[3] * c0) * d;
		r[10] = (a[12] * s4 - a[13] * s2 + a[15] * s0) * d;
		r[11] = (-a[8] * s4 + a[9] * s2 - a[11] * s0) * d;
		r[12] = (-a[4] * c3 + a[5] * c1 - a[6] * c0) * d;
		r[13] = (a[0] * c3 - a[1] * c1 + a[2] * c0) * d;
		r[14] = (-a[12] * s3 + a[13] * s1 - a[14] * s0) * d;
		r[15] = (a[8] * s3 - a[9] * s1 + a[10] * s0) * d;
		System.arraycopy(r, 0, dest.m, 0, 16);
	}

	/**
	 * result = a * b; result may be a or b.
	 */
	public static Matrix4f multiply(Matrix4f a, Matrix4f b, Matrix4f result) {
		float[] r = scratch.get();
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				// Element (row, col) = sum over k of a(row, k) * b(k, col); a(row, k) sits at
				// a.m[k*4 + row].
				r[col * 4 + row] = a.m[row] * b.m[col * 4] + a.m[4 + row] * b.m[col * 4 + 1]
						+ a.m[8 + row] * b.m[col * 4 + 2] + a.m[12 + row] * b.m[col * 4 + 3];
			}
		}
		// Results go through scratch, so result may alias a or b.
		System.arraycopy(r, 0, result.m, 0, 16);
		return result;
	}

	/**
	 * In place: this = mat * this, so mat acts after this, in the parent frame.
	 */
	public Matrix4f multiply(Matrix4f mat) {
		// mat is on the left: with column vectors it applies after this.
		return multiply(mat, this, this);
	}

	/**
	 * store = this * mat.
	 */
	public Matrix4f multiply(Matrix4f mat, Matrix4f store) {
		return multiply(this, mat, store);
	}

	/**
	 * store = this * (v, 1): the point v transformed, translation included.
	 */
	public Vector3f multiply(Vector3f v, Vector3f store) {
		// w is taken as 1 and never divided out, so this fits affine matrices only, not
		// projections.
		return store.set(m[0] * v.x + m[4] * v.y + m[8] * v.z + m[12],
				m[1] * v.x + m[5] * v.y + m[9] * v.z + m[13],
				m[2] * v.x + m[6] * v.y + m[10] * v.z + m[14]);
	}

	/**
	 * View matrix as gluLookAt builds it.
	 */
	public Matrix4f lookAt(Vector3f eye, Vector3f center, Vector3f up) {
		Vector3f f = Vector3f.getTemp(), s = Vector3f.getTemp(), u = Vector3f.getTemp();
		center.subtract(eye, f).normalize();
		// up must not be parallel to the view direction, or s has zero length.
		f.cross(up, s).normalize();
		// s and f are unit and orthogonal, so u is unit without normalising.
		s.cross(f, u);
		identity();
		m[0] = s.x;
		m[4] = s.y;
		m[8] = s.z;
		m[1] = u.x;
		m[5] = u.y;
		m[9] = u.z;
		m[2] = -f.x;
		m[6] = -f.y;
		m[10] = -f.z;
		m[12] = -(s.x * eye.x + s.y * eye.y + s.z * eye.z);
		m[13] = -(u.x * eye.x + u.y * eye.y + u.z * eye.z);
		// Positive because row 2 holds -f.
		m[14] = f.x * eye.x + f.y * eye.y + f.z * eye.z;
		Vector3f.releaseTemp(f);
		Vector3f.releaseTemp(s);
		Vector3f.releaseTemp(u);
		return this;
	}

	/**
	 * Perspective matrix as gluPerspective(fovy, aspect, near, far) builds it; fovy in degrees.
	 */
	public Matrix4f projection(float near, float far, float fovy, float aspect) {
		// f = cot(fovy / 2): fovy 90 gives f = 1.
		float f = (float) (1 / Math.tan(Math.toRadians(fovy) / 2));
		for (int i = 0; i < 16; i++)
			m[i] = 0;
		m[0] = f / aspect;
		m[5] = f;
		// Maps eye z = -near to NDC -1 and z = -far to +1.
		m[10] = (far + near) / (near - far);
		// Sets clip w = -z for the perspective divide.
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
		return this;
	}

	/**
	 * An identity matrix from the shared pool; give it back with releaseTemp.
	 */
	public static Matrix4f getTemp() {
		synchronized (pool) {
			int n = pool.size();
			// The last released matrix comes back first and is reset to identity before the caller
			// sees it.
			if (n > 0)
				return pool.remove(n - 1).identity();
		}
		// Created outside the lock; the matrix joins the pool on release.
		return new Matrix4f();
	}

	/**
	 * Release each temp once and stop using it afterwards. A matrix released twice would go to two
	 * callers.
	 */
	public static void releaseTemp(Matrix4f mat) {
		synchronized (pool) {
			pool.add(mat);
		}
	}

	@Override
	public Matrix4f clone() {
		// Copies m, so the clone shares no array.
		return new Matrix4f().set(this);
	}
}
