package com.telterel.scene.flat.animation;

import java.util.ArrayList;

/**
 * Holds child animations; a round is over once every child has stopped. How the children are
 * driven is up to the subclass (e.g. SequentialAnimation).
 */
public abstract class AnimationGroup extends BaseAnimation {

	protected ArrayList<BaseAnimation> animations = new ArrayList<BaseAnimation>();

	public AnimationGroup(float totalTime, int repeatCount) {
		super(totalTime, repeatCount);
	}

	public int getAnimationCount() {
		return animations.size();
	}

	public BaseAnimation getAnimation(int index) {
		return animations.get(index);
	}

	@Override
	protected boolean isRoundOver() {
		// An empty group counts as over at once. The group's own totalTime is not consulted here.
		for (int i = 0; i < animations.size(); i++) {
			if (animations.get(i).getState() != AnimationState.Stopped)
				return false;
		}
		return true;
	}
}
