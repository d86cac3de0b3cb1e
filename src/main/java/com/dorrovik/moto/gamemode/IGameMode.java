/*
 * Defines the contract a game mode gives its controller: set-up and scene hooks, a per-frame
 * update, restart, texture loading, pause and resume, activity lifecycle callbacks, message
 * handling and a minimum speed.
 */
package com.dorrovik.moto.gamemode;

import com.telterel.messagesystem.GameMessage;
import com.telterel.scene.SceneManager;

public interface IGameMode {

	public int getModeId();

	public void init();

	public void createCharacter();

	public void addCharacterToScene(SceneManager scene);

	public void updateGameLoop();

	public void restartGame();

	public void registerTexture();

	public void loadBaseTexture();

	public void dispose();

	public boolean isNeedMaskTouchEvent();

	public void pause();

	public void resume();

	public void activityResume();

	public void activityPause();

	public void onMessage(GameMessage msg);

	public float getMinSpeed();
}
