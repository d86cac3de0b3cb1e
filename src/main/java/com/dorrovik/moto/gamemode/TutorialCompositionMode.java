/*
 * Sends loop and restart calls to an inner SingleTutorialMode while mInTutorial holds, then to an
 * inner StandardMode. The switch happens once, on the tutorial-end message, and updateGameLoop
 * leaves all loop work to the chosen inner mode.
 */
package com.dorrovik.moto.gamemode;

import android.util.Log;

import com.dorrovik.moto.message.MessageWhats;
import com.telterel.messagesystem.GameMessage;

public class TutorialCompositionMode extends BaseMode {

	private StandardMode mStandardMode;
	private SingleTutorialMode mSingleTutorialMode;
	
	private boolean mInTutorial = true;
	
	public TutorialCompositionMode() {
		name = Modes.TUTORIAL_MODE;
		modeId = Modes.TUTORIAL_MODE_ID;
		mStandardMode = new StandardMode();
		mSingleTutorialMode = new SingleTutorialMode();
	}
	
	@Override
	public void init() {
		super.init();
		mSingleTutorialMode.init();
	}

	@Override
	public void updateGameLoop() {
		if (mInTutorial) {
			mSingleTutorialMode.updateGameLoop();
		} else {
			mStandardMode.updateGameLoop();
		}
	}

	@Override
	public void restartGame() {
		Log.e("gamelog", "Restart game!: " + mInTutorial);
		if (mInTutorial) {
			mSingleTutorialMode.restartGame();
		} else {
			mStandardMode.restartGame();
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void onMessage(GameMessage msg) {
		switch (msg.type) {
		case 4:
			switch (msg.id) {
			// Clearing the flag before restartGame sends the restart to StandardMode; the message
			// still reaches the base handler afterwards.
			case MessageWhats.MSG_LOGIC_TUTORIAL_END:
				mInTutorial = false;
				restartGame();
				break;
			}
			break;
		}
		super.onMessage(msg);
	}
}
