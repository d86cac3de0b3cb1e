package com.telterel.material;

import com.telterel.math.Matrix4f;
import com.telterel.texture.Texture;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One texture unit of a pass: an ordered list of texture frames (colour variants, flame
 * animation), the active frame, and a texture matrix applied to the UVs.
 */
public class TextureUnitState implements Cloneable {
	private ArrayList<Texture> frames = new ArrayList<Texture>();
	private int activeFrame = 0;
	/**
	 * Identity until changed through getTextureTransformMatrix(); GL column-major layout.
	 */
	private Matrix4f textureMatrix = new Matrix4f();

	public void addTextureFrame(Texture texture) {
		frames.add(texture);
	}

	public void clearAllTextureFrame() {
		frames.clear();
		// Resets the index so it cannot point past the new, shorter list.
		activeFrame = 0;
	}

	public int getTextureFrameCount() {
		return frames.size();
	}

	/**
	 * Clamped to the frames present, so an index past the end shows the last frame.
	 */
	public void setActiveTextureFrame(int index) {
		// With 3 frames, 7 gives 2 and -1 gives 0. With no frames min gives -1 and max lifts it to
		// 0.
		activeFrame = Math.max(0, Math.min(index, frames.size() - 1));
	}

	/**
	 * The active frame, or null when the unit has no frames.
	 */
	public Texture getActiveTexture() {
		// The empty check comes first, so index 0 is never read from an empty list.
		return frames.isEmpty() ? null : frames.get(activeFrame);
	}

	public boolean useTextureTransformMatrix() {
		// Exact float comparison against IDENTITY. Rounding leftovers from edits count as a
		// transform, and a matrix set back to exact identity counts as none.
		return !Arrays.equals(textureMatrix.m, Matrix4f.IDENTITY.m);
	}

	public Matrix4f getTextureTransformMatrix() {
		// Returns the live matrix; writing into it turns the transform on.
		return textureMatrix;
	}

	/**
	 * New frame list sharing the Texture objects, and a copy of the matrix.
	 */
	@Override
	public TextureUnitState clone() {
		try {
			TextureUnitState c = (TextureUnitState) super.clone();
			// A new list, so adding or clearing frames on the copy leaves the original alone.
			c.frames = new ArrayList<Texture>(frames);
			c.textureMatrix = textureMatrix.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
