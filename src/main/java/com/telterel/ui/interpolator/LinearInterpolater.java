/*
 * Moves value in a straight line from start to stop over duration seconds; from 0 to 10 over 2 s
 * gives 5 at 1 s.
 */
package com.telterel.ui.interpolator;

public class LinearInterpolater extends AbstractInterpolater{
	public LinearInterpolater(float from, float to, float duration) {
		startValue = from;
		stopValue = to;
		
		this.duration = duration;
	}
	
	@Override
	public void update(){
		super.update();
		
		if(state == InterpolaterState.Running){
			value = startValue + (getRunTime().getSeconds() / duration) * (stopValue - startValue) ;
		}
	}

}
