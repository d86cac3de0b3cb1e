/*
 * Saves a bitmap to a file as PNG and closes the stream even when compression fails.
 */
package com.dorrovik.moto.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnapUtil {

	/**
	 * Writes the bitmap to the file as a PNG.
	 */
	public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument has no effect; a false result becomes an
			// IOException.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("could not write " + file);
			}
		} finally {
			IOUtil.closeQuiet(out);
		}
	}
}
