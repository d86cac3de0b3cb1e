/*
 * Extends BaseAnimation with a FlatSceneNode target kept in a settable field; act has an empty
 * body here, so it does nothing unless a subclass overrides it.
 */
package com.telterel.scene.flat.animation;

import com.telterel.scene.flat.FlatSceneNode;

public class SceneNodeAnimation extends BaseAnimation {
	
	protected FlatSceneNode target;
	
	public SceneNodeAnimation(float totalTime, int repeatCount)
	{
		super(totalTime, repeatCount);
	}

	public FlatSceneNode getTarget()
	{
		return target;
	}
	
	public void setTarget(FlatSceneNode target)
	{
		this.target = target;
	}
	
	public void act() {

	}

}
