package com.telterel.physics.collision;

import com.telterel.math.Vector3f;

/**
 * Axis-aligned box in the road plane (XY): width along x, length along y, around a centre.
 */
public class AABB {
	public float width;
	public float length;
	public float centerX;
	public float centerY;

	public AABB(float width, float length) {
		this.width = width;
		this.length = length;
	}

	/**
	 * Copies x and y, so the caller may release its vector right after.
	 */
	public void setPostion(Vector3f p) {
		centerX = p.x;
		centerY = p.y;
	}

	public float minX() {
		return centerX - width / 2;
	}

	public float maxX() {
		return centerX + width / 2;
	}

	public float minY() {
		return centerY - length / 2;
	}

	public float maxY() {
		return centerY + length / 2;
	}

	public boolean overlaps(AABB o) {
		// Strict comparisons, so boxes that only share an edge do not overlap. Width 2 at centre x
		// 5 spans 4 to 6.
		return minX() < o.maxX() && o.minX() < maxX() && minY() < o.maxY() && o.minY() < maxY();
	}
}
