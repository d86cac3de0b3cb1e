/*
 * Tests FlatSceneNode's 2D transforms on a three-level tree rebuilt before each test: conversion
 * between node, parent and world space, the world bounding box after a 90-degree turn, the anchor
 * as pivot, and cloning. Each node's own scale and turn apply before its position, as the worked
 * chains show.
 */
package com.telterel.scene.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;

import org.junit.Before;
import org.junit.Test;

public class FlatNodeTransformTest {
	/**
	 * Loose enough for the float error of sin and cos at 90 degrees.
	 */
	private static final float EPS = 1e-3f;

	private FlatSceneNode root, parent, child;

	@Before
	public void setUp() {
		// root: moved and halved; parent: moved, doubled and turned 90 degrees clockwise
		root = new FlatSceneNode();
		root.setPosition(1000, 0);
		root.setScale(0.5f);
		parent = new FlatSceneNode();
		parent.setPosition(100, 50);
		parent.setScale(2);
		parent.setRotation(90);
		child = new FlatSceneNode();
		child.setWidthHeight(10, 10);
		child.setPosition(10, 0);
		root.addChild(parent);
		parent.addChild(child);
	}

	@Test
	public void nodeToWorldAppliesParentsInnermostFirst() {
		// child (5,5) -> parent (15,5) -> scaled (30,10) -> turned (10,-30) -> moved (110,20)
		// -> root: halved (55,10) -> moved (1055,10)
		Vector2f p = child.convertToWorldSpace(5, 5, new Vector2f());
		assertEquals(1055, p.x, EPS);
		assertEquals(10, p.y, EPS);

		// The inverse path must return the starting point (5,5).
		Vector2f back = child.convertWorldToNodeSpace(1055, 10, new Vector2f());
		assertEquals(5, back.x, EPS);
		assertEquals(5, back.y, EPS);
	}

	@Test
	public void worldBoundingBoxCoversTheTurnedCorners() {
		// Corner (0,0) lands at (1050,15) and corner (10,10) at (1060,5), so the box spans
		// 1050..1060 by 5..15; the scales 2 and 0.5 cancel.
		Rectangle box = child.getWorldBoundingBox(new Rectangle());
		assertEquals(1050, box.x, EPS);
		assertEquals(5, box.y, EPS);
		assertEquals(10, box.width, EPS);
		assertEquals(10, box.height, EPS);
	}

	@Test
	public void anchorIsThePivotAndChangesAreSeen() {
		// with a centred anchor, the position is where the centre lands
		child.setAnchorPoint(0.5f, 0.5f);
		// Local (5,5) is the centre, and with the anchor at 0.5 it lands on the position (10,0)
		// itself.
		Vector2f p = child.convertLocalSpaceToParent(5, 5, new Vector2f());
		assertEquals(10, p.x, EPS);
		assertEquals(0, p.y, EPS);
		// the hit test finds the same square, 5..15 by -5..5
		assertTrue(child.hitInParentSpace(6, -4));
		// (16,4) lies just right of the square's x range.
		assertFalse(child.hitInParentSpace(16, 4));

		parent.setRotation(0);
		Vector2f w = child.convertToWorldSpace(5, 5, new Vector2f());
		// A rotation change after earlier use must be seen: the centre now goes (10,0), scaled
		// (20,0), moved (120,50), halved (60,25), moved (1060,25).
		assertEquals(1000 + 0.5f * (100 + 2 * 10), w.x, EPS);
		assertEquals(0.5f * 50, w.y, EPS);
	}

	@Test
	public void cloneAfterOnlyTheForwardTransformWasBuilt() {
		// Only the forward transform has been built; the clone must still work out the inverse,
		// and parent (15,5) minus position (10,0) gives local x 5.
		child.getBoundingBox(new Rectangle());
		FlatNode copy = child.clone();
		assertEquals(5, copy.convertParentToLocalSpace(15, 5, new Vector2f()).x, EPS);
	}
}
