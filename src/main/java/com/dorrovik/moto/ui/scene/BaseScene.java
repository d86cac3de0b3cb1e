/*
 * Routes every message a scene receives: the waiting-window controller inspects it first, touch
 * messages go to the scene view, key messages go to handleKeyMessage, and the rest go to
 * handleMessageImpl, which by default passes logic messages to handleLogicMessage.
 */
package com.dorrovik.moto.ui.scene;

import com.telterel.messagesystem.GameMessage;
import com.telterel.ui.scene.Scene;

public abstract class BaseScene extends Scene{

	/**
	 * Final, so subclasses cannot bypass the waiting check and customize through the protected
	 * hooks instead.
	 */
	@Override
	public final boolean handleMessage(GameMessage message) {
		WaitingWindowController.getInstance().checkGameMessage(message);

		// 2: touch event, 1: key event
		if ((message.type == 2)) {
			return this.getSceneView().handleTouchMessage(message);
		} else if (message.type == 1) {
			return handleKeyMessage(message);
		}
		return handleMessageImpl(message);
	}

	protected boolean handleMessageImpl(GameMessage message) {
		// 4: logic event
		switch (message.type) {
		case 4:
			return handleLogicMessage(message);
		}
		return false;
	}

	protected boolean handleKeyMessage(GameMessage message) {
		return this.getSceneView().handleKeyMessage(message);
	}

	protected boolean handleLogicMessage(GameMessage message) {
		return false;
	}

	public void killMyself() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}


}
