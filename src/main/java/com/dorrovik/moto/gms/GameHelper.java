package com.dorrovik.moto.gms;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in for the activity: connects when the activity starts and disconnects when it
 * stops. Scores and leaderboards are used only while signed in.
 */
public class GameHelper {
	private GoogleApiClient mClient;

	public GameHelper(Activity activity) {
		mClient = new GoogleApiClient.Builder(activity).build();
	}

	public void onStart() {
		// connect returns at once; isSignedIn stays false until the connection completes.
		mClient.connect();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}
}
