/*
 * Shows a 369×369 end-of-run dialog over a half-transparent backdrop. On each entry updateInfo
 * reads Shared.score, raises the stored best score if needed, works out a coin reward and a gem
 * reward, credits both to Driver, writes them into the labels and lays out again. When the show
 * animation ends outside STATE_SHOWN it shows the ad view and an interstitial. Retry and close do
 * the same thing: pop the window, hide the ad view and return to moto selection. Rank submits the
 * score and distance and opens the leaderboards.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.widget.BitmapFontButton;
import com.telterel.Racing;
import com.telterel.math.FastMath;
import com.telterel.scene.flat.Sprite;
import com.telterel.scene.flat.animation.IAnimationView;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class GameOver extends Window implements BaseButton.ClickListener {

	/**
	 * One gem is granted per full GEM_SCORE points: a score of 120000 gives 120000 / 50000 = 2
	 * gems, and anything below 50000 gives none.
	 */
	public static final int GEM_SCORE = 50000;

	private Sprite mGameOverBg;

	private BitmapFontButton retryButton, rankButton;

	private BitmapButton closeButton;

	private TextView mScoreNumber, mCoinNumber, gemNumber;
	private Sprite coinIcon, gemIcon;

	public GameOver() {
		super("GameOver", 369, 369);

		setBackgroundAlpha(0.5f);
		mGameOverBg = new Sprite("gameover_bg");
		addChild(mGameOverBg);

		coinIcon = new Sprite("icon_coin");
		gemIcon = new Sprite("icon_crystal");

		retryButton = new BitmapFontButton("btnblue_normal", "btnblue_press",
				"Fonts/enter_sansman.fnt", 23);

		retryButton.setText("Retry");

		retryButton.setClickListener(this);
		rankButton = new BitmapFontButton("btnblue_normal", "btnblue_press",
				"Fonts/enter_sansman.fnt", 23);

		rankButton.setText("Rank");
		rankButton.setClickListener(this);

		closeButton = new BitmapButton("btn_close_normal", "btn_close_press");
		closeButton.setClickListener(this);

		BitmapFont numFont = FontManager.getInstance().getFont(
				"Fonts/enter_sansman.fnt");
		mScoreNumber = new TextView(numFont);
		mScoreNumber.setFontSize(40);
		mScoreNumber.setText("0");

		mCoinNumber = new TextView(numFont);
		mCoinNumber.setFontSize(40);
		mCoinNumber.setText("0");

		gemNumber = new TextView(numFont);
		gemNumber.setFontSize(40);
		gemNumber.setText("0");

		addChild(mCoinNumber);
		addChild(mScoreNumber);
		addChild(closeButton);

		addChild(coinIcon);
		addChild(gemIcon);
		addChild(gemNumber);

		addChild(retryButton);
		addChild(rankButton);

	}

	@Override
	public void onEnter() {
		super.onEnter();

		updateInfo();
	}

	public void onShowAnimationEnd(IAnimationView view) {

		// The window state is read before super.onShowAnimationEnd runs, so the ad and
		// interstitial are requested only when the state is not already STATE_SHOWN at that point.
		if (getWindowState() != IAnimationView.ViewState.STATE_SHOWN) {
			Shared.gameManager().showAdView();
			showInterstitial();
		}

		super.onShowAnimationEnd(view);
	}

	private void showInterstitial() {
		((GameActivity) Racing.app).showInterstitial();
	}

	public void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(mGameOverBg, AlignType.CENTER, this, AlignType.CENTER);

		LayoutUtil.layout(rankButton, AlignType.CENTER, this,
				AlignType.CENTER_BOTTOM, 83, 50);

		LayoutUtil.layout(retryButton, AlignType.CENTER, this,
				AlignType.CENTER_BOTTOM, -83, 50);

		LayoutUtil.layout(mScoreNumber, AlignType.LEFT_TOP, this,
				AlignType.LEFT_BOTTOM, 100, 230);

		LayoutUtil.layout(coinIcon, AlignType.LEFT_TOP, this,
				AlignType.LEFT_BOTTOM, 70, 135);

		// Coin number, gem icon and gem number are chained left to right, each placed against the
		// previous one, so a wider coin text pushes the gem items to the right.
		LayoutUtil.layout(mCoinNumber, AlignType.LEFT_CENTER, coinIcon,
				AlignType.RIGHT_CENTER, 4, 0);

		LayoutUtil.layout(gemIcon, AlignType.LEFT_CENTER, mCoinNumber,
				AlignType.RIGHT_CENTER, 12, 0);

		LayoutUtil.layout(gemNumber, AlignType.LEFT_CENTER, gemIcon,
				AlignType.RIGHT_CENTER, 4, 0);

		LayoutUtil.layout(closeButton, AlignType.CENTER, this,
				AlignType.RIGHT_TOP, -13, -13);

	}

	private void updateInfo() {
		// The cast drops any fractional part of Shared.score before it is compared, shown or
		// rewarded.
		int score = (int) Shared.score;
		if (score > SharedPrefs.getBestScore()) {
			SharedPrefs.setBestScore(score);
		}

		// Coins grow as score^1.5 / 10000, computed in float and truncated: score 10000 gives
		// 1,000,000 / 10000 = 100 coins, and score 40000 gives 8,000,000 / 10000 = 800.
		int coins = (int) (FastMath.pow(score, 1.5f) / 10000);

		mScoreNumber.setText("#E18500#" + score);

		// Rewards are credited on every call, so each onEnter adds them to Driver again.
		Driver.getInstance().addCoins(coins);
		mCoinNumber.setText("#E18500#" + coins);
		
		if (score >= GEM_SCORE) {
			int gems = score / GEM_SCORE;
			Driver.getInstance().addCrystal(gems);
			gemIcon.setVisible(true);
			gemNumber.setVisible(true);
			gemNumber.setText("#E18500#" + gems);
		} else {
			gemIcon.setVisible(false);
			gemNumber.setVisible(false);
		}

		// Layout is redone after the texts change because the chained positions depend on each
		// label's width.
		layoutSelf();
	}

	public void onButtonClick(AbstractWidget button) {
		// The click sound plays for every button, before the branch is chosen.
		Shared.gameManager().playSound(Sounds.Click);
		if (button == retryButton) {
			popFromManager();
			Shared.gameManager().hideAdView();
			GameSceneController.getInstance().returnToSelectMotoPanel();

		} else if (button == rankButton) {

			int score = (int) Shared.score;
			int distance = (int) Shared.offset;
			// Distance is Shared.offset truncated to int. The window stays open, so rank can be
			// pressed more than once.
			Shared.gameManager().submitScore(score, distance);

			Shared.gameManager().showLeaderboards();

		} else if (button == closeButton) {
			popFromManager();
			Shared.gameManager().hideAdView();
			GameSceneController.getInstance().returnToSelectMotoPanel();
		}
	}

}
