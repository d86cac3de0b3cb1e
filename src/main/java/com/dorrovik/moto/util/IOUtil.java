package com.dorrovik.moto.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

	/**
	 * Closes the stream if there is one and ignores a failure to close.
	 */
	public static void closeQuiet(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// nothing more can be done with it
		}
	}
}
