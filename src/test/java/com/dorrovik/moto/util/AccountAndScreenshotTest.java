/*
 * Robolectric tests drive a fresh GameRun per test and check three utilities. DeviceIdUtil falls
 * back from the IMEI to the Android id to a random id. AccountUtil saves coin, crystal and
 * tutorial preferences and restores them only for the same device id. ScreenShootUtil writes a 480
 * by 800 PNG, and its done message closes a waiting cover. The @After step grants the phone-state
 * permission again, because two tests withdraw it.
 */
package com.dorrovik.moto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorrovik.moto.GameRun;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.ui.scene.WaitingWindowController;

/** The calls nothing in the game starts yet: account backup, screenshots and the device id. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndScreenshotTest {
	/**
	 * A new one is built before each test; its activity supplies the telephony service, content
	 * resolver and "config" preferences used below.
	 */
	private GameRun game;

	@Before
	public void start() {
		game = new GameRun();
	}

	/**
	 * The shadow lets a test set the IMEI and whether the phone-state permission is granted.
	 */
	private ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) game.activity().getSystemService(Context.TELEPHONY_SERVICE));
	}

	private void androidId(String id) {
		// Writes ANDROID_ID into secure settings; passing null clears it, so getDeviceID must fall
		// back to a random id.
		Settings.Secure.putString(game.activity().getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	@After
	public void phoneStateAllowed() {
		phone().setReadPhoneStatePermission(true);
	}

	@Test
	public void deviceIdIsTheImeiElseTheAndroidIdElseARandomOne() {
		phone().setDeviceId("356938035643809");
		androidId("5d0f2c7a91b3e4f6");
		// The IMEI wins while it is readable and is marked with the "i:" prefix.
		assertEquals("i:356938035643809", DeviceIdUtil.getDeviceID());
		// Android 10 and later refuse the IMEI to apps.
		phone().setReadPhoneStatePermission(false);
		assertEquals("a:5d0f2c7a91b3e4f6", DeviceIdUtil.getDeviceID());
		androidId(null);
		// The random id is not fixed, so only its form is checked: "r:" and then 16 lowercase
		// letters or digits.
		assertTrue(DeviceIdUtil.getDeviceID().matches("r:[a-z0-9]{16}"));
	}

	@Test
	public void accountIsRestoredOnTheSameDeviceOnly() {
		// With the IMEI refused, the saved account is bound to the "a:" Android id.
		phone().setReadPhoneStatePermission(false);
		androidId("5d0f2c7a91b3e4f6");
		SharedPrefs.saveCoinCount(4321);
		SharedPrefs.saveCrystalCount(17);
		SharedPrefs.saveTutorialFinishedState(true);
		assertTrue(AccountUtil.saveAccount());
		// Zeroing the values makes the restore below prove that it wrote them back.
		SharedPrefs.saveCoinCount(0);
		SharedPrefs.saveCrystalCount(0);
		SharedPrefs.saveTutorialFinishedState(false);

		assertTrue(AccountUtil.restoreAccount());
		// The raw "config" file is read so that the keys are checked without the SharedPrefs
		// getters.
		SharedPreferences saved = game.activity().getSharedPreferences("config", 0);
		assertEquals(4321, saved.getInt("coin_count", -1));
		assertEquals(17, saved.getInt("crystal_count", -1));
		assertTrue(saved.getBoolean("novice_tutorial", false));

		// A new Android id gives a different device id, so the restore must return false and leave
		// coin_count at 5.
		androidId("77aa00bb11cc22dd");
		SharedPrefs.saveCoinCount(5);
		assertFalse(AccountUtil.restoreAccount());
		assertEquals(5, saved.getInt("coin_count", -1));
	}

	@Test
	public void screenshotIsWrittenAsAPngAndItsDoneMessageReachesTheGame() throws Exception {
		// The cover waits for the "screenshot saved" message (4,16).
		WaitingWindowController waiting = WaitingWindowController.getInstance();
		waiting.startWaitingForLogic(16);
		assertEquals(List.of("GameMenu", "WaitingWindow"), game.windows());
		ScreenShootUtil.shoot();
		// Each round sleeps 20 ms and steps one frame so the done message can arrive; the loop
		// gives up after 250 rounds, about 5 seconds.
		for (int i = 0; i < 250 && waiting.isInWainting(); i++) {
			Thread.sleep(20);
			game.frames(1);
		}
		assertFalse(waiting.isInWainting());
		// The extra frames let the cover close, leaving only GameMenu.
		game.frames(20);
		assertEquals(List.of("GameMenu"), game.windows());

		File shot = new File(ScreenShootUtil.getPhotoPath());
		// The first 8 bytes must be the standard PNG signature.
		byte[] head = Arrays.copyOf(Files.readAllBytes(shot.toPath()), 8);
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
		Bitmap picture = BitmapFactory.decodeFile(shot.getPath());
		assertEquals(480, picture.getWidth());
		assertEquals(800, picture.getHeight());
	}
}
