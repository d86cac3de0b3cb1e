package com.telterel.texture;

import android.graphics.BitmapFactory;

import com.telterel.Racing;
import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;
import com.telterel.math.FastMath;
import com.telterel.texture.parser.AtlasParserFactory;
import com.telterel.texture.parser.BaseAtlasParser;

import java.util.ArrayList;

/**
 * Every texture by its bare name (no directory, no extension) and every texture file by uri.
 * Texture files go to GL when their first texture is loaded and leave it when the last one is
 * unloaded. In dynamic mode, or off the GL thread, uploads wait in a queue that updateTextures
 * drains, one file per frame while dynamic.
 */
public class TextureManager {
	private static TextureManager instance;

	private final TextureCache textureCache = new TextureCache();
	private final TextureFileCache fileCache = new TextureFileCache();
	private final ArrayList<TextureFile> pending = new ArrayList<TextureFile>();
	private boolean loadDynamic = false;

	/**
	 * The one manager; also stored in Racing.textureManager.
	 */
	public static synchronized TextureManager getInstance() {
		// Synchronized, so two threads cannot each create a manager.
		if (instance == null) {
			instance = new TextureManager();
			Racing.textureManager = instance;
		}
		return instance;
	}

	/**
	 * Parses each path into textures, registers them by name at once and adds them to the group.
	 * An atlas (json, plist, alt) gives one texture per frame; an image (png, jpg) gives one
	 * texture of its real size. A name already registered keeps its first texture.
	 */
	public synchronized void parseTextureArray(String[] paths, TextureGroup group) {
		for (String path : paths) {
			FileHandle file = FileManager.getInstance().FileHandle(path);
			String ext = file.getExtension();
			// The extension is compared case included. Any other extension is parsed as an atlas.
			if (ext.equals("png") || ext.equals("jpg")) {
				// Uses the file name after the last '/', and getFileName gives the registered key.
				String key = BaseAtlasParser.getFileName(path.substring(path.lastIndexOf('/') + 1));
				Texture texture = getTextureByName(key);
				// An already registered name is reused and is still added to this group.
				if (texture == null) {
					TextureFile textureFile = getTextureFileByUri(file.getUri());
					// Textures of one image share one file, so the image goes to GL once.
					if (textureFile == null) {
						textureFile = fileCache.create(file);
					}
					BitmapFactory.Options opts = TextureParser.getOptions(file);
					// The whole image from origin 0,0, at the size TextureParser.getOptions reads.
					texture = new Texture(key, textureFile, 0, 0, opts.outWidth, opts.outHeight);
				}
				addTexture(texture, group);
			} else {
				// The parser is shared and reuses its entries, so take its textures before the next
				// parse.
				for (Texture texture : AtlasParserFactory.parse(file).getTextures()) {
					addTexture(texture, group);
				}
			}
		}
	}

	private void addTexture(Texture texture, TextureGroup group) {
		registerTexture(texture);
		group.addTexture(texture);
	}

	/**
	 * Registers under the texture's key, replacing an earlier entry of that key.
	 */
	public synchronized void registerTexture(ITexture texture) {
		textureCache.put(texture);
	}

	/**
	 * Registers a file under its uri. A different file already under that uri is dropped, with
	 * its GL texture, so fonts can be built again.
	 */
	public synchronized void registerTextureFile(TextureFile file) {
		TextureFile old = fileCache.getByUri(file.getUri());
		// The same object again needs nothing done, and dropping it here would delete its own GL
		// texture.
		if (old == file) {
			return;
		}
		if (old != null) {
			drop(old);
			// The old entry is removed before put, so the uri maps to the new file only.
			fileCache.cache.remove(file.getUri());
		}
		fileCache.put(file);
	}

	public synchronized Texture getTexture(String name) {
		return getTextureByName(name);
	}

	/**
	 * The texture registered under the bare name, or null.
	 */
	public synchronized Texture getTextureByName(String name) {
		ITexture texture = textureCache.getByName(name);
		// Also null when the name belongs to a group.
		return texture instanceof Texture ? (Texture) texture : null;
	}

	public synchronized boolean containTexture(String name) {
		// Unlike getTextureByName, this is true for groups too.
		return textureCache.getByName(name) != null;
	}

	public synchronized TextureFile getTextureFileByUri(String uri) {
		return fileCache.getByUri(uri);
	}

	/**
	 * A new file of an atlas image, its size rounded up to powers of two so that the GL texture
	 * and the UVs share that size.
	 */
	public synchronized TextureFile createTextureFile(FileHandle file, int w, int h) {
		// For example, 300 x 130 becomes 512 x 256.
		return fileCache.create(file, FastMath.nextPOT(w), FastMath.nextPOT(h));
	}

	/**
	 * Counts one reference on the texture's file and uploads the file if it is not in GL yet.
	 */
	public synchronized void load(Texture texture) {
		TextureFile file = texture.getTextureFile();
		// Counted even when the upload is deferred, so an unload before the upload still balances.
		file.increaseRefCount();
		// -1 means not in GL. The pending check keeps one file from being queued twice.
		if (file.getGlBindId() == -1 && !pending.contains(file)) {
			// Uploads need the GL context, which is current only on the GL thread.
			if (loadDynamic || !TextureUtil.isGLThread()) {
				pending.add(file);
			} else {
				file.uploadToHardware();
			}
		}
	}

	/**
	 * Drops one reference; the last one takes the file out of GL (or out of the queue). A file
	 * with no references is left alone.
	 */
	public synchronized void unload(Texture texture) {
		TextureFile file = texture.getTextureFile();
		// Keeps the count from going below zero on extra unloads.
		if (file.getRefCount() <= 0) {
			return;
		}
		file.decreaseRefCount();
		if (file.getRefCount() == 0) {
			drop(file);
		}
	}

	/**
	 * Takes the file out of the queue and out of GL.
	 */
	private void drop(TextureFile file) {
		// Dequeued first, so a file dropped before its turn is never uploaded.
		pending.remove(file);
		if (file.getGlBindId() != -1) {
			TextureUtil.deleteTextureFromHardware(file.getGlBindId());
			// Reset to -1 so that a later load uploads it anew.
			file.resetGlBindId();
		}
	}

	/**
	 * Called every frame on the GL thread: uploads one queued file while loading dynamically, all
	 * of them otherwise.
	 */
	public synchronized void updateTextures() {
		while (!pending.isEmpty()) {
			// Taken from the front, so files upload in the order they were queued.
			pending.remove(0).uploadToHardware();
			if (loadDynamic) {
				break;
			}
		}
	}

	/**
	 * After the GL context was lost: every file that was in GL is uploaded again.
	 */
	public synchronized void reloadTextures() {
		for (TextureFile file : fileCache.cache.values()) {
			if (file.getGlBindId() != -1) {
				// No delete is sent, because the old id went with the lost context. Files with no
				// references stay out of GL.
				file.resetGlBindId();
				file.uploadToHardware();
			}
		}
	}

	public synchronized void setLoadDynamic(boolean dynamic) {
		loadDynamic = dynamic;
	}

	public synchronized boolean isAllTextureLoaded() {
		return pending.isEmpty();
	}
}
