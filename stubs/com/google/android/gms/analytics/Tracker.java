package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: it sends nothing anywhere and logs each hit (tag
 * "Tracker") with its tracking id.
 */
public class Tracker {
	private static final String TAG = "Tracker";
	private final String mTrackingId;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, mTrackingId + " " + params);
	}
}
