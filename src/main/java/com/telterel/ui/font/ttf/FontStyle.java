package com.telterel.ui.font.ttf;

/**
 * Look of a TrueType text: font name (as added to the TextPool), size in pixels, bold, and ARGB
 * colour (-1 is opaque white).
 */
public class FontStyle {
	private final String fontName;
	private final int size;
	private final boolean bold;
	private final int color;

	/**
	 * The values are fixed at construction. Colour is ARGB, e.g. 0xFF000000 is opaque black.
	 */
	public FontStyle(String fontName, int size, boolean bold, int color) {
		this.fontName = fontName;
		this.size = size;
		this.bold = bold;
		this.color = color;
	}

	public String getFontName() {
		return fontName;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public int getColor() {
		return color;
	}
}
