package com.telterel.physics;

/**
 * Base of the game objects that move by their own physics step; each keeps its scene node apart.
 */
public abstract class PhysicsNode {

	/**
	 * One physics step, called once per frame by the game loop.
	 */
	public abstract void update();
}
