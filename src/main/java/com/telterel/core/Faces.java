package com.telterel.core;

import com.telterel.util.BufferUtils;

import java.nio.ShortBuffer;

/**
 * The 16-bit vertex indices of a Mesh, in a buffer that stays at position 0.
 */
public class Faces {
	private final ShortBuffer mBuffer;
	private int mCount;

	public Faces(int maxIndices) {
		mBuffer = BufferUtils.creatShortBuffer(maxIndices);
	}

	/** Appends one vertex index (0..65535). */
	public void add(int index) {
		// Absolute put keeps the position at 0. Indices above 32767 store as negative shorts with
		// the same 16 bits, e.g. 40000 becomes -25536.
		mBuffer.put(mCount++, (short) index);
	}

	/** The number of indices, not of faces. */
	public int getDrawCount() {
		return mCount;
	}

	public ShortBuffer buffer() {
		return mBuffer;
	}
}
