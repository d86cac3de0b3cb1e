/*
 * Keeps members both in a list, which load, unload and register walk, and in a map by key for
 * lookups; a member that is itself a group is found through getTextureGroup.
 */
package com.telterel.texture;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Textures (and groups) loaded, unloaded and registered together, in the order they were added.
 */
public class TextureGroup implements ITextureGroup {
	private String key;
	private final ArrayList<ITexture> textures = new ArrayList<ITexture>();
	private final HashMap<String, ITexture> byKey = new HashMap<String, ITexture>();

	public TextureGroup(String key) {
		this.key = key;
	}

	public void addTexture(ITexture texture) {
		textures.add(texture);
		// A repeated key stays twice in the list, but the map keeps only the latest texture, so
		// both are loaded while a lookup finds the newer one.
		byKey.put(texture.getKey(), texture);
	}

	@Override
	public ITexture getTexture(int index) {
		return textures.get(index);
	}

	@Override
	public ITexture getTexture(String key) {
		return byKey.get(key);
	}

	@Override
	public ITextureGroup getTextureGroup(String key) {
		ITexture t = byKey.get(key);
		// Null both for a missing key and for a member that is a plain texture.
		return t instanceof ITextureGroup ? (ITextureGroup) t : null;
	}

	@Override
	public boolean containTexture(String key) {
		return byKey.containsKey(key);
	}

	@Override
	public boolean containTextureGroup(String key) {
		return getTextureGroup(key) != null;
	}

	@Override
	public void clear() {
		// Only forgets the members; nothing is unloaded here.
		textures.clear();
		byKey.clear();
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		// Groups holding this one keep it in their maps under the key it had when it was added.
		this.key = key;
	}

	@Override
	public TextureType getType() {
		return TextureType.TextureGroup;
	}

	/**
	 * Loads every member; each load counts one reference on its texture file.
	 */
	@Override
	public void load() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).load();
		}
	}

	@Override
	public void unload() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).unload();
		}
	}

	@Override
	public void register() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).register();
		}
	}
}
