/*
 * Tests PlistParser on a small atlas-style plist and on broken XML. parse returns the top dict as
 * a HashMap whose dict values are nested HashMaps, and the typed getters convert values and fill
 * in absent keys.
 */
package com.telterel.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

public class PlistParserTest {

	/**
	 * Encodes as UTF-8 so that the bytes match the encoding the XML declaration names.
	 */
	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void parsesAnAtlasPlistIntoNestedHashMaps() {
		// Format 0 as PListAtlasParser reads it; the DOCTYPE's DTD must not be fetched.
		String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\"><dict>\n"
				+ " <key>frames</key><dict>\n"
				+ "  <key>a.png</key><dict>\n"
				+ "   <key>x</key><integer>12</integer>\n"
				+ "   <key>offsetX</key><real>-1.75</real>\n"
				+ "   <key>height</key><string>33</string>\n"
				+ "  </dict>\n"
				+ " </dict>\n"
				+ " <key>metadata</key><dict>\n"
				+ "  <key>size</key><string>{512,256}</string>\n"
				+ "  <key>format</key><integer>0</integer>\n"
				+ " </dict>\n"
				+ "</dict></plist>";
		HashMap<String, Object> root = PlistParser.parse(stream(plist));

		HashMap<String, Object> meta = (HashMap<String, Object>) root.get("metadata");
		assertEquals("{512,256}", PlistParser.getStringValue(meta, "size"));
		// An absent key gives null, not an exception.
		assertNull(PlistParser.getStringValue(meta, "textureFileName"));

		HashMap<String, Object> frames = (HashMap<String, Object>) root.get("frames");
		HashMap<String, Object> frame = (HashMap<String, Object>) frames.get("a.png");
		assertEquals(12, PlistParser.getIntValue(frame, "x"));
		// The real -1.75 comes back as -1, so it is cut toward zero; flooring would give -2.
		assertEquals(-1, PlistParser.getIntValue(frame, "offsetX"));
		// A string that holds digits is converted as well.
		assertEquals(33, PlistParser.getIntValue(frame, "height"));
		// An absent key gives 0.
		assertEquals(0, PlistParser.getIntValue(frame, "offsetY"));
	}

	@Test(expected = RuntimeException.class)
	public void brokenXmlFailsUnchecked() {
		// The input ends inside an open dict; the expected RuntimeException also accepts any
		// subclass of it.
		PlistParser.parse(stream("<plist><dict><key>a</key>"));
	}
}
