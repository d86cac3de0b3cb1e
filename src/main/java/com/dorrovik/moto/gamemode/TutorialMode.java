/*
 * Holds tutorial and standard play in one mode instance, switching on mInTutorial.
 * updateGameLoopImpl runs tutorialLoop, a SpeedUp, Boost, Tilt, End step machine that grows range
 * per second, or standardLoop, which uses km-based range, boosted score and a high-score notice.
 * At End, setTutorialState pauses the mode. endTutorial then clears the flag, records completion,
 * resumes and restarts. Because restartGameImpl, updateLevel and getMinSpeed check the flag, that
 * restart brings in standard levels. levelCount and currentLevel serve both loops.
 */
package com.dorrovik.moto.gamemode;

import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.driver.ScoreBoostDatas;
import com.dorrovik.moto.gameentity.Car;
import com.dorrovik.moto.gameentity.CarManager;
import com.dorrovik.moto.gameentity.Moto;
import com.dorrovik.moto.global.GameConstants;
import com.dorrovik.moto.global.GeometryConstant;
import com.dorrovik.moto.global.Level;
import com.dorrovik.moto.global.Levels;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.widget.Boost;
import com.dorrovik.moto.ui.widget.TutorialPanel;
import com.telterel.Racing;
import com.telterel.core.system.Time;
import com.telterel.math.FastMath;
import com.telterel.math.Vector3f;

public class TutorialMode extends BaseMode {

	private TutorialPanel mTutorialPanel;

	public TutorialMode() {
		name = Modes.TUTORIAL_MODE;
		modeId = Modes.TUTORIAL_MODE_ID;
	}

	private SingleTutorialMode.TutorialState tutorialState;

	private Car tutorialCar;
	private long accLastTime = 0;
	private boolean mInTutorial = true;
	private boolean isNewHighScore;
	@Override
	public void init() {
		super.init();

		// The panel is created only once, so calling init again reuses it instead of adding a
		// second child; its size and layout are refreshed every time.
		if (mTutorialPanel == null) {
			mTutorialPanel = new TutorialPanel();			
			gamePanel.addChild(mTutorialPanel);
		}

		mTutorialPanel.setWidthHeight(gamePanel.getWidth(),
				gamePanel.getHeight());
		mTutorialPanel.layout();
	}

	public SingleTutorialMode.TutorialState getTutorialState() {
		return tutorialState;
	}

	private void setTutorialState(SingleTutorialMode.TutorialState state) {
		if (tutorialState != state) {
			tutorialState = state;
			mTutorialPanel.setState(state);

			switch (tutorialState) {
			// Besides removing the pickup, End pauses the mode and stops sounds, so play waits
			// there until endTutorial resumes it.
			case End:
				carManager.removeCar(tutorialCar);
				Shared.gameManager().playSound(Sounds.TutorialEnd);
				this.switchModeState(ModeState.Pause);
				Shared.gameManager().stopAllSound();
				break;
			case Tilt:
				tutorialCar = carManager.addCar(CarManager.CarType.Pickup);
				Vector3f motoV = moto.velocity;
				Vector3f motoT = moto.getSceneNode().getLocalTranslation();
				Vector3f transV = Vector3f.getTemp();
				Vector3f velocityV = Vector3f.getTemp();
				transV.set(motoT.x, motoT.y + motoV.y * 15.0f, 0);
				velocityV.set(0, motoV.y - 20, 0);
				tutorialCar.locate(Car.CarLocateMode.FRONT, false, transV,
						velocityV);
				Vector3f.releaseTemp(velocityV);
				Vector3f.releaseTemp(transV);
				collManager.update();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void updateGameLoopImpl() {
		super.updateGameLoopImpl();

		if (this.mInTutorial) {
			tutorialLoop();
		} else {
			standardLoop();
		}
	}

	private void tutorialLoop() {
		// At End, range and score freeze until endTutorial clears the tutorial flag.
		if (this.tutorialState == SingleTutorialMode.TutorialState.End)
			return;

		// Tutorial range is speed times seconds, with no km conversion as in standardLoop.
		Shared.range += moto.velocity.length()
				* Racing.game.getDeltaTime().getSeconds();

		Shared.score += moto.velocity.length()
				* Racing.game.getDeltaTime().getSeconds()
				* (Boost.BoostLevel + 1);

		Shared.speed = (int) moto.velocity.length();

		// update environment
		if (Shared.range > 2000 * ((float) levelCount + 1)) {
			levelCount++;
			this.updateLevel(false);
		}

		Time spanTime = Racing.game.getDeltaTime();

		switch (tutorialState) {
		case SpeedUp:
			// Accelerator time must build up without a break; releasing for a single frame resets
			// it, and more than 500 ms moves to Boost.
			if (Shared.acceleration) {
				accLastTime += spanTime.getMilliSeconds();
			} else {
				accLastTime = 0;
			}

			if (accLastTime > 500) {
				setTutorialState(SingleTutorialMode.TutorialState.Boost);
			}
			break;
		case Boost:
			if (Boost.BoostLevel >= 3) {
				setTutorialState(SingleTutorialMode.TutorialState.Tilt);
			}
			break;
		case Tilt:
			if (TutorialPanel.CarOverTaked) {
				setTutorialState(SingleTutorialMode.TutorialState.End);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared by both loops. restartGameImpl sets levelCount back to zero, and standardUpdateLevel
	 * refills currentLevel from the level table.
	 */
	private int levelCount = 0;
	private Level currentLevel = new Level();
	
	private void standardLoop() {
		// if the game state is paused, we haven't need to check
		if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING) {
			final float deltaRange = moto.velocity.length() * Racing.game.getDeltaTime().getHours();
			Shared.range += GeometryConstant.KM_TO_M * deltaRange;

			int scoreBoostLevel = Driver.getInstance().getScoreBoostLevel();
			float percent = ScoreBoostDatas.getInstance().getBoost(scoreBoostLevel) / 100f;
			Shared.score += deltaRange * 60 * 60 * (Boost.BoostLevel + 1) * (percent + 1);

			if (!isNewHighScore && Shared.score > SharedPrefs.getBestScore()) {
				gamePanel.showNewHighScore();
				isNewHighScore = true;
			}
		}
		Shared.speed = (int) moto.velocity.length();

		// update environment
		if (Shared.range > GameConstants.LEVEL_LONGTH * ((float) levelCount + 1)) {
			levelCount++;
			this.updateLevel(false);
		}
	}

	@Override
	public void restartGameImpl() {
		// After endTutorial, tutorialState stays End and the panel is not reset; this branch only
		// runs during the tutorial itself.
		if (mInTutorial) {
			mTutorialPanel.reset();
			setTutorialState(SingleTutorialMode.TutorialState.SpeedUp);
			accLastTime = 0;
		}
		Shared.range = 0;
		Shared.score = 0;
		levelCount = 0;
		isNewHighScore = false;
		// Runs before the base restart, so the road and level settings are in place first; the
		// flag decides whether tutorial or standard limits apply.
		this.updateLevel(true);
		super.restartGameImpl();
	}
	
	public void endTutorial() {
		// The flag is cleared before restartGame so that the restart takes the standard branches.
		// switchModeState leaves the Pause set at End, and the gear loop sound is started again
		// after End stopped all sounds.
		this.mInTutorial = false;
		SharedPrefs.saveTutorialFinishedState(true);
		this.switchModeState(ModeState.Runing);
		Shared.gameManager().playSound(Sounds.GearNormalLoop);
		restartGame();
	}
	
	public boolean isInTutorial() {
		return this.mInTutorial;
	}

	@Override
	protected void handlePauseEvent() {
		// At the tutorial's end the mode waits paused, with no pause panel to pop, for the
		// tutorial panel's button; Back does nothing then.
		if (!mInTutorial || tutorialState != SingleTutorialMode.TutorialState.End) {
			super.handlePauseEvent();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		gamePanel.removeChild(mTutorialPanel);
	}
	
	/**
	 * During the tutorial the floor is 0, so the moto may slow to a stop.
	 */
	@Override
	public float getMinSpeed() {
		if (mInTutorial) {
			return 0;
		} else {
			return currentLevel.minVelocity;
		}
	}
	
	private void updateLevel(boolean mode) {
		if (this.mInTutorial) {
			tutorialUpdatLevel(mode);
		} else {
			standardUpdateLevel(mode);
		}
	}
	
	private void tutorialUpdatLevel(boolean mode) {
		if (mode) {
			road.restart();
		} else {
			road.turnScene();
			GameSceneController.getInstance().showSpeedUp();
		}
		Moto.MaxSpeed = Levels.TUTORIAL.maxVelocity;
		Moto.MinSpeed = Levels.TUTORIAL.minVelocity;
		carManager.updateLevel(Levels.TUTORIAL);
	}
	
	private void standardUpdateLevel(boolean mode) {
		if (mode) {
			road.restart();
		} else {
			road.turnScene();
			GameSceneController.getInstance().showSpeedUp();
		}

		if (levelCount < Levels.ALL_LEVELS.length) {
			Moto.MaxSpeed = Levels.ALL_LEVELS[levelCount].maxVelocity + this.getBoostSpeedAddition();
			Moto.MinSpeed = Levels.ALL_LEVELS[levelCount].minVelocity;
			carManager.updateLevel(Levels.ALL_LEVELS[levelCount]);
			currentLevel.set(Levels.ALL_LEVELS[levelCount]);
		} else {
			// Past the table, each standard level raises speeds by 20 and 10 and turn chance by
			// 0.1, and below level 40 adds a car at a random index from 0 to 4.
			if (levelCount < 40) {
				final int index = (int) (FastMath.nextRandomFloat() * 5);
				currentLevel.carCount[index]++;
			}

			currentLevel.turnProbability += 0.1;
			currentLevel.maxVelocity += 20;
			currentLevel.minVelocity += 10;
			Moto.MaxSpeed = currentLevel.maxVelocity + this.getBoostSpeedAddition();
			Moto.MinSpeed = currentLevel.minVelocity;
			carManager.updateLevel(currentLevel);
		}

		GameSceneController.getInstance().LevelCount = levelCount;
	}
}
