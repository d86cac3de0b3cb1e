package com.telterel.physics.collision;

/**
 * Collision shape of one game object in the road plane: an AABB proximity zone and an OBB body.
 * CollManager reports contacts only through the callbacks; b == null means the wall.
 */
public abstract class CollObject<T> {
	public T node;
	public AABB AABB;
	public OBB OBB;

	/**
	 * Full extents, x (across the road) first, then y (along it).
	 */
	public CollObject(float aabbWidth, float aabbLength, float obbWidth, float obbLength) {
		AABB = new AABB(aabbWidth, aabbLength);
		OBB = new OBB(obbWidth, obbLength);
	}

	public void bindNode(T node) {
		this.node = node;
	}

	/**
	 * a is always this object. b is the other object, or null for a wall.
	 */
	public abstract void callbackAABB(CollObject<T> a, CollObject<T> b);

	/**
	 * Called only after callbackAABB for the same pair, in the same check, and only when the OBBs
	 * meet.
	 */
	public abstract void callbackOBB(CollObject<T> a, CollObject<T> b);

	/**
	 * Places AABB and OBB from the node; called by CollManager.update().
	 */
	public abstract void update();

	/**
	 * A disabled object takes part in no test; a subclass turns it off by overriding this.
	 */
	public boolean getCollEnabled() {
		return true;
	}

	/**
	 * An object whose callbacks are off still collides, but is never told.
	 */
	public boolean getCallbackEnabled() {
		return true;
	}
}
