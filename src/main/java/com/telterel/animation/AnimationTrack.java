/*
 * Samples one bone's pose from keyframes kept in time order. getLocalMatrix maps the owning
 * Animation's elapsed time, scaled by its power, to a position in the whole track or the current
 * stack, looping or clamping. computeProportion finds the two surrounding keyframes and the blend
 * weight. linearDeformation blends them into the bound BoneNode and copies its local matrix out.
 * update() must run after the keyframes are added, and bindNode and Animation.addTrack before
 * sampling.
 */
package com.telterel.animation;

import android.util.Log;

import com.telterel.Racing;
import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;

import java.util.ArrayList;

public class AnimationTrack {
	
	private int numKeyFrame;
	
	private long maxKeyTime;
	private long minKeyTime;
	
	//所连接的节点
	private BoneNode mNode = null;
	
	private long animLongth;
	private long stackLognth;
	
	public long linkId;
	
	private ArrayList<KeyFrame> mKeyFrames = new ArrayList<KeyFrame>();
	
	protected Animation mAnimation = null;
	
	/**
	 * Keyframes must be added in ascending time; minKeyTime and animLongth stay unset until
	 * update() runs.
	 */
	public void addKeyFrame(KeyFrame keyFrame){
		mKeyFrames.add(keyFrame);
		maxKeyTime = keyFrame.getTime();
		numKeyFrame += 1;
	}
	
	/**
	 * @param result receives the bound node's local matrix
	 * @return result
	 */
	public Matrix4f getLocalMatrix(Matrix4f result){
		
		// Needs an owning Animation, set by Animation.addTrack.
		mCurTime = mAnimation.CurrentTime;
		mBeginTime = mAnimation.BeginTime;
		
		long begin = 0;
		// The default window is the whole track from 0; a selected, enabled stack replaces it with
		// its own begin and length.
		stackLognth = animLongth;
		
		AnimationStack currStack = mAnimation.getCurrAnimationStack();
		if(currStack != null){
			begin = currStack.getStackBeginTime();
			stackLognth = currStack.getStackLongth();
		}
		
		long timePos;
		if(mAnimation != null){
			// Loop example: begin 0, length 1000 and 2300 ms elapsed at power 1 give 2300 % 1000 =
			// 300; at power 2 they give 4600 % 1000 = 600.
			if(mAnimation.animationLoop()){
				//时间小于0的情况还没有处理...
				// A window of zero length (one keyframe, or an empty stack) holds at its start.
				timePos = stackLognth > 0 ? (long) (((mCurTime - mBeginTime) * mAnimation.getAnimationPower())) % stackLognth + begin : begin;
			}
			else{
				// Without looping the time holds at begin plus the full track length, not the
				// stack length: begin 0, length 1000 and 1400 ms elapsed give 1000.
				timePos = (long) (((mCurTime - mBeginTime) * mAnimation.getAnimationPower())) + begin;
				if(timePos > animLongth + begin){
					timePos = animLongth + begin;
				}
			}
		}
		else{
			timePos = 0;
			Log.e("TelteRel", "AnimationTrack: No animation for this track.");
		}
		computeProportion(timePos);
		this.linearDeformation(result);
		
		return result;
	}
	
	private long mBeginTime;
	private long mCurTime;
	
	private int currentFrameIndex;
	
	public int getCurrentKeyFrameIndex(){
		return currentFrameIndex;
	}
	public int getKeyFrameCount(){
		return numKeyFrame;
	}
	
	
	public KeyFrame getKeyFrame(int i){
		return mKeyFrames.get(i);
	}
	public BoneNode getNode(){
		return mNode;
	}
	private KeyFrame mInterpolationBeginKeyFrame, mInterpolationEndKeyFrame;
	private float frameProportion;
	
	
	/**
	 * @return the weight of the later frame in this animation.
	 */
	private float computeProportion(long timePos) {
		
		// Picks the first keyframe at or after timePos: with frames at 0, 400 and 1000 and timePos
		// 700, it blends 400 to 1000 at (700-400)/600 = 0.5. If timePos is past every frame,
		// nothing changes and the previous frames and weight stay.
		for (int i = 0; i < numKeyFrame; i++) {
			if (timePos > mKeyFrames.get(i).getTime()) {
				continue;
			}
			else{
				//已经不晚于第一帧，则当前帧为第一帧。
				if(i == 0){
					mInterpolationBeginKeyFrame = mKeyFrames.get(i);
					mInterpolationEndKeyFrame = mKeyFrames.get(i);
					
					frameProportion = 0;
					
				}
				else{
					mInterpolationBeginKeyFrame = mKeyFrames.get(i-1);
					mInterpolationEndKeyFrame = mKeyFrames.get(i);
					
					// The earlier frame's time is strictly below timePos and the later's at or
					// above it, so the divisor stays positive even with duplicate times.
					frameProportion = (timePos - mInterpolationBeginKeyFrame.getTime()) 
							/ (float) (mInterpolationEndKeyFrame.getTime() - mInterpolationBeginKeyFrame.getTime());
					
				}
				currentFrameIndex = i;
				break;
			} 
		}
		return frameProportion;
	}
	
	/**
	 * Makes the deformation between current frame and the next frame.
	 * 
	 * @param matrix
	 *            receives the bound node's local matrix.
	 */
	private void linearDeformation(Matrix4f matrix) {
		//temp for cal...
		Vector3f tempV = Vector3f.getTemp();
		// Pooled temporaries, handed back before updateLocalMatrix runs.
		Quaternion tempQ = Quaternion.getTemp();
		
		// Linear blend as begin + (end - begin) * weight: x going from 2 to 6 at weight 0.25 gives
		// 3.
		Vector3f.Subtract(mInterpolationEndKeyFrame.getTranslate(), mInterpolationBeginKeyFrame.getTranslate(), tempV);
		tempV.scale(frameProportion);
		tempV.add(mInterpolationBeginKeyFrame.getTranslate());
		mNode.setLocalTranslation(tempV);
		
		tempQ.slerp(mInterpolationBeginKeyFrame.getRotation(),
				mInterpolationEndKeyFrame.getRotation(), frameProportion);
		mNode.setLocalRotation(tempQ);
		
		Vector3f.Subtract(mInterpolationEndKeyFrame.getScale(), mInterpolationBeginKeyFrame.getScale(), tempV);
		tempV.scale(frameProportion);
		tempV.add(mInterpolationBeginKeyFrame.getScale());
		mNode.setLocalScale(tempV);
		Vector3f.releaseTemp(tempV);
		Quaternion.releaseTemp(tempQ);
		
		mNode.updateLocalMatrix();
		
		matrix.set(mNode.localMatrix);
	}
	
	public void update(){
		
		// Needs at least one keyframe, since index 0 is read; the length is last minus first time.
		numKeyFrame  = mKeyFrames.size();
		minKeyTime = mKeyFrames.get(0).getTime();
		maxKeyTime = mKeyFrames.get(numKeyFrame-1).getTime();
		animLongth = maxKeyTime - minKeyTime;
	}
	
	public void updateTime(long time){
		mCurTime = time;
	}
	
	public void updateTime(){
		mCurTime = Racing.game.getGameTime().getMilliSeconds();
	}
	
	/**
	 * Links both ways, so BoneNode.getLocalMatrix delegates to this track.
	 */
	public void bindNode(BoneNode bone){
		mNode = bone;
		bone.animationTrack = this;
	}
}
