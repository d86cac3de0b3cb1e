/*
 * Runs a guided tutorial ride. init attaches a TutorialPanel to the game panel, and restartGame
 * resets progress to the first step. Each updateGameLoop tick adds range and score, turns the road
 * scene every 2000 range units and tests the current step's condition. Steps advance SpeedUp,
 * Boost, Tilt, End through setState, which mirrors each step to the panel and runs its side
 * effects. init must come before restartGame because setState uses the panel.
 */
package com.dorrovik.moto.gamemode;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gameentity.Car;
import com.dorrovik.moto.gameentity.CarManager;
import com.dorrovik.moto.gameentity.Moto;
import com.dorrovik.moto.global.Level;
import com.dorrovik.moto.global.Levels;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.widget.Boost;
import com.dorrovik.moto.ui.widget.TutorialPanel;
import com.dorrovik.moto.ui.window.GamePanel;
import com.telterel.Racing;
import com.telterel.core.system.Time;
import com.telterel.math.Vector3f;

public class SingleTutorialMode extends BaseMode {

	/**
	 * Static, so every instance shares this count; restartGame sets it back to zero.
	 */
	public static int LevelCount = 0;
	public static Level CurrentLevel = new Level();

	public SingleTutorialMode() {
		name = Modes.SINGLE_TUTORIAL_MODE;
		modeId = Modes.SINGLE_TUTORIAL_MODE_ID;
	}

	public enum TutorialState {
		SpeedUp, Boost, Tilt, End
	};

	/**
	 * Null until the first restartGame, so the first move to SpeedUp is seen as a change and takes
	 * effect.
	 */
	private TutorialState state;

	private Car tutorialCar;
	private long accLastTime = 0;
	private TutorialPanel mTutorialPanel;
	private GamePanel gamePanel;

	@Override
	public void init() {
		super.init();

		mTutorialPanel = new TutorialPanel();
		gamePanel = (GamePanel) WindowFactory.getInstance().getWindow(
				"GamePanel");
		gamePanel.addChild(mTutorialPanel);

		mTutorialPanel.setWidthHeight(gamePanel.getWidth(),
				gamePanel.getHeight());
		mTutorialPanel.layout();
	}

	private void setState(TutorialState state) {
		// Repeating the current step does nothing, so the pickup is spawned and the end sound
		// played once per entry into a step.
		if (this.state != state) {
			this.state = state;
			mTutorialPanel.setState(state);

			switch (state) {
			case End:
				carManager.removeCar(tutorialCar);
				Shared.gameManager().playSound(Sounds.TutorialEnd);
				break;
			case Tilt:
				tutorialCar = carManager.addCar(CarManager.CarType.Pickup);
				Vector3f motoV = moto.velocity;
				Vector3f motoT = moto.getSceneNode().getLocalTranslation();
				Vector3f transV = Vector3f.getTemp();
				Vector3f velocityV = Vector3f.getTemp();
				// The pickup starts ahead of the moto by 15 times its forward speed and moves 20
				// slower, so the moto closes in: at velocity.y 100 it appears 1500 ahead going 80.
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
	public void updateGameLoop() {

		// Once End is reached, range, score, levels and steps all stop changing.
		if (state == TutorialState.End)
			return;
		super.updateGameLoop();

		// if the game state is paused, we haven't need to check
		if (GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING
				&& modeState != ModeState.Pause && modeState != ModeState.GameOver) {
			// Range and score only grow while PLAYING and the mode runs (a player's pause keeps
			// PLAYING). Score is range weighted by BoostLevel + 1,
			// so boost level 2 triples it.
			Shared.range += moto.velocity.length()
					* Racing.game.getDeltaTime().getSeconds();

			Shared.score += moto.velocity.length()
					* Racing.game.getDeltaTime().getSeconds()
					* (Boost.BoostLevel + 1);
		}

		Shared.speed = (int) moto.velocity.length();

		// update environment
		if (Shared.range > 2000 * ((float) LevelCount + 1)) {
			LevelCount++;
			updateLevel(false);
		}

		Time spanTime = Racing.game.getDeltaTime();

		switch (state) {
		case SpeedUp:
			if (Shared.acceleration) {
				accLastTime += spanTime.getMilliSeconds();
			} else {
				accLastTime = 0;
			}
			// The accelerator must be held more than 500 ms without release. At 17 ms per frame,
			// the 30th held frame reaches 510 and moves to Boost.
			if (accLastTime > 500) {
				setState(TutorialState.Boost);
			}
			break;
		case Boost:
			if (Boost.BoostLevel >= 3) {
				setState(TutorialState.Tilt);
			}
			break;
		case Tilt:
			if (TutorialPanel.CarOverTaked) {
				setState(TutorialState.End);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void restartGame() {
		mTutorialPanel.reset();
		setState(TutorialState.SpeedUp);
		accLastTime = 0;
		Shared.range = 0;
		Shared.score = 0;
		LevelCount = 0;
		updateLevel(true);
		super.restartGame();
	}

	@Override
	public void dispose() {
		super.dispose();
		gamePanel.removeChild(mTutorialPanel);
	}

	/**
	 * true restarts the road; false turns the scene and shows the speed-up notice. Both set speed
	 * limits and traffic from the tutorial level.
	 */
	private void updateLevel(boolean mode) {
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
}
