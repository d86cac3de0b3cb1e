/*
 * Reads a property-list atlas with PlistParser, takes the image name and size from "metadata" or
 * else from a png or jpg with the atlas's base name, then turns each "frames" entry into a trimmed
 * TextureData. getInstance hands out one shared instance.
 */
package com.telterel.texture.parser;

import android.graphics.BitmapFactory;

import com.telterel.file.FileHandle;
import com.telterel.texture.TextureParser;
import com.telterel.util.PlistParser;

import java.util.HashMap;
import java.util.Iterator;

public class PListAtlasParser extends BaseAtlasParser {

	private static PListAtlasParser INSTANCE;

	public static PListAtlasParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PListAtlasParser();
		}

		return INSTANCE;
	}

	public PListAtlasParser() {

	}

	@Override
	protected void parseAtlasFile(FileHandle descriptor) {
		super.parseAtlasFile(descriptor);
		HashMap<String, Object> rootDict = PlistParser
				.parse(mAtlasFile.read());
		this.reorgenize(rootDict);
	}

	@SuppressWarnings("unchecked")
	private void reorgenize(HashMap<String, Object> dic) {
		HashMap<String, Object> metaData = (HashMap<String, Object>) dic
				.get("metadata");

		// The image must be resolved before parseFrames, because every entry copies mImageFile and
		// its size.
		if (metaData != null) {
			parseImageInfo(metaData);
		} else {
			// no metadata: look for a png, then a jpg, named after the plist
			String atlasPath = mAtlasFile.getPath();
			int dirIndex = atlasPath.lastIndexOf("/");
			int extendIndex = atlasPath.lastIndexOf(".");
			// E.g. "ui/menu.plist" gives "menu", so "ui/menu.png" is tried and then "ui/menu.jpg".
			String atlasName = atlasPath.substring(dirIndex + 1, extendIndex);
			
			String imageName = atlasName + ".png";
			FileHandle imageFile = this.getTextureFile(imageName);
			if (!imageFile.exist()) {
				imageName = atlasName + ".jpg";
				imageFile = this.getTextureFile(imageName);
				if (!imageFile.exist()) {
					throw new Error(
							"can not find image file for the plist: " + mAtlasFile);
				}
			}
			// The size is read from the outWidth and outHeight in the options
			// TextureParser.getOptions returns for the image.
			BitmapFactory.Options options = TextureParser.getOptions(imageFile);
			mImageFileWidth = options.outWidth;
			mImageFileHeight = options.outHeight;

			mImageFile = imageFile;
		}

		HashMap<String, Object> frames = (HashMap<String, Object>) dic
				.get("frames");
		parseFrames(frames);
	}

	private void parseImageInfo(HashMap<String, Object> metaData) {
		String size = PlistParser.getStringValue(metaData, "size");
		int index = size.indexOf(",");
		// size is a string such as "{512,256}": the text between the first character and the comma
		// is the width and the text between the comma and the last character the height, giving
		// 512 and 256.
		mImageFileWidth = Integer.parseInt(size.substring(1, index));
		mImageFileHeight = Integer
				.parseInt(size.substring(index + 1, size.length() - 1));

		String imageName = PlistParser.getStringValue(metaData,
				"textureFileName");

		this.mImageFile = getTextureFile(imageName);
	}

	@SuppressWarnings("unchecked")
	private void parseFrames(HashMap<String, Object> framesDic) {
		Iterator<String> keyInterator = framesDic.keySet().iterator();
		HashMap<String, Object> textureDic;
		while (keyInterator.hasNext()) {
			String key = keyInterator.next();

			textureDic = (HashMap<String, Object>) framesDic.get(key);

			TextureData data = allocateTextureData();
			data.name =getFileName(key);
			data.imageWidth = mImageFileWidth;
			data.imageHeight = mImageFileHeight;
			data.imageFile = mImageFile;

			parseSingleFrame(data, textureDic);
		}
	}

	private void parseSingleFrame(TextureData data,
			HashMap<String, Object> frameDic) {
		data.u0_coord = PlistParser.getIntValue(frameDic, "x");
		data.v0_coord = PlistParser.getIntValue(frameDic, "y");
		data.width = PlistParser.getIntValue(frameDic, "width");
		data.height = PlistParser.getIntValue(frameDic, "height");
		data.offset_x = PlistParser.getIntValue(frameDic, "offsetX");
		data.offset_y = PlistParser.getIntValue(frameDic, "offsetY");
		data.original_width = PlistParser.getIntValue(frameDic, "originalWidth");
		data.original_height = PlistParser
				.getIntValue(frameDic, "originalHeight");
		
		//offset caculate
		data.offset_x = (int)(data.original_width/2.0f + data.offset_x - data.width/2.0f);
		data.offset_y = (int)(data.original_height/2.0f - data.offset_y - data.height/2.0f);
		// Every plist entry is marked trimmed, and isRotated keeps the false set by getTemp.
		data.isTrimmed = true;
	}

}
