package com.raldalin.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad library's entry point: it shows no ad and reaches no ad network. It only
 * logs each request (tag "Adunion") with its placement or position, so a run shows what the
 * app asked for.
 */
public class Adunion {
	public static final String TAG = "Adunion";
	private static Adunion sInstance;

	private Adunion() {
	}

	public static synchronized Adunion getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new Adunion();
		}
		return sInstance;
	}

	public void showInterstitialAd(String placement) {
		Log.i(TAG, "showInterstitialAd " + placement);
	}

	public void showBannerAd(int position) {
		Log.i(TAG, "showBannerAd " + position);
	}

	public void closeBannerAd() {
		Log.i(TAG, "closeBannerAd");
	}

	public void destroyBannerAd() {
		Log.i(TAG, "destroyBannerAd");
	}

	/** Opens the ad network's page for the target; with no network there is nothing gained, so "0". */
	public String linkTo(String target) {
		Log.i(TAG, "linkTo " + target);
		return "0";
	}

	public void showPromotion(int position) {
		Log.i(TAG, "showPromotion " + position);
	}

	public void destroyPromotion() {
		Log.i(TAG, "destroyPromotion");
	}
}
