/*
 * Boost gauge for gameplay. While the game is PLAYING and Shared.acceleration holds, update adds
 * frame time to mAccTime, maps it to a level using BoostData.BoostTime thresholds scaled by the
 * current moto's accelerationCoef, and fills the bar toward the next threshold. A level change
 * updates the xN label with a scale pop and swaps the bar texture; reaching the moto's maxBoost
 * also starts an endless blink of the light sprite. Leaving PLAYING or releasing acceleration
 * calls reset. BoostLevel and UnAccTime are public statics shared by all instances.
 */
package com.dorrovik.moto.ui.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gameentity.MotoConfigureData;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.global.BoostData;
import com.dorrovik.moto.global.Shared;
import com.telterel.Racing;
import com.telterel.core.system.Time;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.ProgressBar;
import com.telterel.ui.widget.TextView;

public class Boost extends AbstractWidget {

	private ProgressBar mBoostBar;
	private Sprite mBoostLight;
	private TextView mBoostX;

	private long mAccTime;// 加速时间

	public static int BoostLevel;// 加速格档、与BoostData.BoostTime对应
	public static long UnAccTime;// 从上次加速到现在不使用加速过去的时间

	public Boost() {
		setWidthHeight(140f, 70f);

		
		mBoostBar = new ProgressBar("boost_bg", "L2");
		mBoostLight = new Sprite("L_light");
		mBoostLight.setVisible(false);

		BitmapFont numFont = FontManager.getInstance().getFont(
				"Fonts/number/boost_num");

		mBoostX = new TextView(numFont);
		mBoostX.setAnchorPoint(0.5f, 0.5f);
		mBoostX.setText("x0");

		addChild(mBoostBar);
		addChild(mBoostX);
		addChild(mBoostLight);
	}

	@Override
	public void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(mBoostBar, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mBoostLight, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mBoostX, AlignType.RIGHT_TOP, mBoostBar,
				AlignType.RIGHT_BOTTOM, -20f, -5f);
	}

	@Override
	public void update(long dt) {
		if (GameSceneController.getInstance().getGameState() != GameSceneController.GameState.PLAYING) {
			// Outside PLAYING the idle timer is zeroed instead of advanced.
			UnAccTime = 0;
			if (mAccTime > 0) {
				reset();
			}
		} else {
			Time spanTime = Racing.game.getDeltaTime();
			if (Shared.acceleration) {// 加速
				mAccTime += spanTime.getMilliSeconds();
				UnAccTime = 0;
			} else {
				UnAccTime += spanTime.getMilliSeconds();
				if (mAccTime > 0) {// 从有加速变成无加速
					reset();
				}
			}
			if (mAccTime > 0) {
				MotoConfigureData data = MotoManager.getInstance()
						.getCurrMotoConfigData();

				int boostLevel = 0;
				// Scans from maxBoost down and takes the highest level whose threshold mAccTime
				// strictly exceeds; if none does, the level is 0.
				for (int i = data.maxBoost; i > 0; i--) {
					if (mAccTime > getBoostTime(i)) {
						boostLevel = i;
						break;
					}
				}
				if (boostLevel != BoostLevel) {// 档数变化
					BoostLevel = boostLevel;
					mBoostX.setText("x" + String.valueOf(BoostLevel));

					int textureLevel = 0;

					if (BoostLevel == data.maxBoost) {// 已是最大档闪烁
						textureLevel = BoostLevel - 1;
						mBoostLight.setVisible(true);
						mBoostLight.setAlpha(1f);
						// Killing earlier light tweens keeps sequences from stacking; the new one
						// fades to 0 and back to 1 over 0.3 s each and repeats endlessly (repeat
						// -1) until killed again.
						Racing.tweenManager.killTarget(mBoostLight);
						// tween type 10: opacity
						Timeline.createSequence()
								.push(
										Tween.to(mBoostLight,
												10, 0.3f)
												.target(0))
								.push(
										Tween.to(mBoostLight,
												10, 0.3f)
												.target(1)).repeat(-1, 0)
								.start(Racing.tweenManager);
					} else {
						mBoostLight.setVisible(false);
						textureLevel = BoostLevel;
					}

					// 动效
					Racing.tweenManager.killTarget(mBoostX);
					// Resetting the scale keeps an interrupted pop from leaving the label
					// enlarged; the pop grows to 1.5 in 0.15 s and returns to 1 in 0.05 s.
					mBoostX.setScale(1.0f);
			
					Timeline
							.createSequence()
							.push(
									Tween.to(mBoostX, FlatSceneNode.TWEEN_SCALE,
											0.15f).target(1.5f))
							.push(
									Tween.to(mBoostX, FlatSceneNode.TWEEN_SCALE,
											0.05f).target(1))
							.start(Racing.tweenManager);

					// 加速条
					setBoostBarTexture(textureLevel);
				}
				float progress;
				if (BoostLevel == data.maxBoost) {
					progress = 1.0f;
				} else {
					// Example: thresholds of 1000 and 3000 ms with mAccTime 2000 give (2000 -
					// 1000) / (3000 - 1000) = 0.5.
					progress = (float) (mAccTime - getBoostTime(BoostLevel))
							/ (getBoostTime(BoostLevel + 1) - getBoostTime(BoostLevel));
				}

				mBoostBar.setPercent(progress);
			} else {
				mBoostBar.setPercent(0f);
			}
		}
	}

	private void reset() {
		mAccTime = 0;

		BoostLevel = 0;
		setBoostBarTexture(BoostLevel);

		mBoostX.setText("x0");
		mBoostLight.setVisible(false);
		Racing.tweenManager.killTarget(mBoostLight);
	}

	private long getBoostTime(int level) {
		long time = BoostData.BoostTime[level];
		MotoConfigureData data = MotoManager.getInstance()
				.getCurrMotoConfigData();
		// Example: BoostTime 400 and accelerationCoef 2 give 5 * 400 / 2 = 1000 ms; a larger
		// coefficient lowers every threshold.
		return (long) (5 * time / data.accelerationCoef);
	}

	private void setBoostBarTexture(int level) {
		String s = "L" + String.valueOf(level);
		// Levels 0, 1 and 2 all map to L2; higher levels use L3, L4 and so on.
		if (level < 2) {
			s = "L2";
		}
		mBoostBar.getProgress().setTexture(Racing.textureManager.getTexture(s));
	}
}
