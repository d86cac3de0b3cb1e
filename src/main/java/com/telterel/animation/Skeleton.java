package com.telterel.animation;

import java.util.ArrayList;

/**
 * The bones of one skin, parents before children; the first bone is the root.
 */
public class Skeleton {
	private ArrayList<BoneNode> bones = new ArrayList<BoneNode>();

	public void addBone(BoneNode bone) {
		bones.add(bone);
	}

	public BoneNode getRootBone() {
		// Throws IndexOutOfBoundsException when no bone has been added.
		return bones.get(0);
	}

	public ArrayList<BoneNode> getBones() {
		return bones;
	}

	/**
	 * Evaluates every bone's global matrix at the animation's current time, parents first.
	 */
	public void update() {
		for (int i = 0; i < bones.size(); i++) {
			// Relies on the parents-first order; the returned matrix is not used here.
			bones.get(i).getGlobalMatrix();
		}
	}
}
