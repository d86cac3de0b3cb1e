package com.telterel.ui.font.bitmapfont.parser;

import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.CharGlyph;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reader of the plain-text AngelCode (BMFont) .fnt format: one "tag key=value ..." record per
 * line. Glyph texture coordinates are taken against the page size (scaleW, scaleH) with v = 0 at
 * the image top; bearingY is the height of the glyph top above the baseline. Face, style and
 * kerning are skipped: text layout uses none of them.
 */
public class AngelCodeFontParser {

	/**
	 * A value is either quoted, and may then hold spaces, or a run of non-space characters.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

	public static void parse(BitmapFont font, String text) {
		int size = 0, base = 0;
		// The page size defaults to 1, so glyphs read before any common record get coordinates in
		// pixels.
		float pageWidth = 1, pageHeight = 1;
		HashMap<String, String> values = new HashMap<String, String>();
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.length() == 0)
				continue;
			int space = line.indexOf(' ');
			String tag = space < 0 ? line : line.substring(0, space);
			values.clear();
			Matcher m = ATTRIBUTE.matcher(line);
			while (m.find()) {
				String value = m.group(2);
				if (value.startsWith("\""))
					value = value.substring(1, value.length() - 1);
				values.put(m.group(1), value);
			}

			if (tag.equals("info")) {
				// The size in the file may be negative; only its magnitude is kept.
				size = Math.abs(intValue(values, "size"));
			} else if (tag.equals("common")) {
				font.height = intValue(values, "lineHeight");
				base = intValue(values, "base");
				pageWidth = intValue(values, "scaleW");
				pageHeight = intValue(values, "scaleH");
			} else if (tag.equals("char")) {
				CharGlyph glyph = new CharGlyph();
				glyph.charCode = intValue(values, "id");
				int x = intValue(values, "x"), y = intValue(values, "y");
				glyph.width = intValue(values, "width");
				glyph.height = intValue(values, "height");
				// Example: x = 64, width = 16, scaleW = 256 gives u0 = 0.25 and u1 = 0.3125.
				glyph.u0 = x / pageWidth;
				glyph.v0 = y / pageHeight;
				glyph.u1 = (x + glyph.width) / pageWidth;
				glyph.v1 = (y + glyph.height) / pageHeight;
				glyph.bearingX = intValue(values, "xoffset");
				// yoffset counts down from the line top, e.g. base 26 and yoffset 6 give bearingY
				// 20.
				glyph.bearingY = base - intValue(values, "yoffset");
				glyph.advanceX = intValue(values, "xadvance");
				font.chars.put(glyph.charCode, glyph);
			} else if (!tag.equals("page") && !tag.equals("chars") && !tag.equals("kernings") && !tag.equals("kerning")) {
				throw new RuntimeException("not an AngelCode text font, unknown record: " + line);
			}
		}
		// TextView divides by the size, so it must be positive
		font.size = size > 0 ? size : font.height;
	}

	private static int intValue(HashMap<String, String> values, String key) {
		String value = values.get(key);
		// A missing key reads as 0; a value that isn't an integer throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}
}
