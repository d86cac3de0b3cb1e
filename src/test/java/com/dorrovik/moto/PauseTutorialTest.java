package com.dorrovik.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gamemode.BaseMode;
import com.dorrovik.moto.gamemode.BaseMode.ModeState;
import com.dorrovik.moto.gamemode.SingleTutorialMode.TutorialState;
import com.dorrovik.moto.gamemode.TutorialMode;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.widget.Boost;
import com.dorrovik.moto.ui.widget.TutorialPanel;
import com.dorrovik.moto.ui.window.GamePanel;
import com.dorrovik.moto.ui.window.PausePanel;
import com.telterel.Racing;
import com.telterel.scene.flat.FlatNode;
import com.telterel.sound.SoundManagerImpl;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;

/**
 * Pause, leaving the app mid-race and the first-run tutorial, played from the game's start.
 * The game keeps its state in statics, so each test names an instrumented package of its own:
 * Robolectric then gives it a sandbox of its own, a fresh game as after a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTutorialTest {
	private GameRun game;

	/**
	 * Set before each test builds its game.
	 */
	@Before
	public void sounds() {
		// Real players for the loop sounds, so that their playing can be seen.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	@Config(instrumentedPackages = "fresh.pauseButton")
	public void pauseButtonStopsTheRaceAndThePanelResumesRestartsOrQuits() {
		// Tutorial marked done, so this is a normal race.
		startRace(true);
		// Touch and hold for 20 frames (660 ms on the clock) before pausing.
		game.hold(240, 400, 20);
		tapPauseButton();
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		// The pause also asks for an interstitial ad, seen only in the log.
		assertTrue(GameRun.logs().contains("Adunion: showInterstitialAd gamepause"));
		assertFalse(soundPlaying());
		float score = Shared.score;
		// While paused, 15 frames must leave the score as it was.
		game.frames(15);
		assertEquals(score, Shared.score, 0);

		tapPanelButton("mResumeButton");
		assertEquals(ModeState.Runing, mode().getModeState());
		assertTrue(soundPlaying());
		// The score grows again after resume.
		assertTrue(Shared.score > score);
		assertEquals(Arrays.asList("GamePanel"), game.windows());

		game.frames(30);
		score = Shared.score;
		tapPauseButton();
		game.frames(15);
		tapPanelButton("mRestartButton");
		assertEquals(ModeState.Runing, mode().getModeState());
		// Restart sets the score back below where it was.
		assertTrue(Shared.score < score);
		assertTrue(soundPlaying());
		assertEquals(Arrays.asList("GamePanel"), game.windows());

		tapPauseButton();
		game.frames(15);
		tapPanelButton("mQuitButton");
		// Frames for the change to the moto selection.
		game.frames(10);
		assertEquals("SelectMotoScene", game.scene());
		assertEquals(GameSceneController.GameState.STOP, GameSceneController.getInstance().getGameState());
	}

	@Test
	@Config(instrumentedPackages = "fresh.back")
	public void backPausesAndBackAgainResumes() {
		startRace(true);
		game.back();
		assertEquals(ModeState.Pause, mode().getModeState());
		assertTrue(game.texts().contains("Paused"));
		game.frames(15).back();
		assertEquals(ModeState.Runing, mode().getModeState());
		assertTrue(soundPlaying());

		// Back again while the panel is still closing shows it again, and Back then resumes.
		game.back();
		game.frames(15);
		assertEquals(ModeState.Pause, mode().getModeState());
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		game.back().frames(15);
		assertEquals(ModeState.Runing, mode().getModeState());
		assertEquals(Arrays.asList("GamePanel"), game.windows());

		// Crashed, and then over, the race ignores Back.
		crash();
		game.back();
		assertEquals(ModeState.Crash, mode().getModeState());
		waitForGameOver();
		game.back();
		assertEquals(ModeState.GameOver, mode().getModeState());
		assertEquals(Arrays.asList("GamePanel", "GameOver"), game.windows());
	}

	@Test
	@Config(instrumentedPackages = "fresh.leave")
	public void leavingMidRacePausesItAndACrashedRunGoesToGameOver() {
		// Not startRace: this test leaves while the race is still loading.
		game = new GameRun();
		SharedPrefs.saveTutorialFinishedState(true);
		// The same taps as startRace, from the cover to a race with the first moto.
		game.tap(240, 610).frames(5).tap(240, 745);
		// Left while the race loads: no race to pause yet.
		game.leave().comeBack();
		// Still on the moto selection with its waiting window after coming back.
		assertEquals(Arrays.asList("SelectMoto", "WaitingWindow"), game.windows());
		waitForRace();

		game.leave();
		// Leaving pauses the race at once, before any frame is drawn.
		assertEquals(ModeState.Pause, mode().getModeState());
		// Leaving the app also signs out of Play Games.
		assertFalse(game.activity().getGameHelper().isSignedIn());
		game.comeBack();
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		assertFalse(soundPlaying());
		float score = Shared.score;
		game.frames(15);
		// Paused after the return: 15 frames leave the score as it was.
		assertEquals(score, Shared.score, 0);
		// Left again while paused: still the one panel.
		game.leave().comeBack();
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		tapPanelButton("mResumeButton");
		assertEquals(ModeState.Runing, mode().getModeState());

		crash();
		game.leave();
		// A crashed run that is left goes straight to GameOver, not to Pause.
		assertEquals(ModeState.GameOver, mode().getModeState());
		game.comeBack();
		assertEquals(Arrays.asList("GamePanel", "GameOver"), game.windows());
		game.leave().comeBack();
		assertEquals(Arrays.asList("GamePanel", "GameOver"), game.windows());
	}

	@Test
	@Config(instrumentedPackages = "fresh.tutorial")
	public void firstRaceIsTheTutorialAndLaterRacesSkipIt() {
		// Tutorial not marked done, so the first race is the tutorial.
		startRace(false);
		TutorialMode tutorial = (TutorialMode) mode();
		assertTrue(tutorial.isInTutorial());
		assertTrue(game.texts().contains("Touch and hold to speed up"));
		Texture art = (Texture) TextureManager.getInstance().getTexture("tutorial_bg");
		assertTrue(art.getTextureFile().getGlBindId() > 0);
		tapPauseButton();
		// During the tutorial the pause button opens no panel.
		assertEquals(Arrays.asList("GamePanel"), game.windows());

		// The finger stays down through the steps that follow.
		game.touch(MotionEvent.ACTION_DOWN, 240, 400);
		stepTo(tutorial, TutorialState.Boost);
		assertTrue(game.texts().contains("Keep holding to boost to x3"));
		stepTo(tutorial, TutorialState.Tilt);
		assertTrue(game.texts().contains("Tilt the phone to overtake"));
		// To the next lane, and straight on past the pickup.
		game.tilt(-5).frames(5).tilt(0);
		stepTo(tutorial, TutorialState.End);
		game.touch(MotionEvent.ACTION_UP, 240, 400);
		game.frames(2);
		// At the end the tutorial waits, paused, for the panel's button.
		assertEquals(ModeState.Pause, tutorial.getModeState());
		assertTrue(game.texts().contains("Well done!"));
		// At the end only the panel's button goes on.
		tapPauseButton();
		game.back();
		game.leave().comeBack();
		// Pause button, Back and leaving the app all leave the end state as it is.
		assertEquals(Arrays.asList("GamePanel"), game.windows());
		assertEquals(TutorialState.End, tutorial.getTutorialState());

		game.tap((FlatNode) GameRun.field(TutorialPanel.class, "mGoButton", tutorialPanel(tutorial)));
		// The Go button stores the tutorial as finished and goes on racing in the same mode
		// object.
		assertTrue(SharedPrefs.getTutorialFinishedState());
		assertFalse(GameSceneController.getInstance().isInTutorialMode());
		assertEquals(ModeState.Runing, tutorial.getModeState());
		assertFalse(game.texts().contains("Well done!"));
		tapPauseButton();
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		game.frames(15);
		tapPanelButton("mQuitButton");

		game.frames(10).tap(240, 745);
		waitForRace();
		// A later race is expected in mode 0, not the tutorial.
		assertEquals(0, GameSceneController.getInstance().getCurrentModeId());
	}

	@Test
	@Config(instrumentedPackages = "fresh.tutorialSteps")
	public void tutorialStepsWaitForTheirConditions() {
		startRace(false);
		TutorialMode tutorial = (TutorialMode) mode();
		// Holds of 330 ms, however many, are not the 500 ms the first step asks.
		game.hold(240, 400, 10).hold(240, 400, 10).hold(240, 400, 10);
		assertEquals(TutorialState.SpeedUp, tutorial.getTutorialState());

		game.touch(MotionEvent.ACTION_DOWN, 240, 400);
		// Counts frames until the step moves on: held * 33 ms must pass 500 ms, so 16 frames at
		// least (15 give 495 ms).
		int held = 0;
		while (tutorial.getTutorialState() == TutorialState.SpeedUp) {
			game.frames(1);
			held++;
		}
		assertTrue(held * GameRun.FRAME_MS > 500);
		while (tutorial.getTutorialState() == TutorialState.Boost) {
			// The Boost step lasts only while the boost level is below 3.
			assertTrue(Boost.BoostLevel < 3);
			game.frames(1);
		}
		assertEquals(TutorialState.Tilt, tutorial.getTutorialState());
		assertTrue(Boost.BoostLevel >= 3);
		// Not overtaken yet: the step waits.
		game.frames(20);
		assertEquals(TutorialState.Tilt, tutorial.getTutorialState());
		game.touch(MotionEvent.ACTION_UP, 240, 400);

		// Back still pauses the tutorial, and a restart starts it over.
		game.back().frames(15);
		assertEquals(Arrays.asList("GamePanel", "PausePanel"), game.windows());
		tapPanelButton("mRestartButton");
		assertEquals(TutorialState.SpeedUp, tutorial.getTutorialState());
		// A restart also clears the overtaken flag that the Tilt step waits on.
		assertFalse(TutorialPanel.CarOverTaked);
		assertTrue(game.texts().contains("Touch and hold to speed up"));
		assertTrue(tutorial.isInTutorial());
	}

	/** From the cover to a race with the first moto; the tutorial done already or not. */
	private void startRace(boolean tutorialDone) {
		game = new GameRun();
		if (tutorialDone) {
			SharedPrefs.saveTutorialFinishedState(true);
		}
		game.tap(240, 610).frames(5).tap(240, 745);
		waitForRace();
	}

	private void waitForRace() {
		// Up to 300 frames (9.9 s on the clock) for the scene to load; the assert below fails if
		// it never does.
		for (int i = 0; i < 300 && !game.scene().equals("GameScene"); i++) {
			game.frames(1);
		}
		// Three more frames before the mode is expected to be Runing.
		game.frames(3);
		assertEquals(ModeState.Runing, mode().getModeState());
	}

	private BaseMode mode() {
		return (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
	}

	private void tapPauseButton() {
		GamePanel panel = GameSceneController.getInstance().getGamePanel();
		game.tap((FlatNode) GameRun.field(GamePanel.class, "mPauseButton", panel));
	}

	private void tapPanelButton(String name) {
		PausePanel panel = (PausePanel) WindowFactory.getInstance().getWindow("PausePanel");
		// The 10 frames after the tap let the panel close before the next step.
		game.tap((FlatNode) GameRun.field(PausePanel.class, name, panel)).frames(10);
	}

	private TutorialPanel tutorialPanel(TutorialMode tutorial) {
		return (TutorialPanel) GameRun.field(TutorialMode.class, "mTutorialPanel", tutorial);
	}

	private void stepTo(TutorialMode tutorial, TutorialState state) {
		// At most 300 frames, then the assert reports the state reached.
		for (int i = 0; i < 300 && tutorial.getTutorialState() != state; i++) {
			game.frames(1);
		}
		assertEquals(state, tutorial.getTutorialState());
	}

	/** Hard to the side, into the wall. */
	private void crash() {
		// A full-gravity tilt for 20 frames (660 ms) steers into the wall; tilt 0 then levels the
		// phone.
		game.tilt(-9.8f).frames(20).tilt(0);
		assertEquals(ModeState.Crash, mode().getModeState());
	}

	/** The game over message comes 2 s after the crash, from a timer on the wall clock. */
	private void waitForGameOver() {
		for (int i = 0; i < 100 && mode().getModeState() != ModeState.GameOver; i++) {
			game.frames(1);
			try {
				// A real sleep: the timer runs on the wall clock, which the shadow clock does not
				// move. 100 tries of 50 ms give more than 5 s for a 2 s timer.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertEquals(ModeState.GameOver, mode().getModeState());
	}

	/** Whether the engine's loop sound plays (the engine's idle or throttle loop). */
	private boolean soundPlaying() {
		MediaPlayer[] players = (MediaPlayer[]) GameRun.field(SoundManagerImpl.class, "players", Racing.sondManager);
		return players[Sounds.GearNormalLoop.getSoundId()].isPlaying()
				|| players[Sounds.GearUpLoop.getSoundId()].isPlaying();
	}
}
