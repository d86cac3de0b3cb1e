/*
 * Animation clip that groups bone tracks and optional time windows called stacks. Tracks read
 * CurrentTime, BeginTime, power, looping and the current stack when they sample a pose. addTrack
 * and addAnimationStack set the back-references that make those reads work.
 */
package com.telterel.animation;

import java.util.ArrayList;

public class Animation {
		protected String name;
		protected float longth;
		
		public ArrayList<AnimationTrack> AnimTracks = new ArrayList<AnimationTrack>();
		
		
		private ArrayList<AnimationStack> mAnimationStacks = new ArrayList<AnimationStack>();
		/**
		 * -1 means no stack is selected; getCurrAnimationStack also returns null while
		 * mAnimationStackState is false, so a stack applies only when it is both selected and
		 * enabled.
		 */
		private int mCurrentStackIndex = -1;
		private boolean mAnimationStackState = false;
		
		protected boolean looping = true;
		
		/**
		 * 动画速度
		 */
		private float power = 1.0f;
		
		/**
		 * animation 所在时间
		 */
		protected long CurrentTime = 0;
		protected long BeginTime = 0;
		
		
		
		public void setName(String name){
			this.name = name;
		}
		
		public void setLongth(float l){
			
			this.longth = l;
		}
		
		public void addTrack(AnimationTrack track){
			track.mAnimation = this;
			AnimTracks.add(track);
		}
		
		public float getAnimationPower(){
			return power;
		}
		
		public void setAnimationPower(float x){
			power = x;
		}
		
		
		public boolean animationLoop(){
			return looping;
		}
		public void animationLoop(boolean loop){
			looping = loop;
		}
		
		
		/**
		 * The index must be -1 or a position among the added stacks, or getCurrAnimationStack
		 * throws once the state is enabled.
		 */
		public void setCurrentStack(int index){
			mCurrentStackIndex = index;
		}
		public void setAnimationStackState(boolean state){
			mAnimationStackState = state;
		}
		public AnimationStack getCurrAnimationStack(){
			if(mCurrentStackIndex == -1 || !mAnimationStackState)
				return null;
			return mAnimationStacks.get(mCurrentStackIndex);
		}
		public void addAnimationStack(AnimationStack stack){
			stack.setAnimation(this);
			mAnimationStacks.add(stack);
		}

		
}
