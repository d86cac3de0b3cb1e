/*
 * Singleton that owns the active game mode and a play state, and passes scoring and HUD calls on
 * to the game panel. init picks tutorial or standard mode from saved preferences. setGameModeImpl
 * disposes the old mode and initializes the new one, and start or restart then sets the state to
 * PLAYING. update advances the mode's game loop only in PLAYING, and activity pause and resume
 * switch between PAUSE and PLAYING unless the game is stopped. The panel reference is fetched only
 * while switching modes, so the display helpers work only after a mode has been set up.
 */
package com.dorrovik.moto.controller;

import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.gameentity.Car;
import com.dorrovik.moto.gamemode.IGameMode;
import com.dorrovik.moto.gamemode.Modes;
import com.dorrovik.moto.gamemode.SingleTutorialMode;
import com.dorrovik.moto.gamemode.StandardMode;
import com.dorrovik.moto.gamemode.TutorialMode;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.widget.FaceWidget;
import com.dorrovik.moto.ui.window.GamePanel;
import com.telterel.Racing;

public class GameSceneController {
	private static GameSceneController INSTANCE = new GameSceneController();


	public enum GameState {
		LOADING_TEXTURE, LOADING_MODEL, PAUSE, STOP, PLAYING
	};

	private GamePanel gamePanel;

	private GameSceneController() {
	}

	public static GameSceneController getInstance() {
		return INSTANCE;
	}

	private GameState mGameState = GameState.STOP;// 游戏状态
	public int LevelCount =0;//当前等级
	public boolean needCreatModels = true;//是否需要重新创建摩托车模型

	private IGameMode mCurrentMode = null;//当前游戏模式

	
	//给出当前模式ID
	public int getCurrentModeId() {
		// -1 stands for no mode yet; init compares this against the chosen id to decide whether to
		// switch.
		if(mCurrentMode != null) {
			return mCurrentMode.getModeId();
		} else {
			return -1;
		}
	}

	
	//是否为新手模式
	public boolean isInTutorialMode() {
		if (getCurrentModeId() == Modes.SINGLE_TUTORIAL_MODE_ID) {//单独指导模式
			return true;
		} else if (getCurrentModeId() == Modes.TUTORIAL_MODE_ID) {//普通指导模式
			// For this id setGameModeImpl always creates a TutorialMode, so the cast holds; it
			// reports tutorial only until its own tutorial phase ends.
			return ((TutorialMode) mCurrentMode).isInTutorial();
		}

		return false;
	}
	
	// 结束新手模式
	public void endTutorial() {
		if(mCurrentMode != null && mCurrentMode instanceof TutorialMode) {
			((TutorialMode) mCurrentMode).endTutorial();		
		}
	}

	
	// 获取当前游戏模式
	public IGameMode getCurrentGameMode() {
		return mCurrentMode;
	}

	/**
	 * Written by setGameMode and init, but only init passes it on to setGameModeImpl, so
	 * setGameMode alone switches nothing.
	 */
	private int newMode = 0;

	//设置模式
	public void setGameMode(int mode) {
		newMode = mode;
	}

	
	//切换并初始化游戏模式
	public void setGameModeImpl(int mode) {

		gamePanel = (GamePanel)WindowFactory.getInstance().getWindow(
				"GamePanel");

		// The old mode is disposed even when the id is unchanged; the switch below then keeps that
		// same object, and the init further down sets it up again.
		if (mCurrentMode != null) {
			mCurrentMode.dispose();
		}

		switch (mode) {
			case Modes.STANDARD_MODE_ID:
				if (mCurrentMode == null
						|| mCurrentMode.getModeId() != mode) {
					mCurrentMode = new StandardMode();
				}
				break;
			case Modes.TUTORIAL_MODE_ID:
				if (mCurrentMode == null
						|| mCurrentMode.getModeId() != mode) {
					mCurrentMode = new TutorialMode();
				}
				break;
			case Modes.SINGLE_TUTORIAL_MODE_ID:
				if (mCurrentMode == null
						|| mCurrentMode.getModeId() != mode) {
					mCurrentMode = new SingleTutorialMode();
				}
				break;
			// Unknown ids keep whatever mode is current.
			default:
				break;
		}
		// The state stays LOADING_MODEL while init runs, so update() does not step the game loop
		// during loading; afterwards the mode waits, stopped, until start(), so leaving the app
		// meanwhile pauses no race.
		setGameState(GameState.LOADING_MODEL);
		mCurrentMode.init();
		setGameState(GameState.STOP);
	}

	public void update() {
		// LOADING_MODEL, STOP and PAUSE all skip the loop, so loading and paused games do not
		// advance.
		if (mGameState == GameState.PLAYING) {
			if (mCurrentMode != null)
				mCurrentMode.updateGameLoop();
		}

	}

	public void init() {

		if (!SharedPrefs.getTutorialFinishedState()) {
			newMode = Modes.TUTORIAL_MODE_ID;
		} else {
			newMode = Modes.STANDARD_MODE_ID;
		}

		// A repeat call with the same saved tutorial state keeps the running mode instead of
		// rebuilding it.
		if (newMode != getCurrentModeId()) {
			setGameModeImpl(newMode);
		}
	}

	// 重新开始游戏
	public void restart() {
		// Only a full restart clears the score boost; start() keeps a boost bought before the
		// race.
		Driver.getInstance().resetBoostLevel();
		restartRun();
	}

	// 重新开始比赛
	private void restartRun() {
		// STOP during restartGame keeps update() from stepping the loop while the mode resets.
		setGameState(GameState.STOP);
		mCurrentMode.restartGame();
		setGameState(GameState.PLAYING);
	}

	// 开始游戏
	public void start() {
		restartRun();
	}

	// 设置游戏状态
	public void setGameState(GameState state) {
		mGameState = state;
	}

	// 获取游戏状态
	public GameState getGameState() {
		return mGameState;
	}

	// 超车分数
	public void addOverTakeScore(Car car) {
		Shared.gameManager().playSound(Sounds.Overtake);
		
		// The total grows by 100, while the panel shows (LevelCount + 1) * 10 at the car's lane,
		// e.g. 30 when LevelCount is 2.
		Shared.score += 100;
		
		gamePanel.showScore(car.getTrafficLane(), (LevelCount + 1) * 10);
	}
	
	//显示分数
	public void showScore(int postion,int s) {
		// gamePanel is assigned only in setGameModeImpl, so this and the other show helpers need a
		// mode switch to have happened first.
		gamePanel.showScore(postion, s);
	}
	
	//显示加速
	public void showSpeedUp() {
		gamePanel.showSpeedUp();
	}
	
	//显示脸部
	public void showFace(FaceWidget.FaceMode mode) {
		gamePanel.showFace(mode);
	}
	
	
	//显示警告
	public void showWarning() {
		gamePanel.showWarning();
	}
	
	public GamePanel getGamePanel() {
		return gamePanel;
	}

	// 获取当前的最低速度
	public float getMinSpeed() {
		return mCurrentMode != null ? mCurrentMode.getMinSpeed() : 0;
	}

	// 重力传感器
	public float XAcc;

	// 设置重力传感器
	public void setXAcc(float xAcc) {
		XAcc = xAcc;
	}

	// 暂停
	public void onActivityPause() {
		
		Shared.gameManager().stopAllSound();
		
		// A game with no mode, or one already stopped, stays STOP, so the matching resume does not
		// restart it.
		if(mCurrentMode != null && getGameState() != GameState.STOP) {
			setGameState(GameState.PAUSE);
			mCurrentMode.activityPause();
		} else {
			setGameState(GameState.STOP);
		}
	}

	
	// 恢复
	public void onActivityResume() {
		if(mCurrentMode != null && getGameState() != GameState.STOP) {
			setGameState(GameState.PLAYING);
			mCurrentMode.activityResume();
		}
	}

	public void returnToSelectMotoPanel() {
		// STOP comes first so update() stops stepping the race before the scene switches.
		setGameState(GameState.STOP);
		Driver.getInstance().resetBoostLevel();
		
		Racing.uiSceneManager.switchTo("SelectMotoScene");
	}
}
