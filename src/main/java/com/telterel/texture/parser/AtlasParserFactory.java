/*
 * Picks an atlas parser by the descriptor's exact file extension, has that shared parser instance
 * read the file, and returns it so the caller can ask it for textures; any other extension throws
 * TextureException.
 */
package com.telterel.texture.parser;

import com.telterel.file.FileHandle;
import com.telterel.texture.TextureException;

public class AtlasParserFactory {
	public static BaseAtlasParser parse(FileHandle descriptor) {
		BaseAtlasParser atlasParser = null;
		if (descriptor.getExtension().equals("alt")) {
			RacingAtlasParser.getInstance().parseAtlasFile(descriptor);
			atlasParser = RacingAtlasParser.getInstance();
		} else if (descriptor.getExtension().equals("plist")) {
			PListAtlasParser.getInstance().parseAtlasFile(descriptor);
			atlasParser = PListAtlasParser.getInstance();
		} else if (descriptor.getExtension().equals("json")) {
			JSONAtlasParser.getInstance().parseAtlasFile(descriptor);
			atlasParser = JSONAtlasParser.getInstance();
		} else {
			throw new TextureException("can't find a parser for file: "
					+ descriptor);
		}

		// The same instance is returned for every file of one type, so parsing a second file
		// resets and replaces the entries of the first.
		return atlasParser;
	}

}
