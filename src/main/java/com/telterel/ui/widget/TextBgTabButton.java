/*
 * A tab button with a centred text sprite over its state sprites. Its switchState differs from
 * TabButton's: it takes the text off first and adds it back last, and it appends the state sprite
 * instead of inserting it at index 0. As a result, the text always ends up as the last child.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

public class TextBgTabButton extends TabButton {

	protected FlatSceneNode mText;

	// ////////////////////////////////////////////////////////////
	public TextBgTabButton(String defaultTex, String pressTex, String textTex) {
		super(defaultTex, pressTex);

		addTextSprite(textTex);
	}

	// ////////////////////////////////////////////////////////////
	private void addTextSprite(String textTex) {
		mText = new Sprite(textTex);
		addChild(mText);
		LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
	}

	// ////////////////////////////////////////////////////////////
	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		if (state == newState)
			return;

		// The text is removed first so that the new state sprite can be appended and the text then
		// re-added after it.
		removeChild(mText);

		switch (state) {
		case DEFAULT:
			removeChild(mDefaultSprite);
			break;
		case PRESSED:
			removeChild(mPressedSprite);
			break;
		case SELECTED:
			removeChild(mPressedSprite);
			break;
		default:
			break;
		}

		switch (newState) {
		case DEFAULT:
			addChild(mDefaultSprite);
			break;
		case PRESSED:
			addChild(mPressedSprite);
			break;
		case SELECTED:
			addChild(mPressedSprite);
			break;
		default:
			break;
		}

		addChild(mText);

		state = newState;
	}
}
