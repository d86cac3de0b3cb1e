/*
 * Shows a texture cut to a fraction of its size. fillEntity draws one quad from the origin whose
 * vertex size and texture extent are both the full size times _percent, along the width for
 * Landscape or along the height for Portrait. The constructor sets up a one-quad textured entity,
 * binds the named texture, sizes the widget to the texture and applies the current percent.
 */
package com.telterel.ui.widget;

import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;

public class RectProgress extends TextureProgress {

	// ////////////////////////////////////////////
	/**
	 * 进度朝向
	 */
	public enum Toward {
		/** 水平进度:从左至右 */
		Landscape,
		/** 垂直进度:从底至顶 */
		Portrait
	}

	// ////////////////////////////////////////////
	private Toward toward = Toward.Landscape;

	public RectProgress(String texture) {
		this(texture, Toward.Landscape);
	}

	public RectProgress(String textureKey, Toward toward) {
		super();

		this.toward = toward;

		// The entity is made for a single quad, and fillEntity adds exactly one.
		SimpleEntity entiy = QuadFiller.getInstance().getTextureEntity(1, null);
		entiy.setUseTexture(true);
		setEntity(entiy);

		Texture tex = TextureManager.getInstance().getTextureByName(textureKey);
		setTexture(tex);

		setWidthHeight(tex.getWidth(), tex.getHeight());

		setPercent(_percent);
	}

	// /////////////////////////////////////////////////////
	@Override
	public void fillEntity() {
		SimpleEntity entity = getEntity();
		Texture texture = entity.getTexture();

		entity.postionZero();

		Vector2f tempVlb = Vector2f.getTemp();
		Vector2f tempVrt = Vector2f.getTemp();
		Vector2f tempTlb = Vector2f.getTemp();
		Vector2f tempTrt = Vector2f.getTemp();

		if (toward == Toward.Landscape) {
			tempVlb.set(0, 0);
			// Vertex width and texture width are scaled by the same percent, so the image is
			// cropped, not squeezed. For example, width 200 at percent 0.25 gives a quad 50 wide
			// showing the left quarter of the texture.
			tempVrt.set(getWidth() * _percent, getHeight());
			tempTlb.set(0, 0);
			tempTrt.set(texture.getWidth() * _percent, texture.getHeight());
		} else {
			tempVlb.set(0, 0);
			tempVrt.set(getWidth(), getHeight() * _percent);
			tempTlb.set(0, 0);
			tempTrt.set(texture.getWidth(), texture.getHeight() * _percent);
		}

		QuadFiller.getInstance().addOriginalQuad(tempVlb, tempVrt, tempTlb, tempTrt, texture, entity);

		Vector2f.releaseTemp(tempVlb);
		Vector2f.releaseTemp(tempVrt);
		Vector2f.releaseTemp(tempTlb);
		Vector2f.releaseTemp(tempTrt);

		entity.postionZero();
	}

}
