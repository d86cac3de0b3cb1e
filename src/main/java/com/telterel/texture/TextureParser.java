package com.telterel.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telterel.file.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads image files: their size alone, or the whole bitmap for upload.
 */
public class TextureParser {
	/**
	 * Decodes only the header; outWidth and outHeight hold the image size.
	 */
	public static BitmapFactory.Options getOptions(FileHandle file) {
		// With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight carry
		// the result.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(file, opts);
		// A header that can't be read leaves the size non-positive rather than throwing, so that
		// case is caught here.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new TextureException("can't read the image size of " + file);
		}
		return opts;
	}

	/**
	 * Decodes the whole image as ARGB_8888, unscaled (colours premultiplied by alpha).
	 */
	public static Bitmap decodeBitmap(FileHandle file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Keeps the bitmap at the file's own pixel size, with no density scaling.
		opts.inScaled = false;
		Bitmap bitmap = decode(file, opts);
		if (bitmap == null) {
			throw new TextureException("can't decode the image " + file);
		}
		return bitmap;
	}

	private static Bitmap decode(FileHandle file, BitmapFactory.Options opts) {
		InputStream in = file.read();
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing was written, so a failed close loses nothing
			}
		}
	}
}
