/*
 * Builds the title menu window: a centred background sprite plus play, rate and sound buttons,
 * with this window as the click listener for all three. On each entry it reloads the sound flag
 * from saved preferences into Shared.IsSoundEnabled, sets the sound button's image to match and
 * shows the ad view, which onExit hides again. Clicks are told apart by reference: play switches
 * to the moto selection scene, rate calls RateUtil, and sound flips the shared flag and saves it.
 * The back key closes the current scene.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.scene.BaseScene;
import com.dorrovik.moto.ui.util.UIUtil;
import com.dorrovik.moto.util.RateUtil;
import com.telterel.Racing;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

public class GameMenu extends Window implements BaseButton.ClickListener {

	private Sprite mGameMenuBg = new Sprite("cover_bg");

	private BitmapButton mPlayButton;

	private BitmapButton mMoreButton;

	private BitmapButton mSoundButton;

	public GameMenu() {
		super("GameMenu");

		addChild(mGameMenuBg);

		mPlayButton = new BitmapButton("play_a", "play_b");
		mPlayButton.setClickListener(this);

		mMoreButton = new BitmapButton("rate", "rate_press");
		mMoreButton.setClickListener(this);

		mSoundButton = new BitmapButton("music_01", "music_02");
		mSoundButton.setClickListener(this);

		addChild(mMoreButton);
		addChild(mPlayButton);
		addChild(mSoundButton);

		// Runs once per GameMenu instance, in the constructor, not on each onEnter.
		Shared.menuManager().menuGroup.load();
	}

	@Override
	public void onEnter() {
		// The saved option overrides whatever Shared.IsSoundEnabled held before entry. Both
		// texture arguments are the same name, so the button shows one image whether pressed or
		// not.
		if (!SharedPrefs.getSoundOption()) {
			Shared.IsSoundEnabled = false;
			UIUtil.setButtonTexture(mSoundButton, "music_02", "music_02");
		} else {
			Shared.IsSoundEnabled = true;
			UIUtil.setButtonTexture(mSoundButton, "music_01", "music_01");
		}

		// Paired with hideAdView in onExit, so the ad view is shown only while this menu is
		// entered.
		Shared.gameManager().showAdView();

		super.onEnter();
	}

	@Override
	public void onExit() {
		Shared.gameManager().hideAdView();
		super.onExit();
	}

	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layoutToParent(mGameMenuBg, AlignType.CENTER, AlignType.CENTER);
		LayoutUtil.layoutToParent(mPlayButton, AlignType.CENTER, AlignType.CENTER_BOTTOM, 0, 160);
		LayoutUtil.layoutToParent(mMoreButton, AlignType.LEFT_CENTER, AlignType.LEFT_BOTTOM, 16, 124);
		LayoutUtil.layoutToParent(mSoundButton, AlignType.LEFT_CENTER, AlignType.LEFT_BOTTOM, 16, 196);
	}

	// -- click
	public void onButtonClick(AbstractWidget button) {
		// A single listener serves all three buttons, so the source is matched by identity against
		// each field.
		if (button == mPlayButton) {

			Shared.gameManager().playSound(Sounds.ClickEngine);

			Racing.uiSceneManager.switchTo("SelectMotoScene");

		} else if (button == mMoreButton) {

			Shared.gameManager().playSound(Sounds.Click);

			RateUtil.Rate(Racing.app);

		} else if (button == mSoundButton) {
			// The flag is flipped before the click sound, so the click is played only on the
			// branch that turns sound on.
			Shared.IsSoundEnabled = !Shared.IsSoundEnabled;

			if (Shared.IsSoundEnabled) {
				Shared.gameManager().playSound(Sounds.Click);
				UIUtil.setButtonTexture(mSoundButton, "music_01", "music_01");
			} else {
				UIUtil.setButtonTexture(mSoundButton, "music_02", "music_02");
			}

			// Saved so that the next onEnter restores the same state.
			SharedPrefs.saveSoundOption(Shared.IsSoundEnabled);
		}
	}

	@Override
	protected boolean onKeyBack() {
		((BaseScene) getScene()).killMyself();
		// Returning true after killMyself reports the back key as handled by this window.
		return true;
	}
}
