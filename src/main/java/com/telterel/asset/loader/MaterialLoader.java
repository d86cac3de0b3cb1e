package com.telterel.asset.loader;

import com.telterel.asset.AssetInfo;
import com.telterel.material.Material;

import java.util.HashMap;

/**
 * Reads .material files into named Material templates that the model parser finds with
 * getMaterial(name).
 *
 * File format (UTF-8 plain text, one statement per line):
 * <pre>
 * # a comment: lines whose first non-blank character is '#' are skipped, as are blank lines
 * material &lt;name&gt;
 * setQueueID &lt;int&gt;
 * setDepthWrite true|false
 * setDepthTest true|false
 * </pre>
 * - Each line is trimmed and split on runs of spaces or tabs; keys are case-sensitive.
 * - "material &lt;name&gt;" starts a block that runs to the next "material" line or the end of the
 *   file. The name is one token without spaces; it is the name the model data's mesh records give
 *   (see FBXParser).
 * - Every other key is the Material setter of the same name with one argument:
 *   setQueueID = render queue (lower draws first; default 50, the main queue),
 *   setDepthWrite / setDepthTest = depth buffer write / test (both default true; the value
 *   "true", in any case, turns it on, any other value off).
 *   A key left out keeps the default of new Material(): depth test and write on, back faces
 *   culled, premultiplied-alpha blending, queue 50.
 * - A block carries no texture: the model parser clones the template and puts the mesh's
 *   texture in the clone's pass 0, texture unit 0.
 * - Loading a name that is already known replaces the earlier material; files are loaded again on
 *   every game start.
 * - A key outside a block, an unknown key or a missing argument throws a RuntimeException naming
 *   the file and line.
 *
 * Example:
 * <pre>
 * material moto_body
 * setQueueID 50
 *
 * material moto_shadow
 * setQueueID 60
 * setDepthWrite false
 * </pre>
 */
public class MaterialLoader {
	private static MaterialLoader instance;

	private final HashMap<String, Material> materials = new HashMap<String, Material>();

	/**
	 * Created on first use; synchronized so that two threads get the same loader.
	 */
	public static synchronized MaterialLoader getInstance() {
		if (instance == null) {
			instance = new MaterialLoader();
		}
		return instance;
	}

	/**
	 * Reads every block of the file and registers it by name.
	 */
	public void load(AssetInfo info) {
		// The whole file is read at once; \n and \r\n line ends both split.
		String[] lines = info.getFile().readString().split("\r?\n");
		Material current = null;
		for (int i = 0; i < lines.length; i++) {
			// i stays the raw line index, so errors give the file's 1-based line even after
			// skipped lines.
			String line = lines[i].trim();
			// '#' counts only at the start of a line; a comment after a statement adds tokens and
			// fails the check below.
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] t = line.split("\\s+");
			String where = info.getFile().getPath() + ":" + (i + 1);
			// Exactly two tokens: a name with spaces, an extra word or a missing value all throw.
			if (t.length != 2) {
				throw new RuntimeException(where + ": expected a key and one value: " + line);
			}
			if (t[0].equals("material")) {
				current = new Material();
				materials.put(t[1], current);
			} else if (current == null) {
				throw new RuntimeException(where + ": key outside a material block: " + line);
			} else if (t[0].equals("setQueueID")) {
				// A value that is not an integer throws NumberFormatException from parseInt.
				current.setQueueID(Integer.parseInt(t[1]));
			} else if (t[0].equals("setDepthWrite")) {
				// parseBoolean never throws: "TRUE" turns it on, while "yes" or "1" turns it off.
				current.setDepthWrite(Boolean.parseBoolean(t[1]));
			} else if (t[0].equals("setDepthTest")) {
				current.setDepthTest(Boolean.parseBoolean(t[1]));
			} else {
				throw new RuntimeException(where + ": unknown key: " + line);
			}
		}
	}

	/**
	 * The template registered under name, or null. Clone it before changing it per mesh.
	 */
	public Material getMaterial(String name) {
		return materials.get(name);
	}
}
