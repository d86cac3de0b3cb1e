/*
 * Holds the frame entries that a subclass's parseAtlasFile fills through allocateTextureData, and
 * turns them into Texture objects on request. A subclass calls super.parseAtlasFile first, which
 * returns the previous entries to the TextureData pool and records the atlas file, then resolves
 * its image beside the atlas with getTextureFile. getTexture and getTextures go through
 * TextureManager, reusing a texture already held under the entry's last name segment and reusing
 * or creating the texture file for the entry's image.
 */
package com.telterel.texture.parser;

import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureException;
import com.telterel.texture.TextureFile;
import com.telterel.texture.TextureManager;

import java.util.ArrayList;

/**
 * The base class of parser.
 */
public abstract class BaseAtlasParser {
	protected static final String DEBUG_KEY = "AtlasParser";
	protected FileHandle mAtlasFile;
	protected FileHandle mImageFile;
	/**
	 * The entries are pooled objects owned by this list until reset pushes them back, so they
	 * should not be kept across parses.
	 */
	private ArrayList<TextureData> mTextureDatas = new ArrayList<TextureData>();

	protected int mImageFileWidth;
	protected int mImageFileHeight;

	protected void reset() {
		synchronized (mTextureDatas) {
			int size = mTextureDatas.size();
			for (int i = 0; i < size; i++) {
				TextureData data = mTextureDatas.get(i);
				TextureData.releaseTemp(data);
			}
			mTextureDatas.clear();
		}
	}

	protected TextureData allocateTextureData() {
		TextureData data = TextureData.getTemp();
		synchronized (mTextureDatas) {
			mTextureDatas.add(data);
		}
		return data;
	}

	protected void parseAtlasFile(FileHandle descriptor) {
		reset();
		mAtlasFile = descriptor;
	}

	/**
	 * Get texture by name.
	 * 
	 * @param name
	 *            Name used in atlas file.
	 * @return the texture, or null if no entry has that name
	 */
	public Texture getTexture(String name) {
		Texture texture = null;
		TextureData data = null;

		// Linear search where the first entry with an equal name wins, so duplicate names after
		// extension stripping resolve to the earlier one.
		for (TextureData arrayData : mTextureDatas) {
			if (arrayData.name.equals(name)) {
				data = arrayData;
				break;
			}
		}

		if (data != null) {
			texture = getTextureFromData(data);
		}

		return texture;
	}

	public ArrayList<Texture> getTextures() {
		ArrayList<Texture> textures = new ArrayList<Texture>();
		Texture texture;
		for (TextureData data : mTextureDatas) {
			texture = getTextureFromData(data);
			textures.add(texture);
		}

		return textures;
	}

	private Texture getTextureFromData(TextureData data) {
		String textureName = getTextureSingleKey(data);
		Texture texture;
		// An existing texture under this key is returned as is, and this entry's coordinates are
		// not used.
		if (TextureManager.getInstance().containTexture(textureName)) {
			texture = TextureManager.getInstance().getTextureByName(
					textureName);
		} else {
			TextureFile textureFile = TextureManager.getInstance()
					.getTextureFileByUri(data.imageFile.getPath());
			if (textureFile == null) {
				textureFile = TextureManager.getInstance().createTextureFile(
						data.imageFile, data.imageWidth, data.imageHeight);
			}

			if (textureFile == null) {
				throw new TextureException("AtlasParser: can't creat texture file "
						+ data.imageFile);
			}

			// Only trimmed entries pass their offset and original size to the Texture.
			if (data.isTrimmed) {
				texture = new Texture(textureName, textureFile, data.u0_coord,
						data.v0_coord, data.width, data.height, data.isRotated,
						data.isTrimmed, data.offset_x, data.offset_y,
						data.original_width, data.original_height);
			} else {
				texture = new Texture(textureName, textureFile, data.u0_coord,
						data.v0_coord, data.width, data.height, data.isRotated);
			}

			texture.setRotated(data.isRotated);
		}

		return texture;
	}

	/**
	 * Resolves imageName in the atlas's directory with the atlas's file type, e.g. "ui/menu.plist"
	 * with "menu.png" gives "ui/menu.png"; a path without a slash makes substring throw.
	 */
	protected FileHandle getTextureFile(String imageName) {
		String parent = mAtlasFile.getPath();
		int dirIndex = parent.lastIndexOf("/");
		String dirName = parent.substring(0, dirIndex);
		String path = dirName + "/" + imageName;
		return FileManager.getInstance().FileHandle(path, mAtlasFile.getType());
	}

	protected String getTextureKey(TextureData data) {
		String imageFile = data.imageFile.getPath();
		int dirIndex = imageFile.lastIndexOf("/");
		String dirName = imageFile.substring(0, dirIndex);
		return dirName + "/" + data.name;
	}
	
	/**
	 * E.g. "icons/ok" becomes "ok", so sprites with the same final segment map to the same
	 * TextureManager key.
	 */
	protected String getTextureSingleKey(TextureData data) {
		String ret = data.name;
		//some sprite file use path structure, we just use the last element for a key
		String[] checkStrings = ret.split("/");
		ret = checkStrings[checkStrings.length-1];
		
		return ret;
	}

	/**
	 * Only the last extension is removed: "hero.run.png" gives "hero.run", and a name without a
	 * dot comes back unchanged.
	 */
	public static String getFileName(String name) {
		String ret = name;
		int pindex = ret.lastIndexOf('.');
		if (pindex != -1) {
			ret = ret.substring(0, pindex);
		}
		return ret;
	}
}
