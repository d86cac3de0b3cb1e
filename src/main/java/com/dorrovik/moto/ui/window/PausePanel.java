/*
 * Lays out a 407 by 277 window over a backdrop at 0.6 alpha, with a title and three buttons. Every
 * click plays the click sound first, then acts on the button. Resume hands control to the current
 * game mode. Restart and Quit pop the panel themselves and then call the controller.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.widget.BitmapFontButton;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

/**
 * Pushed by the game mode when a race is paused: resume it, restart it or quit to the moto
 * selection.
 */
public class PausePanel extends Window implements BaseButton.ClickListener {

	private Sprite mBackground;
	private TextView mTitle;
	private BitmapFontButton mResumeButton, mRestartButton, mQuitButton;

	public PausePanel() {
		super("PausePanel", 407, 277);
		setBackgroundAlpha(0.6f);

		mBackground = new Sprite("Bombboxbg");
		addChild(mBackground);

		mTitle = new TextView(FontManager.getInstance().getFont("Fonts/enter_sansman.fnt"));
		mTitle.setFontSize(32);
		mTitle.setText("Paused");
		addChild(mTitle);

		mResumeButton = createButton("Resume");
		mRestartButton = createButton("Restart");
		mQuitButton = createButton("Quit");
	}

	/**
	 * All three buttons share the blue normal and pressed images and font size 23, and report to
	 * this panel's onButtonClick; layoutSelf positions them.
	 */
	private BitmapFontButton createButton(String text) {
		BitmapFontButton button = new BitmapFontButton("btnblue_normal", "btnblue_press", "Fonts/enter_sansman.fnt", 23);
		button.setText(text);
		button.setClickListener(this);
		addChild(button);
		return button;
	}

	@Override
	protected void layoutSelf() {
		// Runs first, so the window's own layout is done before the children are placed against
		// it.
		super.layoutSelf();
		LayoutUtil.layout(mBackground, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mTitle, AlignType.CENTER, this, AlignType.CENTER_TOP, 0, -45);
		LayoutUtil.layout(mResumeButton, AlignType.CENTER, this, AlignType.CENTER, 0, 5);
		// Restart and Quit sit at the same height, mirrored by x offsets -93 and 93 from the
		// bottom centre.
		LayoutUtil.layout(mRestartButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, -93, 55);
		LayoutUtil.layout(mQuitButton, AlignType.CENTER, this, AlignType.CENTER_BOTTOM, 93, 55);
	}

	@Override
	public void onButtonClick(AbstractWidget button) {
		// Shared.gameManager().playSound skips this while sound is off.
		Shared.gameManager().playSound(Sounds.Click);
		GameSceneController controller = GameSceneController.getInstance();
		if (button == mResumeButton) {
			// The mode pops this window itself and starts the engine sound again.
			controller.getCurrentGameMode().resume();
		} else if (button == mRestartButton) {
			// The panel is popped before restarting, so it is off the stack when the race resets.
			popFromManager();
			controller.restart();
			// The sounds were stopped on pause, and the reset bike may not start its loop.
			Shared.gameManager().playSound(Sounds.GearNormalLoop);
		} else if (button == mQuitButton) {
			// Quit also leaves the window stack before the controller switches to the moto
			// selection.
			popFromManager();
			controller.returnToSelectMotoPanel();
		}
	}
}
