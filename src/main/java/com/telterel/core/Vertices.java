package com.telterel.core;

/**
 * Per-vertex arrays of a Mesh; the optional ones are null when the mesh lacks them.
 */
public class Vertices {
	private final FloatBufferList mPoints;
	private final FloatBufferList mUvs;
	private final FloatBufferList mNormals;
	private final FloatBufferList mColors;

	public Vertices(int maxVertices, boolean useUvs, boolean useNormals, boolean useColors) {
		// Positions always exist, 3 floats each. UVs take 2, normals 3 and colours 4 per vertex.
		mPoints = new FloatBufferList(maxVertices, 3);
		// A list that is not requested stays null; the hasX() methods of Mesh test for that.
		mUvs = useUvs ? new FloatBufferList(maxVertices, 2) : null;
		mNormals = useNormals ? new FloatBufferList(maxVertices, 3) : null;
		mColors = useColors ? new FloatBufferList(maxVertices, 4) : null;
	}

	public FloatBufferList points() {
		return mPoints;
	}

	public FloatBufferList uvs() {
		return mUvs;
	}

	public FloatBufferList normals() {
		return mNormals;
	}

	/** Float RGBA, 0..1. */
	public FloatBufferList colors() {
		return mColors;
	}
}
