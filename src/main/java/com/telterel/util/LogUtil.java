package com.telterel.util;

import android.util.Log;

/**
 * Debug logging; the tag is the caller's class name (or the tag itself when it is a String).
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(Object tag, Object... msgs) {
		String tagName = (tag instanceof String) ? (String) tag : tag.getClass().getSimpleName();
		StringBuilder builder = new StringBuilder();
		for (Object msg : msgs) {
			builder.append(String.valueOf(msg));
		}
		Log.d(tagName, builder.toString());
	}
}
