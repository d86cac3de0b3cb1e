/*
 * Damped spring pulling value toward zero: each running frame first moves value by velocity, then
 * the force −stiffness × value − damping × velocity changes velocity by force / mass times the
 * frame's seconds. restart puts value back at the initial position with zero velocity, and every
 * update writes the state, velocity and value to the Android log.
 */
package com.telterel.ui.interpolator;

import android.util.Log;

public class SpringInterpolater extends AbstractInterpolater{
	private float _damping = 0.3f;
	private float _mass = 1.0f;
	private float _velocity = 0.0f;
	private float _stiffnessFactor = 10.0f;
	private float _initX;
	
	public SpringInterpolater(float x) {
		_initX = x;
		value = _initX;
		duration = 100;
	}

	@Override
	public void update() {
		super.update();
		
		if(state == InterpolaterState.Running){
			float dt = getLastSpanTime().getSeconds();
			
			value += _velocity * dt;
			
			float force = -(_stiffnessFactor) * (value) -_damping *_velocity;
			
			_velocity += force/_mass * dt;
		}
		
		Log.e("asdf", "State: " + state + " V: " + _velocity + " V: " + value + " INI: " + _initX);
	}
	
	@Override
	public synchronized void restart() {
		super.restart();
		
		_velocity = 0.0f;
		value = _initX;
	}

}
