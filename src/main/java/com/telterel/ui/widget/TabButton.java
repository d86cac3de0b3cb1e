/*
 * A button that swaps between two sprites: the default sprite for DEFAULT, and the pressed sprite
 * for both PRESSED and SELECTED. Its touch listener only records whether a touch went down on the
 * button, and it calls the click listener when that touch is released inside; moving in or out
 * changes nothing. switchState removes the old state's sprite and inserts the new one at child
 * index 0.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;

public class TabButton extends BaseButton {

	protected Sprite mDefaultSprite;
	protected Sprite mPressedSprite;

	// ////////////////////////////////////////////////////////////
	public TabButton(String defTex, String pressedTex) {
		super();

		mDefaultSprite = new Sprite(defTex);
		mPressedSprite = new Sprite(pressedTex);

		// The size comes from the default sprite only.
		setWidthHeight(mDefaultSprite.getWidth(), mDefaultSprite.getHeight());

		addChild(mDefaultSprite);

		addOnTouchListener(new ButtonTouchListener(this) {

			@Override
			public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {
				// isTouchDown gates the click on release, so a release inside with no matching
				// down on this button fires nothing.
				TabButton.this.isTouchDown = true;
				TabButton.this.touchDownTime = System.currentTimeMillis();
				return true;
			}

			@Override
			public boolean onTouchMoveEnter(WidgetTouchEvent event, AbstractWidget widget) {
				return true;
			}

			@Override
			public boolean onTouchMoveOut(WidgetTouchEvent event, AbstractWidget widget) {
				return true;
			}

			@Override
			public boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget widget) {
				if (TabButton.this.isTouchDown) {
					if (TabButton.this.listener != null) {
						TabButton.this.listener.onButtonClick(eventSource);
					}
					TabButton.this.isTouchDown = false;
				}
				return true;
			}

			@Override
			public boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget widget) {
				// A release outside or a cancel clears the flag, so a later release inside cannot
				// fire a click for that touch.
				TabButton.this.isTouchDown = false;
				return true;
			}

			@Override
			public boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget widget) {
				TabButton.this.isTouchDown = false;
				return true;
			}

		});

	}

	// ////////////////////////////////////////////////////////////
	@Override
	public void switchState(WidgetState newState) {
		// Returning early keeps the same sprite from being removed and added back again.
		if (state == newState)
			return;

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
			// Index 0 puts the state sprite first among the children, ahead of anything added
			// later, such as a text sprite.
			addChild(mDefaultSprite, 0);
			break;
		case PRESSED:
			addChild(mPressedSprite, 0);
			break;
		case SELECTED:
			addChild(mPressedSprite, 0);
			break;
		default:
			break;
		}

		state = newState;
	}
}
