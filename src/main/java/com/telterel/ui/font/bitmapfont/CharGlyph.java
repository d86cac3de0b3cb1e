package com.telterel.ui.font.bitmapfont;

import java.util.ArrayList;

/**
 * One character's placement, size and texture area inside a BitmapFont.
 */
public class CharGlyph {
    /** the char code of this glyph **/
    public int charCode;

    /** the advancement and placement information for this glyph **/
    public float advanceX, advanceY;

    /**
     * the texture coordinates (u0, v0, u1, v1) of the area in the texture where this glyph resides.
     **/
    public float u0, v0, u1, v1;

    /**
     * the glyph width/height in pixels.
     */
    public int width, height;

    /**
     * bearingY is the distance from the pen line to the glyph top; the quad is drawn downward from
     * there.
     */
    public int bearingX, bearingY;

    private ArrayList<KerningPair> kernings = null;

    /**
     * Returns 0 when no pair is known; with duplicate entries the most recently added one wins.
     */
    public float getKerning(int nextCharCode) {
        float kerning = 0;
        if (kernings != null) {
            for (int i = kernings.size() - 1; i >= 0; i--) {
                if (kernings.get(i).charCode == nextCharCode) {
                    return kernings.get(i).kerning;
                }
            }
        }
        return kerning;
    }

    /**
     * The list is created on first use so glyphs without kerning carry no list.
     */
    public void addKerningPair(KerningPair newPair) {
        if (kernings == null) {
            kernings = new ArrayList<KerningPair>();
        }
        kernings.add(newPair);
    }

}
