/*
 * A track holding one key frame at time 0 keeps that frame's pose even when its animation has
 * moved to time 500.
 */
package com.telterel.animation;

import static org.junit.Assert.assertEquals;

import com.telterel.math.Matrix4f;
import com.telterel.math.Vector3f;

import org.junit.Test;

public class AnimationTrackTest {
	@Test
	public void loopingTrackWithOneKeyFrameHoldsThatFrame() {
		AnimationTrack track = new AnimationTrack();
		track.addKeyFrame(new KeyFrame(0, new Vector3f(1, 2, 3), new Vector3f(), new Vector3f(1, 1, 1)));
		track.update();
		track.bindNode(new BoneNode());
		Animation animation = new Animation();
		animation.addTrack(track);
		// Time 500 lies past the only key, so the local matrix must still carry the translation
		// (1, 2, 3): m[12] is x and m[14] is z.
		animation.CurrentTime = 500;

		Matrix4f m = track.getLocalMatrix(new Matrix4f());
		assertEquals(1, m.m[12], 0);
		assertEquals(3, m.m[14], 0);
	}
}
