package com.telterel.ui.font.ttf.util;

/**
 * Maps a pixel position inside a texture (x from the left, y up from the bottom) to the texture
 * coordinate u or v.
 */
public interface ITextureMapper {
	/**
	 * The input is in pixels; the result is in texture coordinates.
	 */
	float getGLX(float x);

	float getGLY(float y);
}
