/*
 * Drives an animated float from elapsed wall-clock time: start, pause, resume, stop and restart
 * set the state and reset the timing fields, and update, called once per frame, adds the
 * milliseconds since the previous update to the run time unless paused. Once run time passes
 * duration × loops seconds, update sets value to stopValue, notifies the listener and moves to
 * Ended. The subclasses shown override update, call super first, then compute value while the
 * state is still Running. getRunTime and getLastSpanTime both call setMilliSeconds on the same
 * time field.
 */
package com.telterel.ui.interpolator;

import com.telterel.core.system.Time;

public abstract class AbstractInterpolater implements IInterpolater{
	protected int loops = 1;
	protected float duration;
	protected float startValue;
	protected float stopValue;
	
	protected float value;
	
	protected boolean paused = false;
	protected boolean running = false;
	
	protected InterpolaterState state = InterpolaterState.Initialized;
	
	private long _lastTime;
	private long _runTime;
	private long _spanTime;
	
	protected AnimationListener mListener = null; 
	
	protected Time time = new Time();

	@Override
	public void start() {
		// Run time restarts at zero but value is left as it was; the listener hears of the start
		// after the state is Running.
		_lastTime = System.currentTimeMillis();
		_runTime = 0;
		running = true;
		paused = false;
		state = InterpolaterState.Running;
		if(mListener != null) mListener.onAnimationStart(this);
	}

	@Override
	public void pause() {
		paused = true;
		state = InterpolaterState.Paused;
	}

	@Override
	public void resume() {
		paused = false;
		// Resetting the clock here keeps the paused interval out of the next span.
		_lastTime = System.currentTimeMillis();
		state = InterpolaterState.Running;
	}

	@Override
	public void stop() {
		running = false;
		paused = false;
		state = InterpolaterState.Initialized;
	}
	
	@Override
	public synchronized void restart(){
		running = true;
		paused = false;
		_runTime = 0;
		_lastTime = System.currentTimeMillis();
		state = InterpolaterState.Running;
	}

	@Override
	public void update() {
		// duration is in seconds and _runTime in milliseconds, so duration 2 with one loop ends
		// once run time exceeds 2000 ms. The check runs before this frame's time is added, so the
		// end is caught one update later.
		if((_runTime) > duration * 1000 * loops && running){
			value = stopValue;
			if(mListener != null) mListener.onAnimationEnd(this);
			running = false;
			state = InterpolaterState.Ended;
		}
		
		if(running){
			if(paused == false){
				_spanTime = System.currentTimeMillis() - _lastTime;
				_runTime += _spanTime;
			}
			
			// Refreshed even while paused, so paused time is never counted once paused clears.
			_lastTime = System.currentTimeMillis();
			
			stepCallback();
		}
	}
	
	@Override
	public float getValue(){
		return value;
	}
	
	public Time getRunTime(){
		return time.setMilliSeconds(_runTime);
	}

	public Time getLastSpanTime(){
		return time.setMilliSeconds(_spanTime);
	}

	/**
	 * Hook run on each running update after the clock advances; empty here.
	 */
	public void stepCallback(){
	}
	
	public InterpolaterState getState() {
		return state;
	}

	public void setAnimationListener(AnimationListener listener){
		mListener = listener;
	}
	
	public static interface AnimationListener {
		/**
	     * Notifies the start of the animation.
	     *
	     * @param animation The started animation.
	     */
	    void onAnimationStart(AbstractInterpolater animation);

	    /**
	     * Notifies the end of the animation.
	     *
	     * @param animation The animation which reached its end.
	     */
	    void onAnimationEnd(AbstractInterpolater animation);

	    /**
	     * Notifies the repetition of the animation.
	     *
	     * @param animation The animation which was repeated.
	     */
	    void onAnimationRepeat(AbstractInterpolater animation);
	}
}
