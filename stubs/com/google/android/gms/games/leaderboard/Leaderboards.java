package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Games leaderboards: submitted scores are kept here, in submission order,
 * as "leaderboardId=score", and logged. The leaderboards intent names a screen that no app here
 * answers.
 */
public class Leaderboards {
	private static final String TAG = "Leaderboards";
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public final List<String> submittedScores = new ArrayList<String>();

	/**
	 * The client is never checked, so submits while disconnected still count.
	 */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		submittedScores.add(leaderboardId + "=" + score);
		Log.i(TAG, "submitScore " + leaderboardId + " " + score);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_LEADERBOARDS);
	}
}
