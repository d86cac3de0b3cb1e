/*
 * Gameplay scene whose default window is GamePanel. Loading it starts the game scene controller.
 * Key messages and all non-touch messages go to the controller's current game mode instead of the
 * base-class hooks.
 */
package com.dorrovik.moto.ui.scene;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gamemode.IGameMode;
import com.dorrovik.moto.ui.WindowFactory;
import com.telterel.messagesystem.GameMessage;
import com.telterel.ui.Window;
import com.telterel.ui.scene.SceneView;

public class GameScene extends BaseScene {

	@Override
	protected SceneView initSceneView() {
		SceneView view=new SceneView(this);
		this.name="GameScene";
		return view;
	}
	
	
	@Override
	public Window getDefaultWindow() {
		return WindowFactory.getInstance().getWindow("GamePanel");
	}
	
	@Override
	protected boolean handleKeyMessage(GameMessage message) {
		IGameMode gameMode=GameSceneController.getInstance().getCurrentGameMode();
		if(gameMode!=null){
			gameMode.onMessage(message);
		}
		// Key messages are reported as consumed even when no game mode is active, so they never
		// reach the scene view.
		return true;
	}


	@Override
	protected boolean handleMessageImpl(GameMessage message) {
		IGameMode gameMode=GameSceneController.getInstance().getCurrentGameMode();
		if(gameMode!=null){
			gameMode.onMessage(message);
		}
		return true;
	}

	@Override
	public void onSceneLoaded() {
		super.onSceneLoaded();
		GameSceneController.getInstance().start();
	}
		
}
