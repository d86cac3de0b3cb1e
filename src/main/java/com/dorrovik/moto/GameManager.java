package com.dorrovik.moto;

import android.os.Message;

import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.ui.scene.WaitingWindowController;
import com.raldalin.core.Adunion;
import com.telterel.BaseGame;
import com.telterel.Racing;
import com.telterel.scene.SceneManager;
import com.telterel.sound.SoundType;
import com.telterel.texture.TextureGroup;
import com.telterel.texture.TextureManager;

/**
 * The game's frame driver and the game code's way to the platform: sounds, scores, leaderboards
 * and ads go to the UI thread through Shared.handler.
 */
public class GameManager extends BaseGame {
	/** Banner place handed to the ad library (positions 0-8). */
	private static final int BANNER_POSITION = 8;

	public TextureGroup motosTexGroup;
	public TextureGroup selectMotoTexGroup;
	// Created by the first race (BaseMode.registerTexture).
	public TextureGroup scenesTexGroup = null;
	public TextureGroup carsTexGroup = null;
	public TextureGroup manTexGroup = null;

	/**
	 * Runs in GameActivity.onCreate after Racing.textureManager is set; both groups are parsed
	 * before either is registered.
	 */
	public GameManager() {
		motosTexGroup = new TextureGroup("MotosTexGroup");
		TextureManager.getInstance().parseTextureArray(TextureGroups.MOTO_TEXTURES, motosTexGroup);
		selectMotoTexGroup = new TextureGroup("SelectMotoTexGroup");
		TextureManager.getInstance().parseTextureArray(TextureGroups.SELECT_MOTO_TEXTURES, selectMotoTexGroup);
		motosTexGroup.register();
		selectMotoTexGroup.register();
	}

	/**
	 * One frame on the GL thread: queued messages first, then tweens, scenes, scene views (which
	 * run the race) and the waiting window's time limit.
	 */
	@Override
	protected void updateModel() {
		// dt is in milliseconds; tweens take seconds, so 16 ms becomes 0.016.
		long dt = getDeltaTime().getMilliSeconds();
		// Input messages go first so the scenes update with this frame's touches.
		Racing.messageManager.dispatchMessages(Racing.uiSceneManager::handleMessage);
		Racing.tweenManager.update(dt / 1000f);
		Racing.uiSceneManager.updateModel(dt);
		Racing.sceneViewManager.update(dt);
		WaitingWindowController.getInstance().update();
	}

	/**
	 * Skipped while sound is off, so the menu's sound button clicks only when turning sound on.
	 */
	public void playSound(SoundType type) {
		if (!Shared.IsSoundEnabled) {
			return;
		}
		// The sound type rides as the message object; RacingHandler plays it on the UI thread.
		Message.obtain(Shared.handler, RacingHandler.PLAY_SOUND, type).sendToTarget();
	}

	public void stopAllSound() {
		Shared.handler.sendEmptyMessage(RacingHandler.STOP_ALL_SOUND);
	}

	public void submitScore(int score, int distance) {
		// The score goes in arg1 and the distance in arg2.
		Message.obtain(Shared.handler, RacingHandler.SUBMIT_SCORE, score, distance).sendToTarget();
	}

	public void showLeaderboards() {
		Shared.handler.sendEmptyMessage(RacingHandler.SHOW_LEADERBOARDS);
	}

	/**
	 * A paying player ("Ad Free!" in the store) sees no banner.
	 */
	public void showAdView() {
		if (SharedPrefs.isPaid()) {
			return;
		}
		Shared.handler.post(new Runnable() {
			@Override
			public void run() {
				Adunion.getInstance(Racing.app).showBannerAd(BANNER_POSITION);
			}
		});
	}

	public void hideAdView() {
		// Not gated on isPaid, so a banner shown before a purchase can still be closed.
		Shared.handler.post(new Runnable() {
			@Override
			public void run() {
				Adunion.getInstance(Racing.app).closeBannerAd();
			}
		});
	}

	public void returnMenu() {
		// The name must match a scene the bound SceneFactory can build.
		Racing.uiSceneManager.switchTo("CoverScene");
	}

	/**
	 * A crystal purchase (PurchaseHelper) marks the player paid and sends the store's discount
	 * message (4,29); paid players unlock motos at the discount.
	 */
	public boolean isHaveDiscount() {
		return SharedPrefs.isPaid();
	}

	/**
	 * The 3D scene; it exists once RacingGraphics.create has run on the GL thread.
	 */
	public SceneManager getSceneManager() {
		return Racing.scene;
	}
}
