package com.telterel.physics.collision;

import com.telterel.math.Matrix4f;
import com.telterel.math.Vector3f;

/**
 * Oriented box in the road plane (XY): a width x length rectangle placed by a node matrix.
 */
public class OBB {
	private final float halfW;
	private final float halfL;

	/** Centre of the placed box. */
	public Vector3f center = new Vector3f();

	/** Placed corners as x0 y0 x1 y1 ..., in order around the box. */
	private final float[] corners = new float[8];

	public OBB(float width, float length) {
		halfW = width / 2;
		halfL = length / 2;
		// The corners are placed at once, so an unplaced box lies around the origin instead of
		// collapsing to a point.
		transform(Matrix4f.IDENTITY);
	}

	/**
	 * Places the box by the matrix m (column-major): centre = m*(0,0,0), corners = m*(+-w/2, +-l/2, 0).
	 */
	public void transform(Matrix4f m) {
		float[] a = m.m;
		// z is kept for the centre only. The corners use x and y alone.
		center.set(a[12], a[13], a[14]);
		for (int i = 0; i < 4; i++) {
			// i = 0..3 gives (-w,-l), (+w,-l), (+w,+l), (-w,+l), going around the box. separates
			// relies on edges 0-1 and 1-2 being adjacent.
			float x = (i == 1 || i == 2) ? halfW : -halfW;
			float y = (i >= 2) ? halfL : -halfL;
			corners[i * 2] = a[0] * x + a[4] * y + a[12];
			corners[i * 2 + 1] = a[1] * x + a[5] * y + a[13];
		}
	}

	public float minX() {
		return Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6]));
	}

	public float maxX() {
		return Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6]));
	}

	/**
	 * Separating axis test on the two edge directions of each box.
	 */
	public boolean overlaps(OBB o) {
		return !separates(this, o, 0) && !separates(this, o, 1)
				&& !separates(o, this, 0) && !separates(o, this, 1);
	}

	/**
	 * Whether edge e (0: corner 0 to 1, 1: corner 1 to 2) of box a separates a and b.
	 */
	private static boolean separates(OBB a, OBB b, int e) {
		// The edge vector is not normalised. Both boxes are projected on the same vector, so the
		// scale cancels.
		float ax = a.corners[e * 2 + 2] - a.corners[e * 2];
		float ay = a.corners[e * 2 + 3] - a.corners[e * 2 + 1];
		float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE;
		float bMin = Float.MAX_VALUE, bMax = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float pa = a.corners[i * 2] * ax + a.corners[i * 2 + 1] * ay;
			float pb = b.corners[i * 2] * ax + b.corners[i * 2 + 1] * ay;
			aMin = Math.min(aMin, pa);
			aMax = Math.max(aMax, pa);
			bMin = Math.min(bMin, pb);
			bMax = Math.max(bMax, pb);
		}
		// <= treats boxes that only touch as apart, matching AABB.overlaps.
		return aMax <= bMin || bMax <= aMin;
	}
}
