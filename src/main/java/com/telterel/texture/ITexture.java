/*
 * Contract for textures that have a string key, a type, loading and unloading, and registration.
 */
package com.telterel.texture;

public interface ITexture {
	public void clear();
	public String getKey();
	public TextureType getType();
	public void setKey(String key);
	
	public void load();
	public void unload();
	public void register();
}
