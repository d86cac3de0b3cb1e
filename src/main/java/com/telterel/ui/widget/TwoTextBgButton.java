/*
 * Background button with a second text node that is shown only while disabled. Both constructors
 * add that node hidden and centred on the button. A state switch hides the old state's sprite
 * before showing the new one, and swaps the two text nodes on entering or leaving DISABLED.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

/**
 * 文字 背景 按钮 包含4种状态 （也可以只有一个背景，用于响应各种事件） { 默认 按下 选择 禁用 }
 * 
 */
public class TwoTextBgButton extends TextBgButton {

	protected FlatSceneNode _mTextDisable; // 禁用时的文字

	public TwoTextBgButton(String default_tex, String on_pressed_tex, String disable_tex, String text, String text_disable) {
		super(default_tex, on_pressed_tex, disable_tex, text);
		_mTextDisable = new Sprite(text_disable);
		addTextDisable();
	}

	public TwoTextBgButton(String default_tex, String on_pressed_tex, String disable_tex, FlatSceneNode text, FlatSceneNode text_disable) {
		super(default_tex, on_pressed_tex, disable_tex, text);
		_mTextDisable = text_disable;
		addTextDisable();
	}

	/**
	 * The node is added as a child before layout, because centring is done relative to its parent.
	 */
	private void addTextDisable() {
		_mTextDisable.setVisible(false);
		addChild(_mTextDisable);
		LayoutUtil.layoutToParent(_mTextDisable, AlignType.CENTER, AlignType.CENTER);
	}

	/**
	 * 状态切换
	 */
	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		// Switching to the current state is ignored, so no visibility is toggled.
		if (state != newState) {
			switch (state) {
			case DEFAULT:
				mDefaultSprite.setVisible(false);
				break;
			case PRESSED:
				mPressedSprite.setVisible(false);
				break;
			// SELECTED shares the pressed sprite with PRESSED. Moving between those two states
			// hides and then shows the same sprite, which leaves it visible.
			case SELECTED:
				mPressedSprite.setVisible(false);
				break;
			// Only DISABLED swaps the text node: it shows the disabled text in place of the normal
			// text from the parent class.
			case DISABLED:
				mDisabledSprite.setVisible(false);
				_mTextDisable.setVisible(false);
				mText.setVisible(true);
				break;
			}
			switch (newState) {
			case DEFAULT:
				mDefaultSprite.setVisible(true);
				break;
			case PRESSED:
				mPressedSprite.setVisible(true);
				break;
			case SELECTED:
				mPressedSprite.setVisible(true);
				break;
			case DISABLED:
				mDisabledSprite.setVisible(true);
				_mTextDisable.setVisible(true);
				mText.setVisible(false);
				break;
			}
			state = newState;
		}
	}
}
