package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy offer-wall SDK: it connects to nothing and shows no offers; showOffers
 * only logs (tag "TapjoyConnect").
 */
public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect sInstance;

	private TapjoyConnect() {
	}

	public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (sInstance == null) {
			sInstance = new TapjoyConnect();
		}
		Log.i(TAG, "requestTapjoyConnect " + appId);
	}

	/** Null until requestTapjoyConnect has run. */
	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void showOffers() {
		Log.i(TAG, "showOffers");
	}
}
