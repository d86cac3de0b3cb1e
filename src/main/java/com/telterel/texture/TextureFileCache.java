/*
 * Makes and holds TextureFile objects keyed by file URI, and rejects a second file with the same
 * URI. create builds the file from its handle, decoding bounds or using an explicit size, while
 * put adopts a file that was built elsewhere. Each path stores the object and returns it by
 * looking it up again under the same URI. getByUri returns null for URIs that were never added.
 */
package com.telterel.texture;

import com.telterel.file.FileHandle;

import java.util.HashMap;

public class TextureFileCache {
	protected final HashMap<String, TextureFile> cache = new HashMap<String, TextureFile>();
	
	TextureFileCache() { }
	
	TextureFile create(FileHandle file) {
		// A null handle throws here too, and its message then shows "null" instead of a URI.
		if(file == null || cache.containsKey(file.getUri())) {
			throw new TextureException("duplicated texture file uri: " + file);
		}
		
		TextureFile fileObj = new TextureFile(file);
		cache.put(fileObj.getUri(), fileObj);
		return cache.get(file.getUri());
	}

	
	TextureFile create(FileHandle file, int w, int h) {
		if(file == null || cache.containsKey(file.getUri())) {
			throw new TextureException("duplicated texture file uri: " + file);
		}
		
		TextureFile fileObj = new TextureFile(file, w, h);
		cache.put(fileObj.getUri(), fileObj);
		return cache.get(file.getUri());
	}

	TextureFile put(TextureFile textureFile) {
		if(textureFile == null) {
			throw new TextureException("can't put a null textureFile to the cache");
		}
		// getFile is checked before getUri, so a file built without a handle is rejected rather
		// than failing inside getUri.
		if(textureFile.getFile() == null || cache.containsKey(textureFile.getUri())) {
			throw new TextureException("duplicated texture file: " + textureFile.getFile());
		}
		
		cache.put(textureFile.getUri(), textureFile);
		return cache.get(textureFile.getUri());
	}
	
	TextureFile getByUri(String uri) {
		return cache.get(uri);
	}
}
