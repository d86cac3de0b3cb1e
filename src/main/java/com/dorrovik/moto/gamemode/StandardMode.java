/*
 * Scores the endless standard mode. Each updateGameLoopImpl tick turns moto speed over the frame
 * into range and boosted score and shows a new-high-score notice once per run. It also advances a
 * level whenever range passes the next multiple of GameConstants.LEVEL_LONGTH. updateLevelImpl
 * takes levels from Levels.ALL_LEVELS and keeps growing currentLevel once that table runs out.
 * restartGameImpl zeroes the counters and restarts the road before the base restart.
 */
package com.dorrovik.moto.gamemode;

import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.driver.ScoreBoostDatas;
import com.dorrovik.moto.gameentity.Moto;
import com.dorrovik.moto.global.GameConstants;
import com.dorrovik.moto.global.GeometryConstant;
import com.dorrovik.moto.global.Level;
import com.dorrovik.moto.global.Levels;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.ui.widget.Boost;
import com.telterel.Racing;
import com.telterel.math.FastMath;

public class StandardMode extends BaseMode {

	private int LevelCount = 0;
	private Level currentLevel = new Level();
	private boolean isNewHighScore;

	public StandardMode() {
		name = Modes.STANDARD_MODE;
		modeId = Modes.STANDARD_MODE_ID;
	}

	@Override
	protected void updateGameLoopImpl() {
		super.updateGameLoopImpl();

		// Speed times frame hours, so multiplying by 60 * 60 below gives speed times seconds.
		// Speed 100 over 0.02 s gives 2; BoostLevel 1 doubles it and a 50 percent score boost adds
		// half again, so the score grows by 6.
		final float deltaRange = moto.velocity.length() *
				Racing.game.getDeltaTime().getHours();
		Shared.range += GeometryConstant.KM_TO_M * deltaRange;

		int scoreBoostLevel = Driver.getInstance().getScoreBoostLevel();
		float percent = ScoreBoostDatas.getInstance().getBoost(scoreBoostLevel) / 100f;
		Shared.score += deltaRange * 60 * 60 * (Boost.BoostLevel + 1) * (percent + 1);

		// The flag limits the notice to one per run; restartGameImpl clears it.
		if (!isNewHighScore && Shared.score > SharedPrefs.getBestScore()) {
			gamePanel.showNewHighScore();
			isNewHighScore = true;
		}
		Shared.speed = (int) moto.velocity.length();

		// update environment
		if (Shared.range > GameConstants.LEVEL_LONGTH * ((float) LevelCount + 1)) {
			LevelCount++;
			updateLevel(false);
		}
	}

	@Override
	public void restartGameImpl() {
		Shared.range = 0;
		Shared.score = 0;
		LevelCount = 0;
		isNewHighScore = false;
		updateLevel(true);
		super.restartGameImpl();
	}

	private void updateLevel(boolean mode) {
		updateLevelImpl(mode);
	}

	protected void updateLevelImpl(boolean mode) {
		if (mode) {
			road.restart();
		} else {
			road.turnScene();
			GameSceneController.getInstance().showSpeedUp();
		}

		// currentLevel copies each table level, so once past the table, growth starts from the
		// last table entry.
		if (LevelCount < Levels.ALL_LEVELS.length) {
			Moto.MaxSpeed = Levels.ALL_LEVELS[LevelCount].maxVelocity + this.getBoostSpeedAddition();
			Moto.MinSpeed = Levels.ALL_LEVELS[LevelCount].minVelocity;
			carManager.updateLevel(Levels.ALL_LEVELS[LevelCount]);
			currentLevel.set(Levels.ALL_LEVELS[LevelCount]);
		} else {
			// Each level past the table raises speeds by 20 and 10 and turn chance by 0.1. Below
			// level 40 it also adds one car at a random index from 0 to 4.
			if (LevelCount < 40) {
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

		GameSceneController.getInstance().LevelCount = LevelCount;
	}

	@Override
	public float getMinSpeed() {
		return currentLevel.minVelocity;
	}
}
