/*
 * Texture that holds other textures and groups, which can be looked up by index or by key.
 */
package com.telterel.texture;

public interface ITextureGroup extends ITexture{
	public ITexture getTexture(int index);
	public ITexture getTexture(String key);
	public ITextureGroup getTextureGroup(String key);
	public boolean containTexture(String key);
	public boolean containTextureGroup(String key);
}
