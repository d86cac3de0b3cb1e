package com.telterel.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture uploads through the GL10 that the surface callbacks hand over; every call but setGL
 * must run on that GL thread.
 */
public class TextureUtil {
	private static GL10 gl;
	private static Thread glThread;

	public static void setGL(GL10 gl10) {
		gl = gl10;
		// Remembers the calling thread as the GL thread; a later call from a new surface replaces
		// it.
		glThread = Thread.currentThread();
	}

	/**
	 * True on the thread that last called setGL, the only one that may upload.
	 */
	public static boolean isGLThread() {
		return gl != null && Thread.currentThread() == glThread;
	}

	/**
	 * Decodes the file's image and puts it at texel (0,0) of a texture of the file's wrapped size,
	 * first row at t = 0, which is what the texture UVs expect. Returns the GL id.
	 */
	public static int uploadTextureToHardware(TextureFile file) {
		Bitmap bitmap = TextureParser.decodeBitmap(file.getFile());
		int w = file.getWrappedWidth();
		int h = file.getWrappedHeight();
		int id = createTexture(file);
		// An exact fit uploads in one call. Otherwise, storage of the wrapped size is allocated
		// with no data and the bitmap is copied into its corner, leaving the rest undefined.
		if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			int format = GLUtils.getInternalFormat(bitmap);
			// Format and type come from the bitmap, so the sub-image copy matches the storage it
			// writes into.
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, format, w, h, 0, format, GLUtils.getType(bitmap), null);
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
		}
		// GL holds its own copy after the upload, so the bitmap's pixels can be freed at once.
		bitmap.recycle();
		return id;
	}

	/**
	 * A transparent RGBA texture of the file's wrapped size, to be drawn into later.
	 */
	public static int uploadEmptyTextureToHardware(TextureFile file) {
		int w = file.getWrappedWidth();
		int h = file.getWrappedHeight();
		int id = createTexture(file);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
				ByteBuffer.allocateDirect(w * h * 4));
		return id;
	}

	/**
	 * Applies the file's filters and wrap modes to the texture bound now.
	 */
	public static void setTexParameters(TextureFile file) {
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, file.getMinFilter().getGLEnum());
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, file.getMagFilter().getGLEnum());
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, file.getUWrap().getGLEnum());
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, file.getVWrap().getGLEnum());
	}

	public static void deleteTextureFromHardware(int id) {
		gl.glDeleteTextures(1, new int[] { id }, 0);
	}

	/**
	 * A new texture id, bound, with the file's parameters set.
	 */
	private static int createTexture(TextureFile file) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		// Bound first, so setTexParameters and the upload that follows act on this new texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		setTexParameters(file);
		// The parameters were just applied, so they need not be sent again.
		file.setParametersDirty(false);
		return ids[0];
	}
}
