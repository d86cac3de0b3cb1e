package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Play services client, as a local sign-in: connect() succeeds at once, without
 * an account or a network, and disconnect() signs out again.
 */
public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";
	private boolean mConnected;

	private GoogleApiClient() {
	}

	public void connect() {
		mConnected = true;
		Log.i(TAG, "connected (local sign-in, no account)");
	}

	public void disconnect() {
		mConnected = false;
		Log.i(TAG, "disconnected");
	}

	public boolean isConnected() {
		return mConnected;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		/**
		 * Needs no addApi, unlike the real builder.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
