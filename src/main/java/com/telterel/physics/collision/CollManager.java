package com.telterel.physics.collision;

import java.util.ArrayList;

/**
 * Tests the bike (root) against the side walls and the cars, and the cars against each other.
 * Only root meets the walls, and a car's callbacks only ever see another car.
 */
public class CollManager {
	/** Lateral bounds of the road (the walls). */
	public float left;
	public float right;

	/** The bike. */
	@SuppressWarnings("rawtypes")
	public CollObject root;

	private ArrayList<CollObject<?>> objects = new ArrayList<CollObject<?>>();

	public void addCollObject(CollObject<?> obj) {
		objects.add(obj);
	}

	public void removeCollObject(CollObject<?> obj) {
		objects.remove(obj);
	}

	/**
	 * Refreshes the boxes of root and every registered object from their nodes.
	 */
	public void update() {
		if (root != null) {
			root.update();
		}
		for (int i = 0; i < objects.size(); i++) {
			objects.get(i).update();
		}
	}

	public void checkColl() {
		if (root != null && root.getCollEnabled()) {
			// This is reported on every check while the box stays past left or right, not once on
			// entry.
			if (root.AABB.minX() < left || root.AABB.maxX() > right) {
				callAABB(root, null);
			}
			if (root.OBB.minX() < left || root.OBB.maxX() > right) {
				callOBB(root, null);
			}
			for (int i = 0; i < objects.size(); i++) {
				CollObject<?> car = objects.get(i);
				// The cheap AABB test filters first. The OBB test runs only for cars whose zone
				// meets the bike's.
				if (!car.getCollEnabled() || !root.AABB.overlaps(car.AABB)) {
					continue;
				}
				callAABB(root, car);
				// The OBB callback of a pair always follows its AABB callback within the same
				// check.
				if (root.OBB.overlaps(car.OBB)) {
					callOBB(root, car);
				}
			}
		}
		// One call per pair of cars; their callbacks change both cars.
		for (int i = 0; i < objects.size(); i++) {
			CollObject<?> a = objects.get(i);
			if (!a.getCollEnabled()) {
				continue;
			}
			// j starts at i + 1, so each pair is tested once and no car is tested against itself.
			for (int j = i + 1; j < objects.size(); j++) {
				CollObject<?> b = objects.get(j);
				if (!b.getCollEnabled() || !a.AABB.overlaps(b.AABB)) {
					continue;
				}
				// The pair goes to b's callbacks when a's are off.
				CollObject<?> first = a.getCallbackEnabled() ? a : b;
				// When neither car has callbacks on, first is b and both calls below do nothing.
				CollObject<?> second = first == a ? b : a;
				callAABB(first, second);
				if (first.OBB.overlaps(second.OBB)) {
					callOBB(first, second);
				}
			}
		}
	}

	/**
	 * Raw types let a's callbacks take any other object here, since the list mixes node types.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void callAABB(CollObject a, CollObject b) {
		if (a.getCallbackEnabled()) {
			a.callbackAABB(a, b);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void callOBB(CollObject a, CollObject b) {
		if (a.getCallbackEnabled()) {
			a.callbackOBB(a, b);
		}
	}
}
