package com.telterel.ui.font.bitmapfont;

/**
 * Kerning adjustment applied when a given character follows the owning glyph.
 */
public class KerningPair {

    /** the char code of the second char glyph **/
    public int charCode;

    /** the amount of kerning for the char glyph pair **/
    public float kerning;

}
