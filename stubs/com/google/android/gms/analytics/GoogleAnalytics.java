package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services analytics: there is no analytics service here; it only hands
 * out trackers that log what they are sent.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
