package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the store's purchase service: there is no store here, so every purchase is
 * answered cancelled (unpaid). Only a test's own call to setApproveForTest(true) makes it approve;
 * no main code calls it.
 */
public class PurchaseService {
	private static final String TAG = "PurchaseService";
	public static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;

	private static volatile boolean sApprove = false;

	/** Receives the store's answer, on the thread that asked. */
	public interface PurchaseListener {
		void onPurchaseFinished(String sku, int result);
	}

	public static void setApproveForTest(boolean approve) {
		sApprove = approve;
	}

	public static void purchase(Activity activity, String sku, PurchaseListener listener) {
		int result = sApprove ? RESULT_OK : RESULT_USER_CANCELED;
		Log.i(TAG, "purchase " + sku + (result == RESULT_OK ? " approved" : " cancelled"));
		listener.onPurchaseFinished(sku, result);
	}
}
