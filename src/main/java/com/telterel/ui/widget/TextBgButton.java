/*
 * Adds a centred label over a BitmapButton's background images. The label is either a Sprite made
 * from a texture name or any scene node passed in. Both paths store the node in mText, add it as a
 * child and centre it in the button. layout can later realign it with an offset.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

public class TextBgButton extends BitmapButton {

	protected FlatSceneNode mText;

	// ////////////////////////////////////////////////////////////
	public TextBgButton(String defaultTex, String pressTex, String textTex) {
		super(defaultTex, pressTex);
		addTextSprite(textTex);
	}

	public TextBgButton(String defaultTex, String pressTex, String disableTex, String textTex) {
		super(defaultTex, pressTex, disableTex);
		addTextSprite(textTex);
	}

	public TextBgButton(String defaultTex, String pressTex, FlatSceneNode text) {
		super(defaultTex, pressTex);
		addPlainText(text);
	}

	public TextBgButton(String defaultTex, String pressTex, String disableTex, FlatSceneNode text) {
		super(defaultTex, pressTex, disableTex);
		addPlainText(text);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	private void addPlainText(FlatSceneNode text) {
		// The given node is used as it is, and this button adds it as its own child.
		this.mText = text;
		addChild(mText);
		LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
	}

	private void addTextSprite(String textTex) {
		mText = new Sprite(textTex);
		addChild(mText);
		LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
	}

	/**
	 * Only the label moves; the background stays where BitmapButton put it. mText is set by every
	 * constructor, so this can be called on any instance.
	 */
	public void layout(AlignType from, AlignType to, float offsetX, float offsetY) {
		LayoutUtil.layoutToParent(mText, from, to, offsetX, offsetY);
	}

	// ////////////////////////////////////////////////////////////
	public FlatSceneNode getTextNode() {
		return mText;
	}

}
