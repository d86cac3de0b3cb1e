/*
 * Keeps one process-wide registry of bitmap fonts, looked up by name, and one text pool for TTF
 * text built around a given texture. getInstance lazily creates the shared instance under a class
 * lock. reset drops that instance, so the next getInstance call starts with no fonts and no pool.
 */
package com.telterel.ui.font;

import com.telterel.texture.Texture;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.ttf.TextPool;

import java.util.ArrayList;

public class FontManager {

    private ArrayList<BitmapFont> mRegistedFonts = new ArrayList<BitmapFont>();
    private static FontManager _instance;

    private FontManager() {

    }

    public static FontManager getInstance() {
        if (_instance == null) {
            synchronized (FontManager.class) {
                if (_instance == null) {
                    _instance = new FontManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Scans from the newest registration backwards, so a later font with the same name shadows an
     * earlier one; returns null when no name matches.
     */
    public BitmapFont getFont(String fontName) {
        BitmapFont font = null;
        for (int i = mRegistedFonts.size() - 1; i > -1; i--) {
            font = mRegistedFonts.get(i);
            if (font.name.equals(fontName)) {
                return font;
            }
        }
        return null;
    }

    public void registFont(BitmapFont font) {
        mRegistedFonts.add(font);
    }

    // for ttf font
    private TextPool _textPool;

    public TextPool getTextPool() {
        return _textPool;
    }

    /**
     * for ttf font
     */
    public TextPool creatTextPool(Texture fontTexture) {
        _textPool = new TextPool(fontTexture);
        return _textPool;
    }

    public void reloadFontTexture() {
        for (int i = 0; i < mRegistedFonts.size(); i++) {
            mRegistedFonts.get(i).fontTexture.load();
        }
    }

    public static void reset() {
        _instance = null;
    }
}
