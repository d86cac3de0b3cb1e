/*
 * Tests that Material.clone copies the queue id, render state, texture unit frames and transform
 * matrix, so changes on the copy never reach the original, while the Texture objects themselves
 * are shared. They also check that TextureUnitState keeps its active frame index within the frames
 * it holds.
 */
package com.telterel.material;

import static org.junit.Assert.*;

import com.telterel.texture.EmptyTextureFile;
import com.telterel.texture.Texture;

import org.junit.Test;

public class MaterialTest {
	/**
	 * Makes a 4 by 4 texture backed by an empty texture file.
	 */
	private static Texture texture(String name) {
		return new Texture(name, new EmptyTextureFile("mat/" + name, 4, 4), 0, 0, 4, 4);
	}

	@Test
	public void cloneIsDeepButSharesTextures() {
		Texture red = texture("red"), yellow = texture("yellow"), blue = texture("blue");
		Material original = new Material();
		original.setQueueID(42);
		original.setDepthWrite(false);
		TextureUnitState unit = original.getPass(0).getTextureUnit(0);
		unit.addTextureFrame(red);
		unit.addTextureFrame(yellow);
		// Frame 1 is yellow, the frame the clone must keep active.
		unit.setActiveTextureFrame(1);

		Material copy = original.clone();
		assertEquals(42, copy.getQueueID());
		assertFalse(copy.getRenderState().isDepthWrite());
		TextureUnitState copyUnit = copy.getPass(0).getTextureUnit(0);
		assertNotSame(unit, copyUnit);
		// The unit is a new object, but its active texture is the very same yellow.
		assertSame(yellow, copyUnit.getActiveTexture());

		copy.setQueueID(10);
		copy.setDepthTest(false);
		copy.getRenderState().setBlendMode(RenderState.BlendMode.Alpha);
		copy.getRenderState().setFaceCullMode(RenderState.FaceCullMode.Front);
		copyUnit.clearAllTextureFrame();
		copyUnit.addTextureFrame(blue);
		// Writing the translation entry of the transform matrix makes the unit report that it uses
		// the matrix.
		copyUnit.getTextureTransformMatrix().m[12] = 0.5f;
		assertSame(blue, copyUnit.getActiveTexture());
		assertTrue(copyUnit.useTextureTransformMatrix());

		assertEquals(42, original.getQueueID());
		assertTrue(original.getRenderState().isDepthTest());
		assertEquals(new RenderState().getBlendMode(), original.getRenderState().getBlendMode());
		assertEquals(new RenderState().getFaceCullMode(), original.getRenderState().getFaceCullMode());
		assertEquals(2, unit.getTextureFrameCount());
		assertSame(yellow, unit.getActiveTexture());
		assertFalse(unit.useTextureTransformMatrix());
	}

	@Test
	public void activeFrameStaysWithinTheFrames() {
		TextureUnitState unit = new Material().getPass(0).getTextureUnit(0);
		// A unit with no frames has no active texture.
		assertNull(unit.getActiveTexture());
		Texture a = texture("a"), b = texture("b");
		unit.addTextureFrame(a);
		unit.addTextureFrame(b);
		// An index of 5 is pulled down to the last frame, b, and -1 up to the first frame, a.
		unit.setActiveTextureFrame(5);
		assertSame(b, unit.getActiveTexture());
		unit.setActiveTextureFrame(-1);
		assertSame(a, unit.getActiveTexture());
		unit.setActiveTextureFrame(1);
		// Clearing starts the next frames from the first.
		unit.clearAllTextureFrame();
		unit.addTextureFrame(b);
		unit.addTextureFrame(a);
		// Frame 1 was active before the clear, yet b, the first frame added afterwards, is the one
		// returned.
		assertSame(b, unit.getActiveTexture());
	}
}
