/*
 * Runs the in-game HUD and drives the game loop: each update while visible calls
 * GameSceneController.update, then refreshes the score label (only while PLAYING), the speed label
 * and the speed meter. An invisible TouchChecker, added before the other children and sized to the
 * whole panel, sets Shared.acceleration on touch down while the mode is running and clears it on
 * any release, cancel or move-out; update reads that flag to move the meter up or down. Public
 * show methods forward game events to the child widgets, and the pause button pauses the current
 * mode outside the tutorial.
 */
package com.dorrovik.moto.ui.window;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.driver.ScoreBoostDatas;
import com.dorrovik.moto.gamemode.BaseMode;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.widget.Autometer;
import com.dorrovik.moto.ui.widget.Boost;
import com.dorrovik.moto.ui.widget.FaceWidget;
import com.dorrovik.moto.ui.widget.Scores;
import com.dorrovik.moto.ui.widget.Speeding;
import com.dorrovik.moto.ui.widget.Warning;
import com.dorrovik.moto.ui.widget.game.BoostScoreInfo;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class GamePanel extends Window implements BaseButton.ClickListener {
	private Sprite _background;
	private Autometer _meter;

	private Sprite mScoreText;
	private TextView _scores;

	private Sprite mBoostText;
	private Boost mBoost;

	private TextView _speed;

	private BitmapButton mPauseButton;

	private Warning mWarning;

	private Scores mScore;

	private Speeding mSpeedUp;
	
	private Speeding mNewHighScore;

	private FaceWidget mFace;

	private BoostScoreInfo boostScoreInfo;

	public GamePanel() {
		super("GamePanel");

		setBackgroundAlpha(0);

		// The field is declared at the end of the class; layoutSelf resizes this widget to the
		// panel so touches anywhere on it reach PanelTouchListener.
		touchChecker = new TouchChecker();
		addChild(touchChecker);

		_background = new Sprite("background");
		addChild(_background);

		mScoreText = new Sprite("scores");
		addChild(mScoreText);

		mBoostText = new Sprite("boost");
		addChild(mBoostText);

		_meter = new Autometer();
		addChild(_meter);

		BitmapFont scoreNumFont = FontManager.getInstance().getFont("Fonts/number/shuzi_03");
		BitmapFont speedNumFont = FontManager.getInstance().getFont("Fonts/number/shuzi_01");

		_scores = new TextView(scoreNumFont);
		_scores.setAnchorPoint(0f, 0.5f);
		_scores.setText("10");
		addChild(_scores);

		mBoost = new Boost();
		addChild(mBoost);
		
		_speed = new TextView(speedNumFont);
		_speed.setText("10");
		addChild(_speed);

		mPauseButton = new BitmapButton("pause_a", "pause_b");
		mPauseButton.setClickListener(this);
		addChild(mPauseButton);

		mWarning = new Warning(480, 800);
		mWarning.setVisible(false);
		addChild(mWarning);

		mScore = new Scores();
		addChild(mScore);

		// 嬉しい気持ち、スピードアップ
		mSpeedUp = new Speeding("speeding_up");
		addChild(mSpeedUp);
		
		mNewHighScore = new Speeding("newhighscore");
		addChild(mNewHighScore);


		mFace = new FaceWidget();
		addChild(mFace);

		boostScoreInfo = new BoostScoreInfo();
		addChild(boostScoreInfo);
		
		// Placeholder value; updateScoreBoostInfo sets the real one on each onEnter.
		boostScoreInfo.setValue(10);

		// The panel and game-over groups are loaded here, at construction.
		Shared.menuManager().panelGroup.load();
		Shared.menuManager().gameOverGroup.load();
	}

	@Override
	public void layoutSelf() {
		super.layoutSelf();
		// The touch area and warning overlay are resized on every layout so they keep covering the
		// whole panel.
		touchChecker.setWidthHeight(_width, _height);

		mWarning.setWidthHeight(_width, _height);

		_background.setWidth(_width);
		// Placed at a fixed position rather than through LayoutUtil, so it does not follow the
		// panel's size.
		mScore.setPosition(0, 150);

		LayoutUtil.layout(touchChecker, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(_background, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM);

		LayoutUtil.layout(mFace, AlignType.LEFT_TOP, this, AlignType.LEFT_TOP, 12, -5);

		LayoutUtil.layout(mScoreText, AlignType.LEFT_TOP, mFace, AlignType.LEFT_BOTTOM, -5, 5);
		
		// Sits just below the face, near the scores label; updateScoreBoostInfo keeps only one of
		// the two visible.
		LayoutUtil.layout(boostScoreInfo, AlignType.LEFT_TOP, mFace, AlignType.LEFT_BOTTOM, -10, 10);

		LayoutUtil.layout(_scores, AlignType.LEFT_TOP, mScoreText, AlignType.LEFT_BOTTOM, 10, 2);
		
		LayoutUtil.layout(mBoostText, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, 0, -18);
		LayoutUtil.layout(mBoost, AlignType.RIGHT_TOP, mBoostText, AlignType.RIGHT_BOTTOM, 0, 18);

		LayoutUtil.layout(_meter, AlignType.CENTER_BOTTOM, this, AlignType.CENTER_BOTTOM, 0, 0);
		LayoutUtil.layout(_speed, AlignType.CENTER_BOTTOM, _meter, AlignType.CENTER_BOTTOM, 0, 6);

		LayoutUtil.layout(mPauseButton, AlignType.LEFT_BOTTOM, this, AlignType.LEFT_BOTTOM, 9, 9);

		LayoutUtil.layout(mWarning, AlignType.CENTER, this, AlignType.CENTER);

		// Speed-up and new-high-score banners share the same spot, 100 units below the top centre.
		LayoutUtil.layout(mSpeedUp, AlignType.CENTER, this, AlignType.CENTER_TOP, 0, -100);

		LayoutUtil.layout(mNewHighScore, AlignType.CENTER, this, AlignType.CENTER_TOP, 0, -100);
	}

	public void showScore(int postion, int s) {
		mScore.showScore(postion, s);
	}

	public void showSpeedUp() {
		mSpeedUp.show();
	}

	public void showNewHighScore() {
		mNewHighScore.show();
	}
	
	public void showFace(FaceWidget.FaceMode mode) {
		mFace.setMode(mode);

	}

	/**
	 * A warning also switches the face to Panic.
	 */
	public void showWarning() {
		mWarning.show();
		mFace.setMode(FaceWidget.FaceMode.Panic);
	}

	@Override
	public void update(long dt) {
		// While hidden the whole update is skipped, including GameSceneController.update, so the
		// game controller advances only while this panel is visible.
		if (!_visible)
			return;

		super.update(dt);

		// The controller is updated before its state is read, so the checks below see this frame's
		// state.
		GameSceneController.getInstance().update();
		GameSceneController.GameState state = GameSceneController.getInstance().getGameState();
		if (state == GameSceneController.GameState.PLAYING) {
			// Once the state leaves PLAYING the label keeps the last value written.
			_scores.setText(String.valueOf((int) Shared.score));
		}

		_speed.setText(String.valueOf(Shared.speed));

		BaseMode mode = (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
		// In Crash the meter is set straight to Shared.speed; otherwise accUp or accDown moves it
		// according to the touch-driven acceleration flag.
		if (mode != null && mode.getModeState() == BaseMode.ModeState.Crash) {
			_meter.setSpeed(Shared.speed);
		} else {
			if (Shared.acceleration) {
				_meter.accUp();
			} else {
				_meter.accDown();
			}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();

		mWarning.setVisible(false);

		updateScoreBoostInfo();
	}
	
	public void updateScoreBoostInfo() {

		Driver driver = Driver.getInstance();

		// A boost level above zero swaps the scores label for boostScoreInfo, showing the boost
		// value that ScoreBoostDatas gives for that level.
		if (driver.getScoreBoostLevel() > 0) {
			mScoreText.setVisible(false);
			
			boostScoreInfo.setVisible(true);
			boostScoreInfo.setValue(ScoreBoostDatas.getInstance().getBoost(driver.getScoreBoostLevel()));
		} else {
			mScoreText.setVisible(true);
			boostScoreInfo.setVisible(false);
		}
	}

	public void onExit() {
		super.onExit();
	}

	@Override
	public void onButtonClick(AbstractWidget button) {

		if (button == mPauseButton) {
			Shared.gameManager().playSound(Sounds.Click);
			// In tutorial mode the click still plays, but the mode is not paused.
			if (!GameSceneController.getInstance().isInTutorialMode())
				GameSceneController.getInstance().getCurrentGameMode().pause();
		}
	}

	/**
	 * Keeps Shared.acceleration in step with the finger: it is set only on touch down while the
	 * mode is Runing, and cleared by every way a touch can end or leave the widget. Each handler
	 * returns true.
	 */
	public class PanelTouchListener extends AbstractWidget.BaseTouchListener {

		@Override
		public boolean onTouchDown(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
			BaseMode mode = (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
			// Touches in other mode states, or with no mode, leave the flag unchanged.
			if (mode != null && mode.getModeState() == BaseMode.ModeState.Runing) {
				Shared.acceleration = true;
			}
			return true;
		}

		@Override
		public boolean onTouchUpInside(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
			Shared.acceleration = false;
			return true;
		}

		@Override
		public boolean onTouchUpOutside(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
			Shared.acceleration = false;
			return true;
		}

		@Override
		public boolean onTouchCancle(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
			Shared.acceleration = false;
			return true;
		}
		
		@Override
		public boolean onTouchMoveOut(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
			Shared.acceleration = false;
			return true;
		}
		
	}

	public class TouchChecker extends AbstractWidget {
		/**
		 * A bare widget that exists only to carry this listener over the full panel area.
		 */
		PanelTouchListener listener = new PanelTouchListener();

		public TouchChecker() {
			addOnTouchListener(listener);
		}
	}

	private TouchChecker touchChecker;
}
