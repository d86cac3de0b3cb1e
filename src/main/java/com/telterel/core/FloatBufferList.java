package com.telterel.core;

import com.telterel.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * A fixed number of float tuples (xyz, uv or rgba) in a buffer that stays at position 0.
 */
public class FloatBufferList {
	private final FloatBuffer mBuffer;
	private final int mComponents;
	private int mSize;

	public FloatBufferList(int maxElements, int components) {
		mBuffer = BufferUtils.createFloatBuffer(maxElements * components);
		mComponents = components;
	}

	/** Appends one tuple, e.g. add(x, y, z) for a point. */
	public void add(float... values) {
		// The tuple is written at an absolute index, so the position stays 0. The third xyz tuple
		// (mSize 2) starts at float 6.
		int base = mSize * mComponents;
		for (int i = 0; i < mComponents; i++) {
			// Only the first mComponents values are read. Fewer values throw
			// ArrayIndexOutOfBoundsException.
			mBuffer.put(base + i, values[i]);
		}
		mSize++;
	}

	public int size() {
		return mSize;
	}

	public FloatBuffer buffer() {
		return mBuffer;
	}
}
