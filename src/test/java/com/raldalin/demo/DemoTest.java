/*
 * Robolectric tests click MainActivity's controls and compare the messages logged under
 * Adunion.TAG, in order, with the calls each control should make. The calls cover interstitials
 * per placement, banners and promotions at the Spinner position, links, NewActivity's calls and
 * the calls made on teardown. Setup clears the log once the activity is up, so only calls made by
 * the test body are compared.
 */
package com.raldalin.demo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;
import android.widget.Spinner;

import com.raldalin.core.Adunion;
import com.raldalin.demo1.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	private ActivityController<MainActivity> main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Without this, log lines from activity startup would be counted.
		ShadowLog.clear();
	}

	/**
	 * Returns the Adunion messages in logging order.
	 */
	private static List<String> asked() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Adunion.TAG)) {
			out.add(item.msg);
		}
		return out;
	}

	private void click(int id) {
		main.get().findViewById(id).performClick();
	}

	@Test
	public void interstitialForEachPlacement() {
		click(R.id.gamestart);
		click(R.id.gamepause);
		click(R.id.gamegift);
		click(R.id.gameexit);
		assertEquals(List.of("showInterstitialAd gamestart", "showInterstitialAd gamepause",
				"showInterstitialAd gamegift", "showInterstitialAd gameexit"), asked());
	}

	@Test
	public void bannerAtChosenPositionThenClosed() {
		Spinner spinner = main.get().findViewById(R.id.bannerposition);
		// Nine entries, so positions 0 to 8 are valid.
		assertEquals(9, spinner.getCount());
		spinner.setSelection(7);
		click(R.id.showbanner);
		click(R.id.closebanner);
		assertEquals(List.of("showBannerAd 7", "closeBannerAd"), asked());
	}

	@Test
	public void linkToTargetsAndCoinsAnswerLogged() {
		click(R.id.moregame);
		click(R.id.gamescore);
		click(R.id.gaincoins);
		assertEquals(List.of("linkTo moregame", "linkTo gamescore", "linkTo gaincoins"), asked());
		// The coin answer goes to the demo's own tag, not to Adunion's, and reports 0 here.
		assertEquals("gain coins: 0", ShadowLog.getLogsForTag("Joy_MainActivity").get(0).msg);
	}

	@Test
	public void promotionAtChosenPosition() {
		Spinner spinner = main.get().findViewById(R.id.promotionposition);
		spinner.setSelection(8);
		click(R.id.showpromotion);
		assertEquals(List.of("showPromotion 8"), asked());
	}

	@Test
	public void newActivityShowsBannerAndDestroysPromotion() {
		click(R.id.newactivity);
		// The click only records the intent; the test then builds NewActivity from it by hand.
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(NewActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<NewActivity> next = Robolectric.buildActivity(NewActivity.class, started).setup();
		((android.view.ViewGroup) next.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
		next.pause().stop().destroy();
		// No Spinner was touched in this test, yet NewActivity's banner is asked for at position
		// 8; its destruction asks destroyPromotion.
		assertEquals(List.of("showBannerAd 8", "destroyPromotion"), asked());
	}

	@Test
	public void leavingMainDestroysBannerAndPromotion() {
		// Running the full teardown must ask for both destroy calls, banner first.
		main.pause().stop().destroy();
		assertEquals(List.of("destroyBannerAd", "destroyPromotion"), asked());
	}
}
