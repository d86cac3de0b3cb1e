/*
 * A flat scene node that can be created empty, around a ready-made SimpleEntity (marked with
 * _usePredefinedEntity), or from a texture name, in which case the texture's size becomes the node
 * size.
 */
package com.telterel.scene.flat;

import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;

public class Sprite extends FlatSceneNode
{
	public Sprite()
	{
		super();
	}
	
	public Sprite(SimpleEntity ent)
	{
		super();
		setEntity(ent);
		_usePredefinedEntity = true;
	}
	
	public Sprite(String tex)
	{
		Texture texture = TextureManager.getInstance().getTextureByName(tex);
		setTexture(texture);
		setWidthHeight(texture.getWidth(), texture.getHeight());
	}
}
