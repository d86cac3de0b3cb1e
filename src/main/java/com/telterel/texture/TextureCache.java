/*
 * Maps texture keys to ITexture objects; the package-private members limit its use to the texture
 * package.
 */
package com.telterel.texture;

import java.util.HashMap;

public class TextureCache {
	protected final HashMap<String, ITexture> cache = new HashMap<String, ITexture>();
	
	TextureCache() {}
	
	void put(ITexture texture) {
		if(texture == null) {
			throw new TextureException("can't put a null texture to the cache");
		}
		// A texture whose key is already present replaces the one stored before.
		cache.put(texture.getKey(), texture);
	}
	
	void put(ITexture[] textures) {
		for(int i = 0; i < textures.length; i++) {
			// On a null element the put throws, and the elements before it stay cached.
			put(textures[i]);
		}
	}
	
	ITexture getByName(String name) {
		return cache.get(name);
	}
}
