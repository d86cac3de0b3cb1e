/*
 * Tests CollManager's two-stage collision checks for a bike, the root object, against cars and
 * against walls at left and right. Each Box has an AABB, moved to its matrix's translation, and an
 * OBB transformed by the full matrix. AABB hits give warning callbacks and OBB hits crash
 * callbacks. A frame runs manager.update and then checkColl and returns the callback log, so the
 * expected lists show which object is told of a pair, in what order, and how turning off collision
 * or callbacks changes that.
 */
package com.telterel.physics.collision;

import static org.junit.Assert.*;

import com.telterel.math.Matrix4f;
import com.telterel.math.Vector3f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CollManagerTest {
	/**
	 * Shared log that every Box callback appends to, so call order across objects can be checked.
	 */
	private final List<String> calls = new ArrayList<String>();
	private CollManager manager;
	private Box bike;

	/** A shape placed by its own matrix that records every callback it gets. */
	private class Box extends CollObject<String> {
		final Matrix4f place = new Matrix4f();
		boolean coll = true, callback = true;

		Box(String name, float aw, float al, float ow, float ol) {
			super(aw, al, ow, ol);
			bindNode(name);
		}

		Box at(float x, float y, float degZ) {
			// identity first, so a second call to at replaces the old rotation and move instead of
			// adding to them.
			place.identity();
			place.setRotation(new Vector3f(0, 0, degZ));
			place.setTranslation(x, y, 0);
			return this;
		}

		@Override
		public void callbackAABB(CollObject<String> a, CollObject<String> b) {
			// A null partner is printed as a wall.
			calls.add("AABB " + a.node + " " + (b == null ? "wall" : b.node));
		}

		@Override
		public void callbackOBB(CollObject<String> a, CollObject<String> b) {
			calls.add("OBB " + a.node + " " + (b == null ? "wall" : b.node));
		}

		@Override
		public boolean getCollEnabled() {
			return coll;
		}

		@Override
		public boolean getCallbackEnabled() {
			return callback;
		}

		@Override
		public void update() {
			// The AABB takes only the translation and ignores rotation, while the OBB takes the
			// whole matrix; the turned-car test depends on this.
			AABB.setPostion(place.getTranslation(new Vector3f()));
			OBB.transform(place);
		}
	}

	private Box car(String name, float x, float y) {
		Box car = new Box(name, 203, 220, 65, 175).at(x, y, 0);
		manager.addCollObject(car);
		return car;
	}

	/** Runs one frame and returns the callbacks it made. */
	private List<String> frame() {
		calls.clear();
		// The tests move boxes with at between frames and expect each frame to use the new places.
		manager.update();
		manager.checkColl();
		return new ArrayList<String>(calls);
	}

	@Before
	public void setUp() {
		manager = new CollManager();
		// Walls stand at x = -198 and x = 198.
		manager.left = -198;
		manager.right = 198;
		bike = new Box("bike", 129, 129, 38, 110).at(0, 0, 0);
		manager.root = bike;
	}

	@Test
	public void bikeNearAWallIsWarnedAndCrashesOnlyWhenItsBodyCrosses() {
		assertEquals(Arrays.asList(), frame());
		// At x=140 the bike's AABB reaches the right wall but its OBB does not, so only the
		// warning fires.
		bike.at(140, 0, 0);
		assertEquals(Arrays.asList("AABB bike wall"), frame());
		bike.at(-185, 0, 0);
		assertEquals(Arrays.asList("AABB bike wall", "OBB bike wall"), frame());
	}

	@Test
	public void bikeAgainstCarCallsOnlyTheBike() {
		car("car", 0, 150);
		assertEquals(Arrays.asList("AABB bike car"), frame());
		// A removed car gives no callbacks, though it sits right on the bike.
		manager.removeCollObject(car("gone", 0, 0));
		assertEquals(Arrays.asList("AABB bike car"), frame());

		car("rear", 132, -100);
		bike.at(0, 60, 0);
		// the car 90 ahead now touches the body; the one in the next lane only the zone
		assertEquals(Arrays.asList("AABB bike car", "OBB bike car", "AABB bike rear"), frame());
	}

	@Test
	public void turnedBodiesUseTheirRealOutline() {
		// Turned 45 degrees, the car's corner box covers the bike, its body does not.
		car("car", 70, 70).at(70, 70, 45);
		assertEquals(Arrays.asList("AABB bike car"), frame());
		bike.at(40, 40, 0);
		assertEquals(Arrays.asList("AABB bike car", "OBB bike car"), frame());
	}

	@Test
	public void twoCarsGetOneCallPerPairAndNeverAWall() {
		bike.at(0, -2000, 0);
		car("a", 0, 0);
		car("b", 0, 150);
		car("far", 0, 1000);
		car("edge", 190, 1000);
		// With the bike far away, car pairs are reported with the first-added car as a, and edge,
		// at x=190 near the right wall, gets no wall call.
		assertEquals(Arrays.asList("AABB a b", "OBB a b", "AABB far edge"), frame());
	}

	@Test
	public void disabledObjectsAreLeftOut() {
		Box off = car("off", 0, 60);
		off.coll = false;
		// A car with collision off is ignored, though it overlaps the bike.
		assertEquals(Arrays.asList(), frame());

		// Callbacks off: the pair goes to the other car; the bike is still told.
		Box mute = car("mute", 0, 150);
		mute.callback = false;
		car("b", 0, 300);
		assertEquals(Arrays.asList("AABB bike mute", "AABB b mute", "OBB b mute"), frame());

		bike.coll = false;
		bike.at(190, 0, 0);
		// With the bike's collision off, it gets neither a car pair nor a wall call, though it
		// sits at x=190 beside the wall.
		assertEquals(Arrays.asList("AABB b mute", "OBB b mute"), frame());
	}
}
