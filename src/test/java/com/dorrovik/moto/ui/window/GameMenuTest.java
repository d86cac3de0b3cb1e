/*
 * Launches the game under Robolectric to its cover scene and checks the menu window: the banner
 * request, the sound toggle and its saved preference, the market link, Back and Play. launch()
 * replaces the SceneFactory and WindowFactory singletons by reflection and turns sound on, so each
 * test builds and enters the cover anew; @After turns sound on again for later tests. Sounds are
 * checked through the shadow of the sound manager's pool. played() clears that record after each
 * check, so every check sees only the sounds since the last one.
 */
package com.dorrovik.moto.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorrovik.moto.GameRun;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.SceneFactory;
import com.dorrovik.moto.ui.WindowFactory;
import com.telterel.Racing;
import com.telterel.messagesystem.GameMessage;
import com.telterel.math.Rectangle;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.sound.SoundManagerImpl;
import com.telterel.sound.SoundType;
import com.telterel.texture.TextureManager;
import com.telterel.ui.BitmapButton;

/** The cover: launch, its three buttons, Back, and how its messages and sounds are handled. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
	private GameRun game;

	/**
	 * Starts the game as a new process would: the UI factories and the sound flag are fresh, so
	 * the cover is built and entered again (statics outlive a test in this JVM).
	 */
	private GameRun launch() throws Exception {
		// SceneFactory's constructor is called directly; WindowFactory's is made accessible first.
		GameRun.set(SceneFactory.class, "INSTANCE", null, SceneFactory.class.getDeclaredConstructor().newInstance());
		java.lang.reflect.Constructor<WindowFactory> c = WindowFactory.class.getDeclaredConstructor();
		c.setAccessible(true);
		GameRun.set(WindowFactory.class, "INSTANCE", null, c.newInstance());
		Shared.IsSoundEnabled = true;
		game = new GameRun();
		// The launch's own sounds are cleared, so the checks see only what the test triggers.
		pool().clearPlayed();
		return game;
	}

	@After
	public void soundBackOn() {
		Shared.IsSoundEnabled = true;
	}

	private static ShadowSoundPool pool() {
		return shadowOf((SoundPool) GameRun.field(SoundManagerImpl.class, "_soundPool", SoundManagerImpl.getInstance()));
	}

	private static boolean played(SoundType sound) {
		boolean played = pool().wasResourcePlayed(sound.getResId());
		// Clearing here makes two checks in a row independent of each other.
		pool().clearPlayed();
		return played;
	}

	private BitmapButton button(String name) {
		return (BitmapButton) GameRun.field(GameMenu.class, name, game.windowManager().getFocusedWindow());
	}

	private boolean soundPref() {
		return game.activity().getSharedPreferences("config", 0).getBoolean("sound_enabled", true);
	}

	@Test
	public void launchShowsTheMenuAndAsksForABanner() throws Exception {
		launch();
		assertEquals("CoverScene", game.scene());
		assertEquals(List.of("GameMenu"), game.windows());
		assertTrue(GameRun.logs().contains("Adunion: showBannerAd 8"));
	}

	@Test
	public void soundButtonMutesAndTheSavedChoiceDecidesTheNextLaunch() throws Exception {
		launch();
		game.tap(button("mSoundButton"));
		// Turning sound off is silent.
		assertFalse(Shared.IsSoundEnabled);
		assertFalse(soundPref());
		assertFalse(played(Sounds.Click));
		// The second tap turns sound on and clicks; the third leaves it off for the rest of the
		// test.
		game.tap(button("mSoundButton"));
		assertTrue(soundPref());
		assertTrue(played(Sounds.Click));
		game.tap(button("mSoundButton"));
		// While sound is off the game's sounds are muted.
		game.tap(button("mPlayButton"));
		assertEquals("SelectMotoScene", game.scene());
		assertFalse(played(Sounds.ClickEngine));

		// The controller is paused, stopped and destroyed before the second launch, which then
		// reads the saved off choice.
		game.controller.pause().stop().destroy();
		launch();
		assertFalse(Shared.IsSoundEnabled);
		// Child 2 of the sound button is the image that shows its state; music_02 is the texture
		// expected with sound off.
		FlatSceneNode shown = (FlatSceneNode) button("mSoundButton").getChild(2);
		assertSame(TextureManager.getInstance().getTexture("music_02"), shown.getTexture());
		game.tap(button("mPlayButton"));
		assertFalse(played(Sounds.ClickEngine));
	}

	@Test
	public void rateButtonAsksForTheMarketPage() throws Exception {
		launch().tap(button("mMoreButton"));
		Intent asked = shadowOf(game.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, asked.getAction());
		assertEquals("market://details?id=com.regame.crazymotolite", asked.getDataString());
		assertTrue(played(Sounds.Click));
		assertEquals("CoverScene", game.scene());
	}

	@Test
	public void backOnTheCoverEndsTheGame() throws Exception {
		launch().back();
		assertTrue(game.ended());
	}

	@Test
	public void playClicksAndSwitchesToTheMotoSelection() throws Exception {
		launch().tap(button("mPlayButton"));
		assertTrue(played(Sounds.ClickEngine));
		assertEquals("SelectMotoScene", game.scene());
		assertEquals(List.of("SelectMoto"), game.windows());
		assertTrue(GameRun.logs().contains("Adunion: closeBannerAd"));
	}

	@Test
	public void oneFramesMessagesAreHandledInSendOrderAndLogicOnesWaitOutASceneSwitch() throws Exception {
		launch();
		// The tap goes to the centre of Play. Y is flipped against 800, because touch Y counts
		// from the top and the box's Y from the bottom.
		Rectangle r = button("mPlayButton").getWorldBoundingBox(new Rectangle());
		float x = r.x + r.width / 2, y = 800 - (r.y + r.height / 2);
		// Before one frame: a tap on Play, then Back, then a logic message.
		game.touch(MotionEvent.ACTION_DOWN, x, y);
		game.touch(MotionEvent.ACTION_UP, x, y);
		game.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A message sent in the same frame, checked only through isHandled.
		GameMessage coins = GameMessage.obtainMessage(4, 12);
		Racing.messageManager.sendMessage(coins);
		game.frames(1);
		// The click came first and started the switch: the Back after it was dropped instead of
		// ending the game, and the logic message is kept for the new scene.
		assertFalse(game.ended());
		assertEquals("SelectMotoScene", game.scene());
		assertFalse(coins.isHandled);
		// Three more frames after the switch, and the kept message is handled.
		game.frames(3);
		assertTrue(coins.isHandled);
		assertEquals("SelectMotoScene", game.scene());
	}
}
