package com.telterel.ui.font.bitmapfont;

/**
 * Current drawing position on the text baseline while glyphs are laid out.
 */
public class Pen {
	public float x, y;

	/**
	 * Back to the origin, ready for a new text.
	 */
	public void clear() {
		x = 0;
		y = 0;
	}
}
