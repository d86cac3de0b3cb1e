/*
 * Uploads a bitmap as a GL texture and returns its id, and deletes a GL texture by id.
 */
package com.telterel.texture;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public interface ITextureUtil {
	public int uploadTextureToHardware(GL10 gl, Bitmap bitmap, Texture ts);
	public void deleteTextureFromHardware(GL10 gl, int textureId);
}
