/*
 * Runs the child animations of an AnimationGroup one after another. reset chooses child 0 and
 * starts it, and each update advances only the current child. When that child reaches Stopped, the
 * index moves on and the next child is started. After the last child stops, the whole group stops.
 * The total duration is the sum of the children's durations.
 */
package com.telterel.scene.flat.animation;

public class SequentialAnimation extends AnimationGroup{

	/**
	 * Stays null until reset or changeCurrentAnimation assigns it; updateImpl and startImpl rely
	 * on one of these having run first.
	 */
	protected BaseAnimation currAnimation = null;
	protected int currAnimationIndex = 0;
	
	public SequentialAnimation(float totalTime, int repeatCount)
	{
		super(totalTime, repeatCount);
	}
	
	@Override
	public void updateImpl(float dt) {
		super.updateImpl(dt);
		
		currAnimation.update(dt);
		// The next child starts on the same update in which the previous one stopped, so the step
		// between children adds no time.
		if(currAnimation.getState() == AnimationState.Stopped)
		{
			currAnimationIndex++;
			// With 3 children, the index becomes 3 when the last child stops; 3 > 2, so the group
			// stops and no child is fetched past the end.
			if(currAnimationIndex > getAnimationCount()-1)
			{
				this.stop();
			}
			else
			{
				changeCurrentAnimation();
			}
		}
	}
	
	protected void changeCurrentAnimation()
	{
		BaseAnimation oldAnim = currAnimation;
		
		currAnimation = getAnimation(currAnimationIndex);
		currAnimation.start();
		
		if(listener != null)
		{
			// Only listeners that implement ISequentialAnimationListener are told of the switch;
			// oldAnim is the child that just stopped.
			if(listener instanceof ISequentialAnimationListener){
				((ISequentialAnimationListener)listener).onCurrentAnimationChanged(oldAnim, currAnimation);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		
		currAnimationIndex = 0;
		currAnimation = getAnimation(currAnimationIndex);
		currAnimation.start();
	}

	@Override 
	protected void startImpl() {
		super.startImpl();
		
		currAnimation.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		
		// The check covers a stop that comes before reset has chosen any child.
		if(currAnimation != null)
			currAnimation.stop();
	}
	
	public BaseAnimation getCurrentAnimation()
	{
		return currAnimation;
	}
	
	@Override
	protected float calculateAnimationDuration() {
		// For example, children lasting 1.5 and 2.0 give a total of 3.5.
		int size = getAnimationCount();
		float totalDuration = 0.0f;
		for(int i=0;i<size;i++)
		{
			BaseAnimation anim = getAnimation(i);
			totalDuration += anim.getTotalDuration();
		}
		return totalDuration;
	}
	
	//------------------------------------------------------------------------
		// Listener
		//------------------------------------------------------------------------
		public interface ISequentialAnimationListener extends IAnimationListener{
			public void onCurrentAnimationChanged(BaseAnimation oldAnim, BaseAnimation newAnim);
		}
}
