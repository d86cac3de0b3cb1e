/*
 * Reads bitmap fonts and checks glyph metrics and TextView measurement for three cases: an
 * AngelCode text file from test resources, a grid font cut from a registered texture, and formats
 * that are refused with exceptions. The file helper initialises FileManager, writes the bytes into
 * the app's internal files directory and returns an Internal FileHandle to them.
 */
package com.telterel.ui.font.bitmapfont.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;
import com.telterel.ui.WidgetTouchTest;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.CharGlyph;
import com.telterel.ui.font.bitmapfont.FontType;
import com.telterel.ui.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontParserTest {

	private static FileHandle file(String name, byte[] content) throws Exception {
		FileManager.init(RuntimeEnvironment.getApplication());
		FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
		out.write(content);
		out.close();
		return FileManager.getInstance().FileHandle(name, FileManager.FileType.Internal);
	}

	@Test
	public void angelCodeFontIsReadAndMeasuresText() throws Exception {
		BitmapFont font = new BitmapFont(FontType.Angle,
				file("test.fnt", getClass().getResourceAsStream("/fonts/test.fnt").readAllBytes()), null);
		assertEquals(16, font.size);
		assertEquals(20, font.height);

		CharGlyph b = font.getGlyph('B');
		// UVs divide B's rectangle by the 128x64 page: x 16..24 over 128, y 32..48 over 64.
		assertEquals(16 / 128f, b.u0, 1e-6);
		assertEquals(32 / 64f, b.v0, 1e-6);
		assertEquals(24 / 128f, b.u1, 1e-6);
		assertEquals(48 / 64f, b.v1, 1e-6);
		assertEquals(2, b.bearingX);
		assertEquals(16, b.bearingY);
		assertEquals(10, b.advanceX, 0);
		// glyph top above the baseline: base 16 minus yoffset 4
		assertEquals(12, font.getGlyph('A').bearingY);

		// "AB": A's advance without its left bearing, then B's inked width
		TextView text = new TextView(font);
		text.setText("AB");
		// A's advance 11 minus its left bearing 1, plus B's bearing 2 and inked width 8, gives 20.
		assertEquals(11 - 1 + 2 + 8, text.getWidth(), 1e-4);
		assertEquals(16, text.getHeight(), 1e-4);
		// Moving from size 16 to 32 doubles every metric, so the width is twice B's advance 10
		// minus its bearing 2, plus A's bearing 1 and width 10.
		text.setFontSize(32);
		text.setText("BA");
		assertEquals(2 * (10 - 2 + 1 + 10), text.getWidth(), 1e-4);
		assertEquals(32, text.getHeight(), 1e-4);
		// a single glyph: its inked width alone
		text.setText("B");
		assertEquals(2 * 8, text.getWidth(), 1e-4);
	}

	@Test
	public void gridFontReadsItsCellsRowByRow() {
		// The 64x64 texture is cut into 2 by 2 cells of 32x32, read left to right and then top to
		// bottom.
		BitmapFont font = new BitmapFont(WidgetTouchTest.texture("grid", 64, 64), "0123", 2, 2, 0);
		// '3' is the fourth cell: second row, second column
		CharGlyph three = font.getGlyph('3');
		assertEquals(0.5f, three.u0, 1e-6);
		assertEquals(0.5f, three.v0, 1e-6);
		assertEquals(1f, three.u1, 1e-6);
		assertEquals(1f, three.v1, 1e-6);
	}

	@Test
	public void otherFormatsAreRefused() throws Exception {
		try {
			// An XML-format .fnt is refused with a RuntimeException.
			new BitmapFont(FontType.Angle, file("xml.fnt", "<?xml version=\"1.0\"?>\n<font>\n".getBytes("UTF-8")), null);
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// FontType.Divo is not supported and throws UnsupportedOperationException.
			new BitmapFont(FontType.Divo, file("divo.fnt", new byte[0]), null);
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
