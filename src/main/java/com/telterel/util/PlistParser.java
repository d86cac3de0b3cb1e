package com.telterel.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads XML property lists as far as the atlas parser needs: a dict becomes a HashMap, any other
 * value its text.
 */
public class PlistParser {

	/** Parses the stream (and closes it); the root dict is returned. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> parse(InputStream in) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// The DOCTYPE names a DTD on the web; never fetch it.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			// Takes either a dict wrapped in plist or a bare dict root; text before the dict is
			// skipped.
			Element dict = "plist".equals(root.getTagName()) ? firstElement(root.getFirstChild()) : root;
			// A root that is not a dict gives a String, which fails this cast and is reported as
			// the parse error below.
			return (HashMap<String, Object>) parseValue(dict);
		} catch (Exception e) {
			throw new RuntimeException("can not parse plist", e);
		} finally {
			try {
				// Closed after success and after failure; a failing close is ignored.
				in.close();
			} catch (Exception e) {
				// nothing left to do
			}
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static Object parseValue(Element e) {
		if (!e.getTagName().equals("dict")) {
			// Any element other than a dict, arrays included, becomes its concatenated text.
			return e.getTextContent();
		}
		HashMap<String, Object> dict = new HashMap<String, Object>();
		// Children alternate: <key>name</key> then the value element.
		Element key = firstElement(e.getFirstChild());
		while (key != null) {
			Element value = firstElement(key.getNextSibling());
			// A key with no value element after it maps to null and ends the dict; a repeated key
			// keeps the last value.
			dict.put(key.getTextContent(), value == null ? null : parseValue(value));
			key = value == null ? null : firstElement(value.getNextSibling());
		}
		return dict;
	}

	/** The value as text, or null when the key is absent. */
	public static String getStringValue(HashMap<String, Object> dict, String key) {
		Object value = dict.get(key);
		return value == null ? null : value.toString();
	}

	/** Integer and real values are truncated to int; an absent key gives 0. */
	public static int getIntValue(HashMap<String, Object> dict, String key) {
		Object value = dict.get(key);
		// Parsed as double, so "12.7" gives 12 and "-3.9" gives -3; text that is not a number
		// throws NumberFormatException.
		return value == null ? 0 : (int) Double.parseDouble(value.toString().trim());
	}
}
