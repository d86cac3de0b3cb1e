package com.telterel.ui.font.ttf;

import android.graphics.Rect;
import android.graphics.Typeface;

import com.telterel.texture.Texture;
import com.telterel.ui.font.ttf.frame.PlainText;

import java.util.HashMap;

/**
 * TrueType texts sharing one buffer texture. Each PlainText gets a region of the buffer, packed
 * row by row (top-down buffer pixels), and draws its string there on the GL thread.
 * <p>
 * The buffer content is tracked by a generation number: resign() (GL context lost or regained)
 * starts a new one, after which every text packs and draws itself again at its next draw. When the
 * buffer is full, a new generation starts the packing over.
 */
public class TextPool {
	/**
	 * Keeps neighbouring regions one pixel apart, so sampling at a region's edge does not pick up
	 * the next one.
	 */
	private static final int GAP = 1;

	private final Texture texture;
	private final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * Volatile, because resign may run on a thread other than the GL thread that reads the value.
	 */
	private volatile int generation;
	private int packedGeneration;
	private int rowX, rowY, rowHeight;

	public TextPool(Texture texture) {
		this.texture = texture;
	}

	public void addFont(String name, Typeface typeface) {
		fonts.put(name, typeface);
	}

	/** Null (the default typeface) for a name never added. */
	public Typeface getTypeface(String name) {
		return fonts.get(name);
	}

	public Texture getTexture() {
		return texture;
	}

	public int getGeneration() {
		return generation;
	}

	public PlainText getPlainText(FontStyle style) {
		return new PlainText(this, style);
	}

	/** Marks every text for drawing again; touches no GL state, so any thread may call it. */
	public void resign() {
		generation++;
	}

	/** Reserves a w x h region of the buffer for the current generation (GL thread). */
	public Rect allocate(int w, int h, Rect region) {
		// The first allocation after a generation change packs again from the top-left corner.
		if (packedGeneration != generation)
			restartPacking();
		// A region that doesn't fit the row starts a new row below the tallest region so far.
		// Example: width 256, rowX 200, w 80 moves to the next row.
		if (rowX + w > texture.getWidth()) {
			rowX = 0;
			rowY += rowHeight + GAP;
			rowHeight = 0;
		}
		if (rowY + h > texture.getHeight()) {
			// When the buffer is full, all earlier regions become invalid. Each text then repacks
			// and redraws at its next draw.
			generation++;
			restartPacking();
		}
		region.set(rowX, rowY, rowX + w, rowY + h);
		rowX += w + GAP;
		rowHeight = Math.max(rowHeight, h);
		return region;
	}

	private void restartPacking() {
		packedGeneration = generation;
		rowX = 0;
		rowY = 0;
		rowHeight = 0;
	}
}
