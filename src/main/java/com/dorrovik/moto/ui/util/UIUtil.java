/*
 * Helpers that set textures on a BitmapButton's state children or on a Sprite, resolving texture
 * names through the TextureManager singleton.
 */
package com.dorrovik.moto.ui.util;

import com.telterel.scene.flat.Sprite;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;
import com.telterel.ui.BitmapButton;

public class UIUtil {

	public static void setButtonTexture(BitmapButton button,
			Texture defaultTexture, Texture selectedTexture) {
		
		// Child 1 receives the selected texture and child 2 the default one; the button must
		// already have both children.
		button.getChild(1).setTexture(selectedTexture);
		button.getChild(2).setTexture(defaultTexture);
	}

	public static void setButtonTexture(BitmapButton button,
			String defaultTexture, String selectedTexture) {
		
		Texture dt = TextureManager.getInstance()
				.getTexture(defaultTexture);

		Texture st = TextureManager.getInstance()
				.getTexture(selectedTexture);
		setButtonTexture(button, dt, st);
	}
	
	public static void setSpriteTexture(Sprite sp,String tex){
		sp.setTexture(TextureManager.getInstance().getTexture(tex));
	}
}
