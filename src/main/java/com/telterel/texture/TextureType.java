package com.telterel.texture;

/**
 * Kind of an ITexture: a single texture or a group of textures.
 */
public enum TextureType {
	/**
	 * Kinds of an ITexture.
	 */
	Texture, TextureGroup
}
