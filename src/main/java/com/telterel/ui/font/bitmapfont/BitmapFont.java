/*
 * Describes a bitmap font as glyphs keyed by char code, each with its pixel size, pen advance and
 * texture rectangle. Glyphs come from one of two places. The first is a descriptor file handed to
 * FontParserFactory. The second is a texture cut into an equal grid of cells, one for each
 * character of a string, taken in order.
 */
package com.telterel.ui.font.bitmapfont;

import com.telterel.file.FileHandle;
import com.telterel.texture.Texture;
import com.telterel.ui.font.bitmapfont.parser.FontParserFactory;
import com.telterel.util.IntMap;

public class BitmapFont {
    /** the character information for each glyph **/
    public IntMap<CharGlyph> chars = new IntMap<CharGlyph>();

    public Texture fontTexture;

    public String name;

    public String family;

    public String style;

    public int size;

    public int height;

    public BitmapFont(FontType pFontType, FileHandle fontText, FileHandle imgFile) {
        FontParserFactory.parse(pFontType, this, fontText);

    }

    public BitmapFont(Texture texture, String charsTable, int col, int advanceXOffset) {
        this(texture, charsTable, 1, col, advanceXOffset);
    }

    public BitmapFont(Texture texture, String charsTable, int row, int col, int advanceXOffset) {
        this(texture, charsTable, texture.getWidth(), texture.getHeight(), texture.getTextureFile().getWrappedWidth(), texture.getTextureFile().getWrappedHeight(), row, col, advanceXOffset);
    }

    /**
     * 
     * @param texture
     * @param charsTableText
     * @param primWidth //texture偏底层宽度
     * @param primHeight
     * @param width  //texture的widht 适配过的
     * @param height
     * @param row
     * @param col
     * @param advanceXOffset
     */
    public BitmapFont(Texture texture, String charsTableText, float primWidth, float primHeight, float width, float height, int row, int col, int advanceXOffset) {
        this.fontTexture = texture;
        fontTexture.load();

        // Cell size comes from the primitive size, while the UVs below divide by the adapted size;
        // e.g. primWidth 200, col 10 and width 256 give 20-pixel cells, so cell 3 starts at u0 =
        // 60/256.
        int wrappedCharWidth = (int) (primWidth / col);
        int wrappedCharHeight = (int) (primHeight / row);

        int charCount = charsTableText.length();

        int k = 0;
        // Cells are read row by row: k % col is the column and k / col the row.
        for (int i = 0; i < charCount; i++) {
            CharGlyph glyph = new CharGlyph();

            glyph.bearingX = 0;
            // With bearingY equal to the cell height, TextController puts the quad's bottom edge
            // on the pen line.
            glyph.bearingY = wrappedCharHeight;

            glyph.u0 = (wrappedCharWidth * (k % col)) / width;
            glyph.v0 = (wrappedCharHeight * (k / col)) / height; // y

            glyph.width = wrappedCharWidth;
            glyph.height = wrappedCharHeight;
            glyph.u1 = glyph.width / width + glyph.u0;
            glyph.v1 = glyph.height / height + glyph.v0;

            glyph.advanceX = wrappedCharWidth + advanceXOffset;

            k++;
            glyph.charCode = charsTableText.charAt(i);
            this.chars.put(glyph.charCode, glyph);
        }
    }

    public CharGlyph getGlyph(int ch) {
        CharGlyph glyph = chars.get(ch);
        if (glyph == null) {
            // An unknown code falls back to whichever glyph the map's iterator yields first, so a
            // missing character is drawn with an existing glyph instead of returning null.
            glyph = chars.iterator().next().getValue();
        }
        return glyph;
    }

}
