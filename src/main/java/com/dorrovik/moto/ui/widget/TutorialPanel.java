package com.dorrovik.moto.ui.widget;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gamemode.SingleTutorialMode;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.widget.BitmapFontButton;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

/**
 * Overlay of the race HUD during the first run: one instruction per tutorial step, and at the end
 * a button that starts the real race. It claims no touch but its button's, so holding the screen
 * still accelerates.
 */
public class TutorialPanel extends AbstractWidget implements BaseButton.ClickListener {

	/** Set when the bike passes a car; the tutorial's last step waits for it. */
	public static boolean CarOverTaked = false;

	private Sprite mBackground;
	private TextView mText;
	private BitmapFontButton mGoButton;

	public TutorialPanel() {
		// Nothing else loads the tutorial atlas.
		Shared.menuManager().tutorialGroup.load();
		mBackground = new Sprite("tutorial_bg");
		addChild(mBackground);

		// Same font as the Go button's label.
		mText = new TextView(FontManager.getInstance().getFont("Fonts/enter_sansman.fnt"));
		mText.setFontSize(24);
		addChild(mText);

		mGoButton = new BitmapFontButton("btnblue_normal", "btnblue_press", "Fonts/enter_sansman.fnt", 23);
		mGoButton.setText("Go!");
		mGoButton.setClickListener(this);
		addChild(mGoButton);
		// Hidden until the mode's first setState; the constructor shows nothing.
		hide();
	}

	public void setState(SingleTutorialMode.TutorialState state) {
		// A state not listed here keeps the previous text.
		switch (state) {
		case SpeedUp:
			mText.setText("Touch and hold to speed up");
			break;
		case Boost:
			mText.setText("Keep holding to boost to x3");
			break;
		case Tilt:
			mText.setText("Tilt the phone to overtake");
			break;
		case End:
			mText.setText("Well done!");
			break;
		}
		// Shown again after hide() from the constructor or a Go click.
		mBackground.setVisible(true);
		mText.setVisible(true);
		// At the end the tutorial mode waits, paused, for this button.
		mGoButton.setVisible(state == SingleTutorialMode.TutorialState.End);
		// Laid out after each text change, since the text is centred on the background.
		layoutSelf();
	}

	/**
	 * Back to the first step. A restart in the first step does not set the state again, so the
	 * first step's instruction is shown here.
	 */
	public void reset() {
		// Cleared so a car passed in an earlier run does not satisfy the last step.
		CarOverTaked = false;
		setState(SingleTutorialMode.TutorialState.SpeedUp);
	}

	private void hide() {
		mBackground.setVisible(false);
		mText.setVisible(false);
		mGoButton.setVisible(false);
	}

	@Override
	protected void layoutSelf() {
		LayoutUtil.layout(mBackground, AlignType.CENTER, this, AlignType.CENTER, 0, 150);
		LayoutUtil.layout(mText, AlignType.CENTER, mBackground, AlignType.CENTER);
		LayoutUtil.layout(mGoButton, AlignType.CENTER_TOP, mBackground, AlignType.CENTER_BOTTOM, 0, -10);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		if (button == mGoButton) {
			Shared.gameManager().playSound(Sounds.Click);
			// Hidden before the controller ends the tutorial, so the panel is gone when the real
			// race starts.
			hide();
			GameSceneController.getInstance().endTutorial();
		}
	}
}
