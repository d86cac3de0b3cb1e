/*
 * Drives a sequence of two MoveBy animations on one node in fixed 0.1 s steps, then checks the
 * node's path, the listener's switch notices and the frame count to the end. MoveBy records the
 * target's start position in startImpl. Each update then places the target at that start plus its
 * move, scaled by elapsed over total time, so both children end on their goals and the second
 * starts from where the first stopped.
 */
package com.telterel.scene.flat.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.telterel.scene.flat.FlatSceneNode;

import java.util.ArrayList;

import org.junit.Test;

public class SequentialAnimationTest {

	/** Moves the target by (dx, dy) over its time. */
	static class MoveBy extends SceneNodeAnimation {
		final float dx, dy;
		float x0, y0;

		MoveBy(FlatSceneNode target, float time, float dx, float dy) {
			super(time, 0);
			setTarget(target);
			this.dx = dx;
			this.dy = dy;
		}

		@Override
		protected void startImpl() {
			x0 = target.getX();
			y0 = target.getY();
		}

		@Override
		public void updateImpl(float dt) {
			// Clamped at 1 so a step that carries elapsed past totalTime still lands exactly on x0
			// + dx; for example, elapsed 1.05 of 1 gives done 1.
			float done = Math.min(1, elapsed / totalTime);
			target.setPosition(x0 + dx * done, y0 + dy * done);
		}
	}

	@Test
	public void playsEachChildInTurnToTheEnd() {
		FlatSceneNode node = new FlatSceneNode();
		final MoveBy right = new MoveBy(node, 1f, 100, 0);
		final MoveBy up = new MoveBy(node, 0.5f, 0, 50);
		SequentialAnimation sequence = new SequentialAnimation(0, 0);
		sequence.animations.add(right);
		sequence.animations.add(up);
		final ArrayList<Object> switches = new ArrayList<Object>();
		sequence.listener = new SequentialAnimation.ISequentialAnimationListener() {
			@Override
			public void onCurrentAnimationChanged(BaseAnimation oldAnim, BaseAnimation newAnim) {
				switches.add(oldAnim);
				switches.add(newAnim);
			}
		};
		assertEquals(1.5f, sequence.getTotalDuration(), 1e-6);

		sequence.start();
		for (int i = 0; i < 5; i++)
			sequence.update(0.1f);
		// Five steps are 0.5 s into the 1 s move right, so done is 0.5 and x is 100 * 0.5 = 50.
		assertEquals(50, node.getX(), 1e-3);
		assertEquals(0, node.getY(), 1e-3);
		assertSame(right, sequence.getCurrentAnimation());

		int frames = 5;
		while (sequence.getState() == AnimationState.Running && frames < 100) {
			sequence.update(0.1f);
			frames++;
		}
		assertEquals(AnimationState.Stopped, sequence.getState());
		assertEquals(100, node.getX(), 0);
		assertEquals(50, node.getY(), 0);
		// no frame lost between the children: 1 s + 0.5 s, give or take the float steps
		assertEquals(16, frames, 1);
		// The listener fires once, at the hand-over from right to up; a size of 2 also shows that
		// no notice came at the start or at the end.
		assertEquals(2, switches.size());
		assertSame(right, switches.get(0));
		assertSame(up, switches.get(1));

		// updates after the end change nothing
		sequence.update(0.1f);
		assertEquals(100, node.getX(), 0);
	}
}
