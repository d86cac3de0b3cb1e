package com.dorrovik.moto.billing;

import com.android.vending.billing.PurchaseService;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.data.store.ChargeInfo;
import com.dorrovik.moto.global.StoreDatas;
import com.telterel.Racing;
import com.telterel.messagesystem.MessageManager;

/**
 * Buys crystal packs with real money through the store's purchase service. A pack is credited
 * only when the service approves the purchase; a paying player then plays without ads and gets
 * the moto discount.
 */
public class PurchaseHelper {

	/**
	 * One static listener serves every purchase; sku says which pack was bought.
	 */
	private static final PurchaseService.PurchaseListener LISTENER = new PurchaseService.PurchaseListener() {
		@Override
		public void onPurchaseFinished(String sku, int result) {
			// A cancelled or failed purchase credits nothing and leaves the paid flag alone.
			if (result != PurchaseService.RESULT_OK) {
				return;
			}
			ChargeInfo info = StoreDatas.getChargeInfoByItemId(sku);
			// addCrystal sends (4,12), which refreshes the select screen.
			Driver.getInstance().addCrystal(info.getTargetCount());
			SharedPrefs.savePaid();
			MessageManager.getInstance().sendSimpleMessage(4, 29);
		}
	};

	/**
	 * Called on the GL thread; the purchase flow runs on the UI thread.
	 */
	public static void purchaseItem(final String itemId) {
		// Racing.app is the GameActivity set in onCreate.
		Racing.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PurchaseService.purchase(Racing.app, itemId, LISTENER);
			}
		});
	}
}
