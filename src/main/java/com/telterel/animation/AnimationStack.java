/*
 * Time window within an animation, given by a begin and end time. Its length is recomputed as end
 * minus begin whenever either bound changes. AnimationTrack uses begin as an offset and the length
 * as the loop period.
 */
package com.telterel.animation;

public class AnimationStack {
	
	private long mStackBeginTime;
	private long mStackEndTime;
	private long mStackLongth;
	
	private Animation mAnimation;
	
	public AnimationStack(long b, long e){
		mStackBeginTime = b; 
		mStackEndTime = e;
		// For example, b=500 and e=1500 give a length of 1000.
		mStackLongth = mStackEndTime - mStackBeginTime;
	}
	
	public AnimationStack(int beginIndex, int endIndex){
		
	}
	
	
	public void setAnimation(Animation anim){
		mAnimation = anim;
	}
	
	public void setStackBeginTime(long t){
		mStackBeginTime = t;
		mStackLongth = mStackEndTime - mStackBeginTime;
	}
	
	public long getStackBeginTime(){
		return mStackBeginTime;
	}
	
	public void setStackEndTime(long t){
		mStackEndTime = t;
		mStackLongth = mStackEndTime - mStackBeginTime;
	}
	
	public long getStackEndTime(){
		return mStackEndTime;
	}
	
	public long getStackLongth(){
		return mStackLongth;
	}
}
