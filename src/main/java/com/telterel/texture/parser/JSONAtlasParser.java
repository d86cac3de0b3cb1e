/*
 * Reads a JSON atlas whose "meta" object gives the image name and size and whose "frames" object
 * holds one object per sprite, storing one entry per frame through the base class. getInstance
 * hands out one shared instance.
 */
package com.telterel.texture.parser;

import com.telterel.file.FileHandle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONAtlasParser extends BaseAtlasParser {
	private static JSONAtlasParser INSTANCE;

	public static JSONAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new JSONAtlasParser();
		}

		return INSTANCE;
	}

	public JSONAtlasParser() {
	}

	@Override
	protected void parseAtlasFile(FileHandle descriptor) {
		super.parseAtlasFile(descriptor);
		String jsonString = this.mAtlasFile.readString();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONObject meta = jsonObject.getJSONObject("meta");
			JSONObject size = meta.getJSONObject("size");
			mImageFileWidth = size.getInt("w");
			mImageFileHeight = size.getInt("h");
			String imageFileName = meta.getString("image");
			this.mImageFile = getTextureFile(imageFileName);
			
			JSONObject framesObj = jsonObject.getJSONObject("frames");
			@SuppressWarnings("rawtypes")
			Iterator itr = framesObj.keys();
			while (itr.hasNext()) {
				String key = (String) itr.next();
				// Frame keys lose their extension, e.g. "hero.png" is stored as "hero".
				JSONObject subObject = framesObj.getJSONObject(key);
				TextureData data = allocateTextureData();
				data.name = getFileName(key);
				data.isTrimmed = subObject.getBoolean("trimmed");
				data.isRotated = subObject.getBoolean("rotated");
				data.imageWidth = mImageFileWidth;
				data.imageHeight = mImageFileHeight;
				data.imageFile = mImageFile;
				// sourceSize is the untrimmed size and spriteSourceSize's x and y the trimmed
				// region's offset inside it; both are read only for trimmed frames.
				if (data.isTrimmed) {
					JSONObject original = subObject.getJSONObject("sourceSize");
					data.original_width = original.getInt("w");
					data.original_height = original.getInt("h");
					JSONObject offset = subObject.getJSONObject("spriteSourceSize");
					data.offset_x = offset.getInt("x");
					data.offset_y = offset.getInt("y");
				}
				// frame x, y, w and h give the region's position and size in pixels within the
				// atlas image.
				JSONObject frame = subObject.getJSONObject("frame");
				data.width = frame.getInt("w");
				data.height = frame.getInt("h");
				data.u0_coord = frame.getInt("x");
				data.v0_coord = frame.getInt("y");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
