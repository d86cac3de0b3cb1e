package com.telterel.util;

import android.util.Log;

/**
 * Debug logging; the tag is the caller's class name.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(Object caller, Object... msgs) {
		StringBuilder builder = new StringBuilder();
		for (Object msg : msgs) {
			builder.append(msg);
		}
		// A null caller throws. Messages are joined with no separator, and a null message appends
		// "null".
		Log.d(caller.getClass().getSimpleName(), builder.toString());
	}
}
