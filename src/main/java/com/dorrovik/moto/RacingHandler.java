/*
 * Android Handler that carries out game requests posted as messages: sound play and stop go to the
 * GameActivity held in Racing.app, scores go to two leaderboards, and the leaderboard screen is
 * opened with an analytics event or a toast is shown instead. Codes other than the four constants
 * fall through the switch and do nothing.
 */
package com.dorrovik.moto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorrovik.moto.global.AnalysticsKey;
import com.dorrovik.moto.gms.GameHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.games.Games;
import com.telterel.Racing;
import com.telterel.sound.SoundType;
import com.regame.crazymotolite.R;

public class RacingHandler extends Handler {
	public static final int SUBMIT_SCORE = 7;
	public static final int SHOW_LEADERBOARDS = 8;
	public static final int PLAY_SOUND = 9;
	public static final int STOP_ALL_SOUND = 10;

	protected boolean userNameState = false;

	@Override
	@SuppressLint("NewApi")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case PLAY_SOUND:
			// msg.obj must hold a SoundType, or this cast throws ClassCastException.
			SoundType type = (SoundType) msg.obj;
			((GameActivity) Racing.app).playSound(type);
			break;
		case STOP_ALL_SOUND:
			((GameActivity) Racing.app).stopAllSound();
			break;
		case SUBMIT_SCORE:
			GameHelper helper = ((GameActivity) Racing.app).getGameHelper();
			// arg1 carries the score and arg2 the distance; when the player is not signed in, both
			// are dropped.
			int score = msg.arg1;
			int distance = msg.arg2;
			if (helper.isSignedIn()) {
				Games.Leaderboards.submitScore(helper.getApiClient(), Racing.app.getString(R.string.leaderboard_top_scores), score);
				Games.Leaderboards.submitScore(helper.getApiClient(), Racing.app.getString(R.string.leaderboard_top_distance), distance);
			}
			break;
		case SHOW_LEADERBOARDS:
			helper = ((GameActivity) Racing.app).getGameHelper();

			if (helper.isSignedIn()) {

				((GameActivity) Racing.app).getTracker().send(
						new HitBuilders.EventBuilder().setCategory(AnalysticsKey.CATAGORY_GAME).setAction("ShowLeaderBoards").build());

				Intent it = Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient());
				// 5001 is the request code the activity's onActivityResult will receive for this
				// screen.
				Racing.app.startActivityForResult(it, 5001);

			} else {
				Toast.makeText(Racing.app, Racing.app.getString(R.string.gms_not_login), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
