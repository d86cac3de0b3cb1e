/*
 * Bouncing motion: each running frame moves value by velocity and velocity by acceleration over
 * the last frame's seconds, and on reaching zero or below value clamps to zero while velocity
 * flips and scales by the consume factor, so -4 with 0.5 becomes 2.
 */
package com.telterel.ui.interpolator;

public class BoundInterpolater extends AbstractInterpolater {
	
	private float _consume = 0.5f;
	private float _accel = 9.8f;
	private float _velocity = 0.0f;
	
	public BoundInterpolater(float consume, float accel, float velocity){
		_consume = consume;
		_accel = accel;
		_velocity = velocity;
		duration = 100;
	}

	@Override
	public void update() {
		super.update();
		
		if(state == InterpolaterState.Running){
			float dt = getLastSpanTime().getSeconds();
			value += _velocity * dt;
			_velocity += _accel * dt;
			
			if(value <= 0.0f){
				value = 0.0f;
				_velocity = -_velocity * _consume;
			}
		}
	}

}
