/*
 * Scene for choosing a moto. Loading it starts the select-moto controller, and logic messages
 * either refresh the SelectMoto panel or, once resources finish loading, switch to GameScene.
 */
package com.dorrovik.moto.ui.scene;

import com.dorrovik.moto.controller.SelectMotoSceneController;
import com.dorrovik.moto.message.MessageWhats;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.window.SelectMotoPanel;
import com.telterel.Racing;
import com.telterel.messagesystem.GameMessage;
import com.telterel.ui.Window;
import com.telterel.ui.scene.SceneView;

public class SelectMotoScene extends BaseScene{

	@Override
	protected SceneView initSceneView() {
		SceneView view=new SceneView(this);
		this.name="SelectMotoScene";
		return view;
	}
	
	@Override
	public Window getDefaultWindow() {
		return WindowFactory.getInstance().getWindow("SelectMoto");
	}
	
	@Override
	protected boolean handleLogicMessage(GameMessage message) {
		boolean ret=true;
		switch(message.id){
		case MessageWhats.MSG_LOGIC_UPDATE_COINS:
		case MessageWhats.MSG_LOGIC_UPDATE_MOTO:
		case MessageWhats.MSG_LOGIC_UPDATE_DISCOUNT:
			((SelectMotoPanel)this.getDefaultWindow()).refresh();
			break;
		case MessageWhats.MSG_LOGIC_RESOURCES_LOAD_DONE:
			Racing.uiSceneManager.switchTo("GameScene");
			break;
		default:
			// Unknown logic ids return false so the message counts as unhandled.
			ret = false;
		}
		return ret;
	}
	
	@Override
	public void onSceneLoaded() {
		super.onSceneLoaded();
		SelectMotoSceneController.getInstance().start();
	}

}
