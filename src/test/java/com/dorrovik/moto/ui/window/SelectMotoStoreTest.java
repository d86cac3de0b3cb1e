/*
 * Drives the select-moto screen and the store window from a fresh GameRun, checking texts,
 * windows, saved preferences and Driver's counts. @Before clears the current moto and score boost
 * and disposes any StoreWindow so its lists start unscrolled. @After turns off the purchase
 * approval a test may set. play() taps the cover's Play button at a fixed screen point and checks
 * the select scene. The helpers read widgets' private fields by reflection and tap them, letting
 * frames pass so windows open and close before the next check.
 */
package com.dorrovik.moto.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.android.vending.billing.PurchaseService;
import com.dorrovik.moto.GameRun;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.widget.TabView;
import com.dorrovik.moto.ui.widget.selectMoto.BoostScore;
import com.dorrovik.moto.ui.widget.selectMoto.ResourceInfoWidget;
import com.dorrovik.moto.ui.widget.selectMoto.StrengthWidget;
import com.dorrovik.moto.ui.widget.selectMoto.ValueWidget;
import com.dorrovik.moto.ui.widget.store.ChargeItem;
import com.dorrovik.moto.ui.widget.store.FreeCoinItem;
import com.telterel.Racing;
import com.telterel.scene.SceneManager;
import com.telterel.scene.SceneNode;
import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.widget.listview.ScrollBarView;

/**
 * The select-moto screen and the store, played from the game's start: browsing, unlocking, the
 * score boost, the resource header, the store and Back; then the rules under them.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMotoStoreTest {
	/**
	 * Built by the first play() and reused when play() is called again in the same test.
	 */
	private GameRun game;

	/** What survives a test in statics but not a real restart of the app. */
	@Before
	public void freshProcess() {
		GameRun.set(MotoManager.class, "mCurrentMoto", MotoManager.getInstance(), null);
		GameRun.set(MotoManager.class, "mCurrentMotoIndex", MotoManager.getInstance(), -1);
		GameRun.set(Driver.class, "scoreBoostLevel", Driver.getInstance(), 0);
		// The store keeps its lists' scroll positions.
		if (WindowFactory.getInstance().getRegisteredWindow("StoreWindow") != null) {
			WindowFactory.getInstance().disposeWindow(store());
		}
	}

	@After
	public void unpaid() {
		// With approval off, a purchase is cancelled, as storeTabsScrollAndPurchases expects.
		PurchaseService.setApproveForTest(false);
	}

	@Test
	public void browseWrapsThroughTheSixMotosAndSwapsTheModel() {
		play();
		// The first text on screen is the moto's name.
		assertEquals("Hurricane", game.texts().get(0));
		assertEquals("Group_moto01", turntableMoto());
		assertAllTexturesLoaded(panel());
		// Prev from the first moto wraps to the last, Sliver, shown with a price text of 100 and
		// no boost-score widget.
		tap(panel(), "mPrevButton");
		List<String> texts = game.texts();
		assertEquals("Sliver", texts.get(0));
		assertTrue(texts.contains("#C90101#100"));
		assertEquals("Group_moto06", turntableMoto());
		assertFalse(boostScore().isVisible());
		// Two Next taps from Sliver wrap past Hurricane to Giant, which shows the boost-score
		// widget.
		tap(panel(), "mNextButton");
		tap(panel(), "mNextButton");
		assertEquals("Giant", game.texts().get(0));
		assertTrue(game.texts().contains("#212121#15.0"));
		assertEquals("Group_moto02", turntableMoto());
		assertTrue(boostScore().isVisible());
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
	}

	@Test
	public void unlockAsksFirstAndSendsThePoorToTheStore() {
		// 60000 coins is enough for Hornet, which leaves 10000 after the unlock.
		save("coin_count", 60000);
		play();
		tap(panel(), "mNextButton");
		tap(panel(), "mNextButton");
		assertEquals("Hornet", game.texts().get(0));
		// Select on a locked moto asks first; No leaves it locked.
		tap(panel(), "mSelectButton");
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto", "ConfirmBuyWindow"), game.windows());
		tap(window("ConfirmBuyWindow"), "noButton");
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
		assertFalse(Driver.getInstance().isUnlocked(2));

		tap(panel(), "mSelectButton");
		game.frames(15);
		tap(window("ConfirmBuyWindow"), "yesButton");
		game.frames(15);
		assertTrue(Driver.getInstance().isUnlocked(2));
		assertEquals(10000, prefs().getInt("coin_count", 0));
		// car_own is a bit set of owned motos: 7 is bits 0, 1 and 2, with Hornet at index 2.
		assertEquals(7, prefs().getInt("car_own", 0));
		assertTrue(game.texts().contains("#FFCC00#10000"));
		assertTrue(boostScore().isVisible());

		// Lightning (100000 coins) is too dear: the coin tab; Sliver (100 crystals): the gem tab.
		tap(panel(), "mNextButton");
		tap(panel(), "mSelectButton");
		assertEquals("CoinTab", storeTab());
		closeStore();
		tap(panel(), "mNextButton");
		tap(panel(), "mNextButton");
		tap(panel(), "mSelectButton");
		assertEquals("GemTab", storeTab());
		closeStore();

		// The not-enough window is pushed directly; its Yes opens the store on the coin tab.
		game.windowManager().pushWindow("CoinsNotEnoughWindow");
		game.frames(15);
		tap(window("CoinsNotEnoughWindow"), "yesButton");
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto", "StoreWindow"), game.windows());
		assertEquals("CoinTab", storeTab());
	}

	@Test
	public void scoreBoostCostsCoinsOrOpensTheCoinTab() {
		play();
		// The first level costs 100 of the starting 1000 coins, leaving 900; the text shows the
		// current +10% and the next 20%.
		tap(boostScore(), "btn");
		assertEquals(1, Driver.getInstance().getScoreBoostLevel());
		assertEquals(900, prefs().getInt("coin_count", 0));
		assertTrue(game.texts().contains("#07599F#Score: +10%#3CAA00# =>20%"));
		// Level 2 costs 1000.
		tap(boostScore(), "btn");
		// With only 900 left, the level stays 1 and the store opens instead.
		assertEquals(1, Driver.getInstance().getScoreBoostLevel());
		assertEquals("CoinTab", storeTab());
	}

	@Test
	public void headerShowsResourcesCountsDownAndOpensTheTabs() {
		// 8 points saved 60 s ago, so the next point is due in 240 s and the countdown is over
		// 230.
		save("strength_count", 8);
		save("strength_save_time", ShadowSystem.currentTimeMillis() / 1000 - 60);
		save("crystal_count", 7);
		play();
		assertTrue(game.texts().containsAll(Arrays.asList(countDown(), "#FFCC00#1000", "#FFCC00#7")));
		assertTrue(Driver.getInstance().getStrengthCountDown() > 230);
		// A point is due 300 s after the saved time; the next one is counted from then.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(250));
		game.frames(2);
		// 250 s later, 310 s have passed since the save, so one point is granted and the count is
		// 9. One second on, 299 s remain (04:59), counted from when the point was granted.
		assertEquals(9, Driver.getInstance().getStrength());
		assertEquals(9, prefs().getInt("strength_count", 0));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		game.frames(1);
		assertTrue(game.texts().contains("#FFCC00#04:59"));

		// Pairs of a header resource and the store tab its "+" opens.
		String[] tabs = {"strength", "StaminaTab", "coin", "CoinTab", "crystal", "GemTab"};
		for (int i = 0; i < tabs.length; i += 2) {
			openStore(tabs[i]);
			assertEquals(tabs[i + 1], storeTab());
			closeStore();
		}
	}

	@Test
	public void storeTabsScrollAndPurchases() {
		play();
		openStore("strength");
		assertAllTexturesLoaded(store());
		game.tap(tabs().getTabUnitByTag("CoinTab").getTabButton());
		assertEquals("CoinTab", storeTab());
		// 5000 coins for 5 crystals, then nothing left to pay with: the gem tab.
		tap(item("CoinTab", 0), "buyButton");
		// 1000 + 5000 = 6000 coins, and all 5 crystals are spent.
		assertEquals(6000, prefs().getInt("coin_count", 0));
		assertEquals(0, prefs().getInt("crystal_count", -1));
		assertTrue(game.texts().contains("#FFCC00#6000"));
		tap(item("CoinTab", 0), "buyButton");
		assertEquals(6000, Driver.getInstance().getCoins());
		assertEquals("GemTab", storeTab());

		GameRun.logs();
		tap(item("GemTab", 0), "buyButton");
		// Without approval the purchase is cancelled, and no crystal arrives.
		assertTrue(GameRun.logs().contains("PurchaseService: purchase crystal1 cancelled"));
		assertEquals(0, Driver.getInstance().getCrystalCount());

		// The free-crystal row sits below the list's end until the list is dragged up.
		ScrollBarView list = (ScrollBarView) tabs().getTabUnitByTag("GemTab").getContent();
		// Child 5 of the gem list is the free-crystal row.
		FlatNode free = list.getContainer().getChild(5);
		assertTrue(free instanceof FreeCoinItem);
		float top = screenY(free);
		// Drag from y 600 up to 300 in 20-pixel steps, one frame each, then 40 frames to settle;
		// the row must end more than 100 higher.
		game.touch(MotionEvent.ACTION_DOWN, 240, 600);
		for (int y = 580; y >= 300; y -= 20) {
			game.touch(MotionEvent.ACTION_MOVE, 240, y);
			game.frames(1);
		}
		game.touch(MotionEvent.ACTION_UP, 240, 300);
		game.frames(40);
		assertTrue(screenY(free) < top - 100);
		// Its Go button asks for the offers screen, which shows up in the logs.
		tap(free, "goButton");
		assertTrue(GameRun.logs().contains("TapjoyConnect: showOffers"));

		tap(store(), "closeButton");
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
	}

	@Test
	public void backButtonAndKeyReturnToTheCover() {
		play();
		// Both the on-screen Back and the Back key return to the cover, and here the key does not
		// end the game.
		tap(panel(), "mBackButton");
		game.frames(5);
		assertEquals("CoverScene", game.scene());
		play();
		game.back();
		game.frames(5);
		assertEquals("CoverScene", game.scene());
		assertFalse(game.ended());
	}

	// ---- the rules under the jobs

	@Test
	public void unlockCostsWithAndWithoutDiscount() {
		save("coin_count", 120000);
		save("crystal_count", 200);
		play();
		Driver driver = Driver.getInstance();
		// Hornet at full price: 120000 - 50000 = 70000.
		driver.unlockMoto(2);
		assertEquals(70000, driver.getCoins());
		// An approved crystal purchase makes the player paid: 30 % off from then on.
		PurchaseService.setApproveForTest(true);
		openStore("crystal");
		// The first gem item adds 20 crystals, taking 200 to 220.
		tap(item("GemTab", 0), "buyButton");
		game.frames(2);
		assertEquals(220, driver.getCrystalCount());
		assertTrue(prefs().getBoolean("user_paid", false));
		closeStore();
		// Three Next taps from Hurricane land on Lightning. Its text shows 100000 with a 30000
		// discount, so the 70000 left pays for it exactly and leaves 0.
		for (int i = 0; i < 3; i++) {
			tap(panel(), "mNextButton");
		}
		assertTrue(game.texts().contains("#4D4D4D#100000#4D4D4D# - #CC7700#30000"));
		tap(panel(), "mSelectButton");
		game.frames(15);
		tap(window("ConfirmBuyWindow"), "yesButton");
		assertEquals(0, prefs().getInt("coin_count", -1));
		// Sliver's 100 crystals with 30% off take 70: 220 - 70 = 150.
		driver.unlockMoto(5);
		assertEquals(150, prefs().getInt("crystal_count", 0));
		// Owned: the first two motos, plus Hornet (4), Lightning (8) and Sliver (32).
		assertEquals(1 | 2 | 4 | 8 | 32, prefs().getInt("car_own", 0));
	}

	@Test
	public void boostLevelsCostMoreUpToTheCap() {
		save("coin_count", 20000);
		play();
		for (int i = 0; i < 6; i++) {
			tap(boostScore(), "btn");
		}
		// 100 + 1000 + 2000 + 3000 + 4000; the sixth click does nothing.
		assertEquals(5, Driver.getInstance().getScoreBoostLevel());
		// 20000 - (100 + 1000 + 2000 + 3000 + 4000) = 20000 - 10100 = 9900.
		assertEquals(9900, prefs().getInt("coin_count", 0));
		assertTrue(game.texts().contains("#07599F#Max Boost"));
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
		// A race resets the boost; back on the screen the cost row is whole again.
		Driver.getInstance().resetBoostLevel();
		game.back();
		play();
		// After the reset, the boost row shows its coin cost again.
		assertTrue(((FlatSceneNode) GameRun.field(BoostScore.class, "coinIcon", boostScore())).isVisible());
	}

	@Test
	public void staminaRegeneratesOnePer300sUpToTen() {
		// Saved 3600 s ago with 3 points: 3600 / 300 = 12 points due.
		long now = ShadowSystem.currentTimeMillis() / 1000;
		save("strength_count", 3);
		save("strength_save_time", now - 3600);
		play();
		// Twelve points are due, but only seven fit.
		Driver driver = Driver.getInstance();
		assertEquals(10, driver.getStrength());
		assertTrue(game.texts().contains("#FFCC00#max"));
		// Using one point below the cap starts the 300 s countdown, so 299 s remain after 1 s.
		// After another 1000 s the point is back, and -1 means no countdown is running.
		driver.useStrength();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertEquals(299, driver.getStrengthCountDown());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1000));
		game.frames(2);
		assertEquals(10, driver.getStrength());
		assertEquals(-1, driver.getStrengthCountDown());
		// Bought stamina above the cap stays, and does not regenerate.
		driver.addStrengthBottle(5);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1000));
		assertEquals(-1, driver.getStrengthCountDown());
		// addStrengthBottle(5) adds 10 points, as in the store's 10 bottles for 20 points: 10 + 10
		// = 20.
		assertEquals(20, driver.getStrength());
	}

	@Test
	public void purchasesNeedEnoughCrystals() {
		save("crystal_count", 9);
		play();
		openStore("strength");
		Driver driver = Driver.getInstance();
		// 10 bottles (20 points) for 5 crystals, then 4 crystals are not enough.
		tap(item("StaminaTab", 0), "buyButton");
		// 20 points on top of the starting 20 make 40, and 9 - 5 = 4 crystals remain.
		assertEquals(40, prefs().getInt("strength_count", 0));
		assertEquals(4, prefs().getInt("crystal_count", 0));
		tap(item("StaminaTab", 0), "buyButton");
		assertEquals(40, driver.getStrength());
		assertEquals(4, driver.getCrystalCount());
		assertEquals("GemTab", storeTab());
	}

	// ---- helpers

	private void play() {
		if (game == null) {
			game = new GameRun();
		}
		// The screen point of Play on the cover; five frames let the scene switch finish.
		game.tap(240, 610);
		game.frames(5);
		assertEquals("SelectMotoScene", game.scene());
	}

	private static String countDown() {
		long left = Driver.getInstance().getStrengthCountDown();
		// Seconds shown as mm:ss; 299 gives 04:59.
		return String.format("#FFCC00#%02d:%02d", left / 60, left % 60);
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	private static void save(String key, long value) {
		// Keys ending in "time" are stored as longs, all others as ints.
		if (key.endsWith("time")) {
			prefs().edit().putLong(key, value).commit();
		} else {
			prefs().edit().putInt(key, (int) value).commit();
		}
	}

	private static FlatSceneNode window(String name) {
		return WindowFactory.getInstance().getWindow(name);
	}

	private static SelectMotoPanel panel() {
		return (SelectMotoPanel) window("SelectMoto");
	}

	private static StoreWindow store() {
		return (StoreWindow) window("StoreWindow");
	}

	private static BoostScore boostScore() {
		return (BoostScore) GameRun.field(SelectMotoPanel.class, "boostScore", panel());
	}

	private static TabView tabs() {
		return (TabView) GameRun.field(StoreWindow.class, "_tabView", store());
	}

	private static ChargeItem item(String tab, int index) {
		return (ChargeItem) ((ScrollBarView) tabs().getTabUnitByTag(tab).getContent()).getContainer().getChild(index);
	}

	/** The selected tab of the store, which must be on top. */
	private String storeTab() {
		// Fifteen frames let the store open or change tabs before the check that it is on top.
		game.frames(15);
		assertEquals("StoreWindow", game.windows().get(game.windows().size() - 1));
		return (String) GameRun.field(TabView.class, "_currentTab", tabs());
	}

	/** Taps a "+" of the header: "strength", "coin" or "crystal". */
	private void openStore(String resource) {
		Object header = GameRun.field(SelectMotoPanel.class, "resInfo", panel());
		Object widget = GameRun.field(ResourceInfoWidget.class, resource, header);
		game.tap(widget instanceof StrengthWidget ? ((StrengthWidget) widget).getButton()
				: ((ValueWidget) widget).getButton());
		game.frames(15);
	}

	private void closeStore() {
		tap(store(), "closeButton");
		game.frames(15);
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
	}

	/** Taps a button a widget keeps in a private field. */
	private void tap(Object owner, String field) {
		game.tap((FlatNode) GameRun.field(owner.getClass(), field, owner));
	}

	private static float screenY(FlatNode node) {
		// World Y counts from the bottom; subtracting it from the screen height gives a top-down
		// Y.
		return Racing.graphics.getHeight() - node.getWorldBoundingBox(new com.telterel.math.Rectangle()).y;
	}

	/** The name of the moto on the turntable (first root of the 3D scene). */
	private static String turntableMoto() {
		return ((SceneNode) ((List<?>) GameRun.field(SceneManager.class, "mChildren", Racing.scene)).get(0)).name;
	}

	/** Every image under the node is in GL (its atlas was loaded). */
	private static void assertAllTexturesLoaded(FlatNode node) {
		// A GL bind id of -1 means a texture not loaded; the check then recurses into every child.
		if (node instanceof FlatSceneNode && ((FlatSceneNode) node).getTexture() != null) {
			assertNotEquals(String.valueOf(((FlatSceneNode) node).getTexture()), -1,
					((FlatSceneNode) node).getTexture().getTextureFile().getGlBindId());
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			assertAllTexturesLoaded(node.getChild(i));
		}
	}
}
