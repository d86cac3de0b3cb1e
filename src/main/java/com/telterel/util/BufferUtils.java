package com.telterel.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct, native-order buffers that GL pointer calls can read.
 */
public final class BufferUtils {

	private BufferUtils() {
	}

	/** Capacity is counted in floats. */
	public static FloatBuffer createFloatBuffer(int floats) {
		// 4 bytes per float, so 6 floats allocate 24 bytes; native order makes GL read the values
		// as the platform stores them.
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Capacity is counted in shorts. */
	public static ShortBuffer creatShortBuffer(int shorts) {
		// 2 bytes per short, in native order for the same reason.
		return ByteBuffer.allocateDirect(shorts * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	}

	/** A buffer holding the array, positioned at 0. */
	public static FloatBuffer makeFloatBuffer(float[] values) {
		FloatBuffer buffer = createFloatBuffer(values.length);
		buffer.put(values);
		// put leaves the position at the end; rewinding lets GL read from the first value.
		buffer.position(0);
		return buffer;
	}

	public static ShortBuffer makeShortBuffer(short[] values) {
		ShortBuffer buffer = creatShortBuffer(values.length);
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
