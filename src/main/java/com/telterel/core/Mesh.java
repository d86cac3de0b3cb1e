package com.telterel.core;

import com.telterel.math.Color4f;
import com.telterel.vos.RenderType;

import java.nio.FloatBuffer;

/**
 * Geometry of a 3D entity: vertex arrays and indices, drawn as indexed triangles with the
 * default point size and line width. One Mesh may be shared by several entities.
 */
public class Mesh {
	private final Vertices mVertices;
	private final Faces mFaces;
	private final Color4f mDefaultColor = new Color4f();
	/**
	 * Null until the first cacheVertices(); never refreshed after that.
	 */
	private float[] mCachedPoints;

	public Mesh(int maxVertices, int maxIndices, boolean useUvs, boolean useNormals, boolean useColors) {
		mVertices = new Vertices(maxVertices, useUvs, useNormals, useColors);
		mFaces = new Faces(maxIndices);
	}

	public Vertices getVertices() {
		return mVertices;
	}

	public Faces getFaces() {
		return mFaces;
	}

	public boolean hasUvs() {
		// A null list means the matching flag was false at construction.
		return mVertices.uvs() != null;
	}

	public boolean hasNormals() {
		return mVertices.normals() != null;
	}

	public boolean hasVertexColors() {
		return mVertices.colors() != null;
	}

	/** The colour of the whole mesh when it has no vertex colours. */
	public Color4f defaultColor() {
		return mDefaultColor;
	}

	public void defaultColor(Color4f color) {
		// Copies the components, so the caller may reuse its Color4f. The getter hands out the
		// live object.
		mDefaultColor.set(color);
	}

	public RenderType renderType() {
		return RenderType.TRIANGLES;
	}

	public boolean pointSmoothing() {
		return false;
	}

	public float pointSize() {
		return 1f;
	}

	public boolean lineSmoothing() {
		return false;
	}

	public float lineWidth() {
		return 1f;
	}

	/**
	 * Keeps a copy of the current positions (the bind pose, for skinning); only the first call
	 * copies, so later deformation of the points never reaches the copy.
	 */
	public void cacheVertices() {
		// Points added or moved after the first call are not in the copy.
		if (mCachedPoints == null) {
			FloatBufferList points = mVertices.points();
			// Copies only the points written so far, not the capacity: 10 points give 30 floats.
			mCachedPoints = new float[points.size() * 3];
			// A duplicate is read so the shared buffer's position stays at 0.
			FloatBuffer source = points.buffer().duplicate();
			source.position(0);
			source.get(mCachedPoints);
		}
	}

	/** The positions kept by cacheVertices(), caching them first if needed. */
	public float[] getCachedVertices() {
		cacheVertices();
		return mCachedPoints;
	}
}
