package com.telterel.scene.flat.animation;

/**
 * Time-driven animation. One round lasts calculateAnimationDuration() seconds (the totalTime given
 * by default); it plays once plus repeatCount repeats, or forever when repeatCount is negative.
 * Subclasses act in updateImpl and set themselves up in reset/startImpl.
 */
public abstract class BaseAnimation {

	protected IAnimationListener listener;

	protected float totalTime;
	protected int repeatCount;
	/** Time spent in the current round. */
	protected float elapsed;

	private int round;
	private AnimationState state = AnimationState.Stopped;

	public BaseAnimation(float totalTime, int repeatCount) {
		this.totalTime = totalTime;
		this.repeatCount = repeatCount;
	}

	public AnimationState getState() {
		return state;
	}

	/** Starts from the beginning: reset first, so startImpl sees a fresh state. */
	public void start() {
		round = 0;
		reset();
		state = AnimationState.Running;
		startImpl();
	}

	protected void startImpl() {
	}

	public void stop() {
		state = AnimationState.Stopped;
	}

	/** Rewinds the current round. */
	public void reset() {
		elapsed = 0;
	}

	public void update(float dt) {
		// A stopped animation ignores time until start() is called.
		if (state != AnimationState.Running)
			return;
		// elapsed grows before updateImpl, so updateImpl sees time that includes this step.
		elapsed += dt;
		updateImpl(dt);
		// Only tested while still running, so an updateImpl that calls stop() is not restarted.
		if (state == AnimationState.Running && isRoundOver()) {
			// For example, repeatCount 2 plays rounds 0, 1 and 2, three in all.
			if (repeatCount < 0 || round < repeatCount) {
				round++;
				// Time past the end of the round is dropped, and the next round starts from 0.
				reset();
				startImpl();
			} else {
				stop();
			}
		}
	}

	protected void updateImpl(float dt) {
	}

	protected boolean isRoundOver() {
		return elapsed >= calculateAnimationDuration();
	}

	/** Length of one round in seconds. */
	protected float calculateAnimationDuration() {
		return totalTime;
	}

	/** Length of all rounds; infinite when repeating forever. */
	public float getTotalDuration() {
		if (repeatCount < 0)
			return Float.POSITIVE_INFINITY;
		// For example, 1.5 s rounds with repeatCount 2 give 4.5 s.
		return calculateAnimationDuration() * (repeatCount + 1);
	}
}
