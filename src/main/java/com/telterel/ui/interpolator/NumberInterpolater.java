/*
 * Moves value in count equal jumps across duration rather than gliding.
 */
package com.telterel.ui.interpolator;

public class NumberInterpolater extends AbstractInterpolater{

	private int _count;
	private float _spanTime, _spanValue;
	
	public NumberInterpolater(float from, float to, int count, float duration) {
		startValue = from;
		stopValue = to;
		
		this.duration = duration;
		
		_count = count;
		_spanTime = duration/count;
		_spanValue = (to - from)/count;
	}
	
	@Override
	public void update(){
		super.update();
		
		if(state == InterpolaterState.Running){
			// The int cast floors the step index: from 0 to 10 in 5 steps over 2 s, each step
			// lasts 0.4 s and adds 2, so at 0.9 s value is 2 × 2 = 4.
			value = (int)(getRunTime().getSeconds() / _spanTime) * _spanValue + startValue;
		}
	}

}
