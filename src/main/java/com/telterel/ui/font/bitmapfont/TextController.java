/*
 * Turns a string, which may carry color tags, into an indexed quad mesh for a bitmap font. Each
 * character becomes four vertices with position, UV and RGBA color, plus six indices for two
 * triangles, all written into the entity's buffers. parse also measures the laid-out text; the
 * width, height and vertex origin it records stay readable through the getters until the next
 * parse. parse works through shared scratch objects such as the pen, point and color, so each
 * thread gets its own instance.
 */
package com.telterel.ui.font.bitmapfont;

import com.telterel.math.Color4f;
import com.telterel.math.Vector2f;
import com.telterel.math.Vector3f;
import com.telterel.model.SimpleEntity;
import com.telterel.util.BufferUtils;
import com.telterel.vos.Uv;

import java.nio.Buffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TextController {

    /**
     * One controller per thread, created the first time that thread asks for it.
     */
    private static ThreadLocal<TextController> threadLocal = new ThreadLocal<TextController>() {
                                                               protected TextController initialValue() {
                                                                   return new TextController();
                                                               }
                                                           };

    public static TextController getInstance() {
        return threadLocal.get();
    }


    private static int VERTICES_NUM_FOR_A_TEXT = 4;

    private static int INDEX_NUM_FOR_A_TEXT = 6;

    private TextController() {

    }

    /**
     * The scale is divided by the remedy, so setTextScaleRemedy must come first; e.g. remedy 2 and
     * scale 1 give an effective scale of 0.5.
     */
    public void setTextScale(float textScale) {
        this.textScale.set(textScale / this.textScaleRemedy, textScale / this.textScaleRemedy);
    }

    public void setTextScaleRemedy(float textScaleRemedy) {
        this.textScaleRemedy = textScaleRemedy;
    }

    private Vector3f normal = new Vector3f(0, 0, 1);

    private Color4f color = new Color4f();

    private Vector3f point = new Vector3f();

    private Uv textureUv = new Uv();

    private Pen pen = new Pen();

    private Vector2f textScale = new Vector2f(1, 1);

    private ColorTags colorTags = new ColorTags();

    private float allWidth, allHeight;
    /**
     * the offset of the vertices' origin relative to the pen start position
     */
    private float allBearingX, allBearingY;

    private float textScaleRemedy = 1;

    public float getWidth() {
        return this.allWidth;

    }

    public float getHeight() {
        return this.allHeight;
    }

    public float getVerticesOriginX() {
        return this.allBearingX;
    }

    public float getVerticesOriginY() {
        return this.allBearingY;
    }

    public boolean hasColor() {
        return this.colorTags.hasColor();
    }



    public void parse(BitmapFont font, String pText, SimpleEntity pEntity, boolean useVertexColor) {
        // Text starts white and only changes once the first color range is reached.
        color.set(1, 1, 1, 1);

        colorTags.parseText(pText);
        String text = colorTags.getPlainText();
        if (colorTags.getTags().size() > 0) {
            useVertexColor = true;
        }

        // reallocate the buffers when the text no longer fits
        if (pEntity.getVerticesBuffer() == null || (text.length() > pEntity.getVerticesBuffer().capacity() / (VERTICES_NUM_FOR_A_TEXT * 3))) {
            // Capacity in characters is the vertex float count divided by 12; e.g. a 120-float
            // buffer holds 10 characters, so an 11-character string reallocates all four buffers
            // at exactly its length. Shorter text reuses the larger buffers.
            int vertiesDataCount = VERTICES_NUM_FOR_A_TEXT * text.length();
            pEntity.setVerticesBuffer(BufferUtils.createFloatBuffer(vertiesDataCount * 3));
            pEntity.setTextureBuffer(BufferUtils.createFloatBuffer(vertiesDataCount * 2));
            pEntity.setColorBuffer(BufferUtils.createFloatBuffer(vertiesDataCount * 4));
            pEntity.setIndicesBuffer(BufferUtils.creatShortBuffer((vertiesDataCount / VERTICES_NUM_FOR_A_TEXT) * INDEX_NUM_FOR_A_TEXT));
        }

        ((Buffer) pEntity.getColorBuffer()).position(0);
        ((Buffer) pEntity.getTextureBuffer()).position(0);
        ((Buffer) pEntity.getVerticesBuffer()).position(0);
        ((Buffer) pEntity.getIndicesBuffer()).position(0);

        pen.clear();
        this.allWidth = 0;
        this.allHeight = 0;
        this.allBearingX = 0;
        this.allBearingY = 0;

        CharGlyph currGlyph = null;

        ArrayList<ColorTags.Range> ranges = colorTags.getTags();

        int rangeIndex = 0;
        char currChar = 0;

        for (int i = 0; i < text.length(); i++) {
            currChar = text.charAt(i);
            currGlyph = font.getGlyph(currChar);

            if (ranges != null) {
                // At most one range is advanced per character, and the current range's color stays
                // in force until the next range's start.
                if (rangeIndex + 1 < ranges.size() && i >= ranges.get(rangeIndex + 1).start) {
                    rangeIndex++;
                }
                if (rangeIndex < ranges.size() && i >= ranges.get(rangeIndex).start) {
                    color.set(ranges.get(rangeIndex).color);
                }
            }


            addGlyphToBuffer(pen, currGlyph, pEntity);

            // Height is the tallest scaled glyph, and allBearingY is measured from that glyph;
            // grid fonts, whose bearingY equals their height, give 0.
            if (currGlyph.height * textScale.y > allHeight) {
                this.allHeight = currGlyph.height * textScale.y;
                allBearingY = allHeight - currGlyph.bearingY * textScale.y;
            }

            float advanceX = 0f;
            // The first character drops its bearingX, inner characters add their full advance, and
            // the last adds only its visible extent; e.g. two glyphs with bearingX 1, width 10 and
            // advanceX 12 give (11 + 11) × scale. A lone character counts just its width.
            if (i == text.length() - 1) {
                advanceX = (i == 0 ? 0 : currGlyph.bearingX) + currGlyph.width;
            } else if (i == 0) {
                advanceX = currGlyph.advanceX - currGlyph.bearingX;
            } else {
                advanceX = currGlyph.advanceX;
            }

            allWidth += textScale.x * advanceX;

            if (i == 0) {
                allBearingX = -currGlyph.bearingX * textScale.x;
            }
        }

        ((Buffer) pEntity.getColorBuffer()).position(0);
        ((Buffer) pEntity.getTextureBuffer()).position(0);
        ((Buffer) pEntity.getVerticesBuffer()).position(0);
        ((Buffer) pEntity.getIndicesBuffer()).position(0);

        // The buffers were rewound just above, so drawing reads from the first vertex; the render
        // count counts indices, six per character.
        pEntity.setUseIndices(true);
        pEntity.setUseVertexColor(useVertexColor);
        pEntity.setUseTexture(true);
        pEntity.setRenderType(GL10.GL_TRIANGLES);
        pEntity.setRenderVerticesCount(text.length() * INDEX_NUM_FOR_A_TEXT);
    }


    private void addGlyphToBuffer(Pen pen, CharGlyph glyph, SimpleEntity pEntity) {

        addGlyphToVertices(pen, glyph, pEntity);

        // The index buffer's position counts the quads written so far, six indices each; e.g.
        // quadIndex 2 emits 8, 9, 10, 10, 11, 8 for the four vertices just written.
        int quadIndex = pEntity.getIndicesBuffer().position() / INDEX_NUM_FOR_A_TEXT;

        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 0));
        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 1));
        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 2));
        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 2));
        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 3));
        pEntity.getIndicesBuffer().put((short) (quadIndex * 4 + 0));
    }

    private void addGlyphToVertices(Pen pen, CharGlyph glyph, SimpleEntity pEntity) {

        // Corners go (x0,y0), (x0,y1), (x1,y1), (x1,y0), matching the triangles 0-1-2 and 2-3-0
        // built from the indices; y0 sits bearingY above the pen.
        float x0 = pen.x + glyph.bearingX * textScale.x;
        float y0 = pen.y + glyph.bearingY * textScale.y;
        float x1 = x0 + glyph.width * textScale.x;
        float y1 = y0 - glyph.height * textScale.y;
        float u0 = glyph.u0;
        float v0 = glyph.v0;
        float u1 = glyph.u1;
        float v1 = glyph.v1;

        point.set(x0, y0, 0);
        textureUv.set(u0, v0);
        addVertex(point, textureUv, normal, color, pEntity);

        point.set(x0, y1, 0);
        textureUv.set(u0, v1);
        addVertex(point, textureUv, normal, color, pEntity);

        point.set(x1, y1, 0);
        textureUv.set(u1, v1);
        addVertex(point, textureUv, normal, color, pEntity);

        point.set(x1, y0, 0);
        textureUv.set(u1, v0);
        addVertex(point, textureUv, normal, color, pEntity);

        // The pen moves by the scaled advance, so characters after the first are spaced by
        // advanceX whatever their bearing.
        pen.x += glyph.advanceX * textScale.x;
        pen.y += glyph.advanceY * textScale.y;
    }

    private void addVertex(Vector3f loc, Uv texc, Vector3f n, Color4f c, SimpleEntity pEntity) {
        // Each call adds 3, 2 and 4 floats, matching the 3:2:4 buffer sizes allocated in parse.
        pEntity.getVerticesBuffer().put(loc.x);
        pEntity.getVerticesBuffer().put(loc.y);
        pEntity.getVerticesBuffer().put(loc.z);

        pEntity.getTextureBuffer().put(texc.u);
        pEntity.getTextureBuffer().put(texc.v);

        pEntity.getColorBuffer().put(c.r);
        pEntity.getColorBuffer().put(c.g);
        pEntity.getColorBuffer().put(c.b);
        pEntity.getColorBuffer().put(c.a);
    }



}
