/*
 * Reads a line-based text atlas in which each line starts with a keyword: "file" names the image
 * and gives its width and height as name=value tokens, "trim_edges" selects the layout of later
 * "texture" lines, and each "texture" line becomes one entry. Blank lines and lines with other
 * first words are skipped. getInstance hands out one shared instance.
 */
package com.telterel.texture.parser;

import com.telterel.file.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class RacingAtlasParser extends BaseAtlasParser {
	private static final String ATLAS = "file";
	private static final String TRIM_EDGES = "trim_edges";
	private static final String TEXTURE = "texture";

	private static RacingAtlasParser INSTANCE;

	public static RacingAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RacingAtlasParser();
		}

		return INSTANCE;
	}

	/**
	 * Set by a trim_edges line and kept for all following texture lines; the overridden reset
	 * clears it so one file's setting does not carry into the next parse.
	 */
	private boolean trimEdges = false;

	public RacingAtlasParser() {
		super();
	}

	@Override
	protected void parseAtlasFile(FileHandle descriptor) {
		super.parseAtlasFile(descriptor);
		try {
			parse(descriptor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reset() {
		super.reset();
		trimEdges = false;
	}

	private void parse(FileHandle descriptor) throws IOException {
		InputStream stream = descriptor.read();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream),
				8192);
		String line;
		String[] splits;
		try {
			while ((line = reader.readLine()) != null) {
				StringTokenizer tokenizer = new StringTokenizer(line, " ");
				int count = tokenizer.countTokens();
				if (count == 0)
					continue;

				String paramName = tokenizer.nextToken();
				if (paramName.equals(ATLAS)) {
					String imageName = tokenizer.nextToken();
					mImageFile = getTextureFile(imageName);
					// Tokens are read by position, e.g. "file atlas.png width=512 height=256":
					// only the text after the last '=' is parsed, giving 512 and then 256.
					splits = tokenizer.nextToken().split("=");
					mImageFileWidth = Integer
							.parseInt(splits[splits.length - 1]);
					splits = tokenizer.nextToken().split("=");
					mImageFileHeight = Integer.parseInt(splits[splits.length - 1]);

				} else if (paramName.equals(TEXTURE)) {
					TextureData data = allocateTextureData();
					// Texture lines take the image from the latest file line, so that line has to
					// come before them.
					data.imageFile = mImageFile;
					data.imageWidth = mImageFileWidth;
					data.imageHeight = mImageFileHeight;

					if (trimEdges) {
						// texture_name original_w original_h cropped_x cropped_y
						// cropped_w cropped_h x y
						data.name = tokenizer.nextToken();
						data.original_width = Integer.parseInt(tokenizer.nextToken());
						data.original_height = Integer.parseInt(tokenizer
								.nextToken());
						data.offset_x = Integer.parseInt(tokenizer.nextToken());
						data.offset_y = Integer.parseInt(tokenizer.nextToken());

						data.width = Integer.parseInt(tokenizer.nextToken());
						data.height = Integer.parseInt(tokenizer.nextToken());
						data.u0_coord = Integer.parseInt(tokenizer.nextToken());
						data.v0_coord = Integer.parseInt(tokenizer.nextToken());

						data.isTrimmed = true;
						data.isRotated = false;
					} else {
						// texture_name w h x y
						data.name = tokenizer.nextToken();
						data.width = Integer.parseInt(tokenizer.nextToken());
						data.height = Integer.parseInt(tokenizer.nextToken());
						data.u0_coord = Integer.parseInt(tokenizer.nextToken());
						data.v0_coord = Integer.parseInt(tokenizer.nextToken());
						data.isTrimmed = false;
						data.isRotated = false;
					}
				} else if (paramName.equals(TRIM_EDGES)) {
					// Only the exact token "True" turns trimming on; "true" or "1" leave it off.
					trimEdges = tokenizer.nextToken().equals("True");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader and stream are closed on every path; an IOException from closing reaches
			// parseAtlasFile, which prints it.
			reader.close();
			stream.close();
		}
	}

}
