package com.telterel.ui.font.bitmapfont.parser;

import com.telterel.file.FileHandle;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.FontType;

/**
 * Fills a BitmapFont from its description file; only the AngelCode text format is known.
 */
public class FontParserFactory {

	public static void parse(FontType type, BitmapFont font, FileHandle file) {
		switch (type) {
		case Angle:
			// The whole file is read into one string before parsing.
			AngelCodeFontParser.parse(font, file.readString());
			break;
		default:
			// Any other type fails and names the file.
			throw new UnsupportedOperationException("unsupported font type " + type + ": " + file);
		}
	}
}
