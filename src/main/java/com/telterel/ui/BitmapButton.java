/*
 * Shows one of three stacked sprites to match the button's state, and passes touches to a
 * ButtonTouchListener while the button is touchable. switchState hides the sprite of the old state
 * and shows the sprite of the new one. Enabling or disabling through isTouchable also switches the
 * sprite. While not touchable, a visible button still takes a press-down that hits it, so that
 * touch goes no further.
 */
package com.telterel.ui;

import android.view.MotionEvent;

import com.telterel.scene.flat.Sprite;

/**
 * Simple Touch button implementation from 3 textures
 *
 */
public class BitmapButton extends BaseButton {
    protected Sprite mDefaultSprite;
    protected Sprite mPressedSprite;
    /**
     * When no disabled texture is given, this sprite is built from the pressed texture, so the
     * disabled and pressed states look the same.
     */
    protected Sprite mDisabledSprite;

    /**
     * Create button from 2 or 3 textures.
     * If DisableTex is null, then PressedTex used as disabled.
     *
     * @param defTex     with default button state
     * @param pressedTex with pressed button state
     * @param disableTex with disabled button state
     */
    public BitmapButton(String defTex,
                        String pressedTex,
                        String disableTex) {
        mDefaultSprite = new Sprite(defTex);
        mPressedSprite = new Sprite(pressedTex);
        if (disableTex == null) {
            mDisabledSprite = new Sprite(pressedTex);
        } else {
            mDisabledSprite = new Sprite(disableTex);
        }

        // The button's size comes from the default sprite alone; the pressed and disabled sprites
        // are not measured.
        setWidthHeight(mDefaultSprite.getWidth(), mDefaultSprite.getHeight());

        // Only the default sprite starts visible; the children are added disabled, then pressed,
        // then default, so the default sprite is added last.
        mPressedSprite.setVisible(false);
        mDisabledSprite.setVisible(false);
        addChild(mDisabledSprite);
        addChild(mPressedSprite);
        addChild(mDefaultSprite);

        setOnTouchListener();
    }

    public BitmapButton(String defTex, String pressedTex) {
        this(defTex, pressedTex, null);
    }

    protected void setOnTouchListener() {
        ButtonTouchListener listener = new ButtonTouchListener(this);
        addOnTouchListener(listener);
    }

    @Override
    public void isTouchable(boolean state) {
        // Enabling always goes to DEFAULT, so a button that was pressed or selected when it was
        // disabled shows its default sprite once it is enabled again.
        switchState(state ? WidgetState.DEFAULT : WidgetState.DISABLED);
        super.isTouchable(state);
    }

    @Override
    protected boolean onTouchEvent(WidgetTouchEvent event) {
        boolean result = false;
        // When not touchable, a visible button reports an ACTION_DOWN that hits it as handled, so
        // the touch does not pass on; other actions and hidden buttons return false.
        if (!touchable) {
            if (!isVisible()) return result;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (hit(event.currentX, event.currentY))
                        result = true;
                    break;
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }


    @Override
    public void switchState(WidgetState newState) {
        if (state == newState)
            return;
        // PRESSED and SELECTED share the pressed sprite, so a change between those two hides that
        // sprite and then shows it again.
        switch (state) {
            case DEFAULT:
                mDefaultSprite.setVisible(false);
                break;
            case PRESSED:
                mPressedSprite.setVisible(false);
                break;
            case SELECTED:
                mPressedSprite.setVisible(false);
                break;
            case DISABLED:
                mDisabledSprite.setVisible(false);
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
                break;
        }
        state = newState;
    }
}
