/*
 * Names the descriptor formats passed to FontParserFactory when a font is parsed.
 */
package com.telterel.ui.font.bitmapfont;

public enum FontType {
    Divo,
    GHL,
    Angle;
}
