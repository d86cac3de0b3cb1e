/*
 * Drives the whole game through GameRun, frame by frame, under Robolectric. Each race starts from
 * the select screen, and the tests check windows, on-screen texts, saved preferences, played
 * sounds and the current mode's private state, which they read by reflection. The @Before hook
 * resets singletons and statics that outlive a test in this JVM, so each test starts as a new
 * process would. It also reseeds FastMath's Random so the traffic is the same on every run. The
 * helpers race, startRace and until step frames until a condition holds and fail the test if it
 * never does. crashWithScore and waitForGameOver end a run through a wall-clock timer, so they
 * sleep between frames.
 */
package com.dorrovik.moto.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.dorrovik.moto.GameRun;
import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.data.driver.Driver;
import com.dorrovik.moto.gameentity.Car;
import com.dorrovik.moto.gameentity.CarManager;
import com.dorrovik.moto.gameentity.Man;
import com.dorrovik.moto.gameentity.Moto;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.gameentity.road.Road;
import com.dorrovik.moto.gameentity.road.RoadSegment;
import com.dorrovik.moto.global.BoostData;
import com.dorrovik.moto.global.Levels;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.ui.SceneFactory;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.widget.Boost;
import com.dorrovik.moto.ui.widget.FaceWidget;
import com.dorrovik.moto.ui.window.GameOver;
import com.dorrovik.moto.ui.window.GamePanel;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.regame.crazymotolite.R;
import com.telterel.Racing;
import com.telterel.math.FastMath;
import com.telterel.math.Vector3f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.messagesystem.MessageManager;
import com.telterel.scene.SceneManager;
import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.sound.SoundManagerImpl;
import com.telterel.ui.widget.ProgressBar;

/**
 * The race from the select screen to the game-over window, played through the running game
 * (a tutorial already done, as the game saves it), then the rules under it: boost thresholds,
 * score and distance, level-up steps, collision to crash to game over, payout and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	/**
	 * Set by openSelect for each test; every helper that steps frames or taps goes through it.
	 */
	private GameRun game;

	/** What survives a test in statics but not a real restart of the app; traffic made repeatable. */
	@Before
	public void freshProcess() {
		// The controller is a singleton, so the previous test's mode is still attached to it here.
		GameSceneController controller = GameSceneController.getInstance();
		// A game over still on its way from the last run's timer.
		if (controller.getCurrentGameMode() != null && field(controller.getCurrentGameMode(), "timer") != null) {
			((Timer) field(controller.getCurrentGameMode(), "timer")).cancel();
		}
		((Collection<?>) field(MessageManager.getInstance(), "mQueue")).clear();
		// The queue was emptied just above, so no message from the last run reaches the next one;
		// the mode is then detached from the controller.
		GameRun.set(GameSceneController.class, "mCurrentMode", controller, null);
		// Scenes and windows built fresh, as in a new process.
		((Map<?, ?>) field(WindowFactory.getInstance(), "_registeredWindows")).clear();
		((Map<?, ?>) field(SceneFactory.getInstance(), "_registeredScenes")).clear();
		// The race waits to leave STOP, because racing() only holds once the controller reports
		// PLAYING.
		controller.setGameState(GameSceneController.GameState.STOP);
		// Reset to 0 so a tilt left by an earlier test does not steer from the first frame.
		controller.setXAcc(0);
		// With no moto chosen and index -1, the select screen opens on its first moto; the Giant
		// test then reaches Giant with one Next.
		GameRun.set(MotoManager.class, "mCurrentMoto", MotoManager.getInstance(), null);
		GameRun.set(MotoManager.class, "mCurrentMotoIndex", MotoManager.getInstance(), -1);
		// A score boost of 2 left by another test would scale every score check by the 1.2 factor
		// that scoreGrowsWithDistanceBoostAndBoughtScoreBoost relies on.
		GameRun.set(Driver.class, "scoreBoostLevel", Driver.getInstance(), 0);
		// The boost widget reads these two statics; a held touch from an earlier test would leave
		// them raised.
		Shared.acceleration = false;
		Boost.BoostLevel = 0;
		((Random) GameRun.field(FastMath.class, "random", null)).setSeed(3);
	}

	// ---- jobs ----

	@Test
	public void startUsesOneStaminaWaitsForTexturesThenRacesWithRiderRoadAndTraffic() {
		openSelect(prefs());
		game.tap(button("mSelectButton"));
		// Select spends the stamina point before the race loads and saves the new count at once,
		// not only in Driver.
		assertEquals(19, Driver.getInstance().getStrength());
		assertEquals(19, saved().getInt("strength_count", 0));
		// The waiting window is pushed over the select window while textures load; until() then
		// allows up to 300 frames for it.
		assertEquals(List.of("SelectMoto", "WaitingWindow"), game.windows());
		assertTrue(game.texts().contains("Loading..."));
		until(this::racing, 300);
		// Once racing, the race panel replaces both windows.
		assertEquals(List.of("GamePanel"), game.windows());
		assertEquals(GameSceneController.GameState.PLAYING, GameSceneController.getInstance().getGameState());
		assertEquals(BaseMode.ModeState.Runing, mode().getModeState());
		// The 3D scene has three roots in this order: road, bike and traffic. The rider is a child
		// of the bike's node, which the crash test relies on when it finds that parent gone.
		assertEquals(List.of(road().getSceneNode(), moto().getSceneNode(), cars().getSceneNode()),
				GameRun.field(SceneManager.class, "mChildren", Racing.scene));
		assertSame(moto().getSceneNode(), man().getSceneNode().getParent());
		assertEquals(4, road().mUsedRoad.size());
		// The first level's traffic: a taxi, a pickup and a suv ahead of the bike.
		assertEquals(3, cars().getSceneNode().getChildCount());
		// Shared.offset is the distance along the road. It must grow over 10 frames while the
		// speed stays at the base 60, with no touch.
		float offset = Shared.offset;
		game.frames(10);
		assertTrue(Shared.offset > offset);
		assertEquals(60, Shared.speed);
	}

	@Test
	public void holdingSpeedsUpAndRaisesTheBoostReleasingDropsBack() {
		race(prefs());
		// Traffic is cleared so that no collision can end the run during the 130 frames below.
		clearTraffic();
		// A held touch is acceleration: 70 frames reach boost level 2, shown as "x2", and speed
		// passes 80.
		game.touch(MotionEvent.ACTION_DOWN, 240, 400);
		game.frames(70);
		assertTrue(Shared.acceleration);
		assertEquals(2, Boost.BoostLevel);
		assertTrue(game.texts().contains("x2"));
		assertTrue(Shared.speed > 80);
		// Releasing drops the boost to 0 and the speed back to 60 within 60 frames; the mode still
		// running shows nothing crashed.
		game.touch(MotionEvent.ACTION_UP, 240, 400);
		game.frames(60);
		assertFalse(Shared.acceleration);
		assertEquals(0, Boost.BoostLevel);
		assertTrue(game.texts().contains("x0"));
		assertEquals(60, Shared.speed);
		assertEquals(BaseMode.ModeState.Runing, mode().getModeState());
	}

	@Test
	public void tiltSteersTrafficKeepsItsLanesAndOvertakingScores100WithBubbleAndSound() {
		race(prefs());
		// Each car placed at the start sits exactly on its lane's centre X, as laneX computes it.
		for (Object car : (List<?>) field(cars(), "mActiveCars")) {
			assertEquals(laneX((Car) car), ((Car) car).getSceneNode().getLocalTranslation().x, 0);
		}
		// One taxi ahead in the bike's lane; as it comes near it changes lane.
		clearTraffic();
		// A turn probability of 1 makes the taxi change lane for certain as it nears. The loop
		// stops at the first overtake sound, after at most 300 frames.
		GameRun.set(CarManager.class, "mTurnProbability", cars(), 1f);
		Car taxi = cars().addCar(CarManager.CarType.Taxi);
		taxi.locate(Car.CarLocateMode.INIT, false, new Vector3f(0, Shared.offset + 1400, 0), new Vector3f(0, 50, 0));
		// laneX maps lane 1 to X 0, the X the taxi was placed at.
		GameRun.set(Car.class, "trafficLane", taxi, 1);
		ShadowSoundPool sounds = sounds();
		sounds.clearPlayed();
		boolean turned = false;
		// before is taken each frame before stepping, so after the loop score minus before is the
		// gain of the overtaking frame alone, which must exceed 100.
		float before = Shared.score;
		for (int i = 0; i < 300 && sounds.getResourcePlaybacks(R.raw.snd_overtake).isEmpty(); i++) {
			before = Shared.score;
			game.frames(1);
			turned |= taxi.getState() == Car.CarState.TurnLeft || taxi.getState() == Car.CarState.TurnRight;
		}
		assertTrue(turned);
		assertTrue(taxi.getTrafficLane() != 1);
		// After its turn the taxi is back on a lane centre, with zero tolerance.
		assertEquals(laneX(taxi), taxi.getSceneNode().getLocalTranslation().x, 0);
		assertEquals(BaseMode.ModeState.Runing, mode().getModeState());
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.snd_overtake).size());
		assertTrue(Shared.score - before > 100);
		// The overtake bonus is shown by some child of the score node being visible.
		assertTrue(anyChildVisible((FlatSceneNode) field(panel(), "mScore")));
		// Tilting the right side down steers right, and back.
		game.tilt(-2).frames(10);
		// tilt(-2) moves the bike's X above 20 in 10 frames; tilt(2) then moves it back below
		// that.
		float right = moto().getSceneNode().getLocalTranslation().x;
		assertTrue(right > 20);
		game.tilt(2).frames(10);
		assertTrue(moto().getSceneNode().getLocalTranslation().x < right);
	}

	@Test
	public void scoreDistanceAndSpeedGrowLevelUpTurnsTheSceneryThroughATunnelANewBestShowsOnce() {
		// A saved best of 150 is low enough to be passed within 100 frames of racing.
		race(prefs().putInt("best_score", 150));
		clearTraffic();
		float score = Shared.score, range = Shared.range;
		game.frames(10);
		assertTrue(Shared.score > score && Shared.range > range);
		assertTrue(game.texts().contains(String.valueOf((int) Shared.score)));
		assertTrue(game.texts().contains("60"));
		// The new-best banner stays hidden until the score passes the saved best. It then shows
		// and is hidden again within 40 frames, and the loop below checks that it never returns
		// this run.
		assertFalse(visible(GamePanel.class, "mNewHighScore", panel()));
		until(() -> Shared.score > 150, 100);
		assertTrue(visible(GamePanel.class, "mNewHighScore", panel()));
		game.frames(40);
		assertFalse(visible(GamePanel.class, "mNewHighScore", panel()));
		// Near the end of the first level.
		Shared.range = 555;
		game.frames(10);
		// From range 555, ten frames cross the first level boundary at about 555.56 (the value the
		// level test uses), so LevelCount becomes 1 and the speed-up sign shows.
		assertEquals(1, GameSceneController.getInstance().LevelCount);
		assertTrue(visible(GamePanel.class, "mSpeedUp", panel()));
		// pieces records the typeId of the newest road segment as a digit each time it changes,
		// with repeats skipped, until a 1 appears or 300 frames pass.
		StringBuilder pieces = new StringBuilder();
		for (int i = 0; i < 300 && pieces.indexOf("1") < 0; i++) {
			game.frames(1);
			assertFalse(visible(GamePanel.class, "mNewHighScore", panel()));
			RoadSegment last = road().mUsedRoad.get(road().mUsedRoad.size() - 1);
			int type = (Integer) GameRun.field(RoadSegment.class, "typeId", last);
			if (pieces.length() == 0 || pieces.charAt(pieces.length() - 1) != (char) ('0' + type)) {
				pieces.append(type);
			}
		}
		// Town, the tunnel, then the forest.
		assertEquals("041", pieces.toString());
		assertEquals(BaseMode.ModeState.Runing, mode().getModeState());
	}

	@Test
	public void nearTheWallItWarnsIntoItTheRiderIsThrownAndTheGameIsOverTwoSecondsLater() throws Exception {
		race(prefs());
		// A hard tilt toward the wall with no counter-steer: within 30 frames the warning and the
		// panic face appear, while the run is still going.
		game.tilt(-5);
		until(() -> visible(GamePanel.class, "mWarning", panel()), 30);
		assertEquals(FaceWidget.FaceMode.Panic, field(field(panel(), "mFace"), "mMode"));
		assertEquals(BaseMode.ModeState.Runing, mode().getModeState());
		until(() -> mode().getModeState() == BaseMode.ModeState.Crash, 30);
		// The crash detaches the rider from the bike's node, and his Z keeps growing over the next
		// frames.
		assertNull(man().getSceneNode().getParent());
		float z = man().getSceneNode().getLocalTranslation().z;
		game.frames(5);
		assertTrue(man().getSceneNode().getLocalTranslation().z > z);
		assertTrue(sounds().wasResourcePlayed(R.raw.snd_crash_short));
		// Not at once: the game over comes two seconds after the crash.
		assertEquals(List.of("GamePanel"), game.windows());
		waitForGameOver();
		assertEquals(List.of("GamePanel", "GameOver"), game.windows());
	}

	@Test
	public void gameOverPaysOutSavesTheBestAndRankSubmitsRetryAndCloseReturnToSelect() throws Exception {
		// A saved best of 10 is below any run's score, so this run's score becomes the saved best.
		race(prefs().putInt("best_score", 10));
		game.tilt(-9);
		waitForGameOver();
		int score = (int) Shared.score;
		// The score text carries a "#...#" markup prefix, as every coloured text in these tests
		// does.
		assertTrue(game.texts().contains("#E18500#" + score));
		assertEquals(score, saved().getInt("best_score", 0));
		// The game over asks for a banner and an interstitial; the tests check these calls in the
		// log lines GameRun collects.
		assertTrue(GameRun.logs().containsAll(List.of("Adunion: showBannerAd 8", "Adunion: showInterstitialAd gameexit")));
		// Signed in, Rank submits both the score and the distance (offset cut to an int). It then
		// opens the leaderboard screen with request code 5001 and logs a tracker event, with no
		// toast.
		tap("rankButton");
		assertTrue(Games.Leaderboards.submittedScores.containsAll(
				List.of("top_scores=" + score, "top_distance=" + (int) Shared.offset)));
		ShadowActivity.IntentForResult asked = shadowOf(game.activity()).getNextStartedActivityForResult();
		assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, asked.intent.getAction());
		assertEquals(5001, asked.requestCode);
		assertTrue(GameRun.logs().stream().anyMatch(log -> log.startsWith("Tracker: ") && log.contains("ShowLeaderBoards")));
		assertNull(ShadowToast.getLatestToast());
		// Signed out: the scores are dropped and a toast says so.
		game.activity().getGameHelper().getApiClient().disconnect();
		// The count taken before the signed-out tap proves that tap adds nothing.
		int submitted = Games.Leaderboards.submittedScores.size();
		tap("rankButton");
		assertEquals(submitted, Games.Leaderboards.submittedScores.size());
		assertNull(shadowOf(game.activity()).getNextStartedActivityForResult());
		assertEquals(game.activity().getString(R.string.gms_not_login), ShadowToast.getTextOfLatestToast());
		// Retry returns to the select scene and closes the banner.
		tap("retryButton");
		game.frames(10);
		assertTrue(game.scene().contains("SelectMotoScene"));
		assertTrue(GameRun.logs().contains("Adunion: closeBannerAd"));
		// The next race runs; Close ends it the same way.
		startRace();
		// tilt(9) steers the opposite way to tilt(-9), into the other wall.
		game.tilt(9);
		waitForGameOver();
		tap("closeButton");
		game.frames(10);
		assertTrue(game.scene().contains("SelectMotoScene"));
	}

	@Test
	public void afterAHighScoreTheRatePromptAsksTheMarketOrWaitsTwoDays() throws Exception {
		// The rate prompt counts from 1970; the device's clock is far past it.
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		race(prefs());
		// The first new best, 30000, brings no prompt; the rate window appears only after the next
		// new best, 31000.
		crashWithScore(30000);
		assertEquals(List.of("GamePanel", "GameOver"), game.windows());
		tap("retryButton");
		startRace();
		crashWithScore(31000);
		assertEquals(List.of("GamePanel", "GameOver", "RateWindow"), game.windows());
		// No saves the refusal time, and isNeedRate stays false until two days and one second have
		// passed.
		tap("noButton");
		assertEquals(List.of("GamePanel", "GameOver"), game.windows());
		assertFalse(SharedPrefs.isNeedRate());
		assertTrue(saved().getLong("last_rate_window_time", 0) > 0);
		ShadowSystemClock.advanceBy(Duration.ofDays(2).plusSeconds(1));
		assertTrue(SharedPrefs.isNeedRate());
		// coins is read after the second run's payout. The third run adds only its own: 31000^1.5
		// / 10000 = 545.8, cut to 545.
		int coins = Driver.getInstance().getCoins();
		tap("retryButton");
		startRace();
		crashWithScore(31000);
		// Yes opens the market page and saves rate_it; isNeedRate is false right after.
		tap("yesButton");
		Intent market = shadowOf(game.activity()).getNextStartedActivity();
		assertEquals("market://details?id=com.regame.crazymotolite", market.getDataString());
		assertTrue(saved().getBoolean("rate_it", false));
		assertFalse(SharedPrefs.isNeedRate());
		// Back in the race, the last run is not paid again.
		assertEquals(coins + 545, Driver.getInstance().getCoins());
	}

	// ---- rules ----

	@Test
	public void boostLevelsFollowTheBikesThresholdsAndTheTopLevelBlinks() {
		openSelect(prefs());
		tap("mNextButton");
		// Giant: accelerationCoef 5, maxBoost 4, so the levels come after 800, 1700, 3000, 6000 ms.
		assertEquals(4, MotoManager.getInstance().getCurrMotoConfigData().maxBoost);
		// A standalone Boost, updated by hand. The test sets the PLAYING state and the
		// acceleration flag itself, and sets STOP again at the end so later tests see no running
		// game.
		Boost boost = new Boost();
		GameSceneController.getInstance().setGameState(GameSceneController.GameState.PLAYING);
		Shared.acceleration = true;
		// dt is the frame time the game reports; held is the total hold after each update.
		long dt = Racing.game.getDeltaTime().getMilliSeconds();
		for (long held = dt; held < 6500; held += dt) {
			boost.update(dt);
			// The expected level counts the thresholds BoostTime[1..4] the hold has passed; at
			// held 3500 ms, past 800, 1700 and 3000, the level is 3.
			int level = 0;
			for (int i = 1; i <= 4; i++) {
				level += held > BoostData.BoostTime[i] ? 1 : 0;
			}
			assertEquals("held " + held, level, Boost.BoostLevel);
			String bar = ((ProgressBar) field(boost, "mBoostBar")).getProgress().getTexture().getKey();
			// The bar texture is L2 for levels 0 to 2 and L3 for 3 and 4; level 1 gives max(2, 1)
			// = L2.
			assertEquals("L" + Math.max(2, level == 4 ? 3 : level), bar);
			assertEquals(level == 4, visible(Boost.class, "mBoostLight", boost));
		}
		Shared.acceleration = false;
		// One update after release is enough to drop the level to 0.
		boost.update(dt);
		assertEquals(0, Boost.BoostLevel);
		GameSceneController.getInstance().setGameState(GameSceneController.GameState.STOP);
	}

	@Test
	public void scoreGrowsWithDistanceBoostAndBoughtScoreBoost() {
		// A bought score boost of level 2 shows up below as the 1.2 factor.
		GameRun.set(Driver.class, "scoreBoostLevel", Driver.getInstance(), 2);
		race(prefs());
		clearTraffic();
		game.touch(MotionEvent.ACTION_DOWN, 240, 400);
		for (int i = 0; i < 60; i++) {
			float score = Shared.score, range = Shared.range;
			game.frames(1);
			// Each frame, distance is the bike's speed times the frame time in hours. Range grows
			// by 1000 × distance and score by distance × 3600 × (level + 1) × 1.2. With speed 60
			// and a 1/60 s frame, distance is 60/216000 ≈ 0.000278, so range gains 0.278 and score
			// 1.2 at level 0.
			float hours = Racing.game.getDeltaTime().getHours();
			float distance = moto().velocity.length() * hours;
			assertEquals(1000 * distance, Shared.range - range, 1e-3f);
			assertEquals(distance * 3600 * (Boost.BoostLevel + 1) * 1.2f, Shared.score - score, 1e-3f);
		}
	}

	@Test
	public void eachLevelRaisesSpeedsTurnsAndTrafficUntilLevelForty() {
		race(prefs());
		// The expected max speed, min speed and car count for levels 1 to 3.
		int[] max = {110, 130, 150}, min = {70, 80, 90}, cars = {5, 6, 7};
		// The range is put past three boundaries of 555.56 at once. Each frame then raises
		// LevelCount by one, so the loop sees levels 1, 2 and 3 in turn.
		Shared.range = 555.56f * 3 + 1;
		for (int level = 1; level <= 3; level++) {
			game.frames(1);
			assertEquals(level, GameSceneController.getInstance().LevelCount);
			// The table's last level, then +20 / +10 and one more car a level (Hurricane: -10 max).
			assertEquals(max[level - 1], Moto.MaxSpeed, 0);
			assertEquals(min[level - 1], Moto.MinSpeed, 0);
			assertEquals(cars[level - 1], carCount());
			// The turn probability is 0.1 × (level + 1): 0.2, 0.3, then 0.4.
			assertEquals(0.1f * (level + 1), (Float) field(cars(), "mTurnProbability"), 1e-4f);
		}
		// Jumping to level 40 and past the 41st boundary, the car count stays 7 and max speed is
		// 170, not 150 plus 20 a level.
		GameRun.set(StandardMode.class, "LevelCount", mode(), 40);
		Shared.range = 555.56f * 41 + 1;
		game.frames(1);
		assertEquals(41, GameSceneController.getInstance().LevelCount);
		assertEquals(7, carCount());
		assertEquals(170, Moto.MaxSpeed, 0);
	}

	@Test
	public void aCarTurnsAwayFromAContactAndFinishesItsTurnWhenItBrakesMidway() {
		race(prefs());
		clearTraffic();
		// A taxi in the middle lane and a pickup alongside it on the right: they touch.
		Car taxi = cars().addCar(CarManager.CarType.Taxi);
		taxi.locate(Car.CarLocateMode.INIT, false, new Vector3f(0, Shared.offset + 1400, 0), new Vector3f(0, 50, 0));
		GameRun.set(Car.class, "trafficLane", taxi, 1);
		Car pickup = cars().addCar(CarManager.CarType.Pickup);
		pickup.locate(Car.CarLocateMode.INIT, false, new Vector3f(CarManager.TrafficLaneWidth, Shared.offset + 1400, 0), new Vector3f(0, 50, 0));
		GameRun.set(Car.class, "trafficLane", pickup, 2);
		game.frames(10);
		// Turning right, into the pickup, is refused and the taxi keeps its gear state; turning
		// left, away from it, starts at once.
		taxi.turnRight();
		assertEquals(Car.CarState.GearNormal, taxi.getState());
		taxi.turnLeft();
		assertEquals(Car.CarState.TurnLeft, taxi.getState());
		// Braking mid-turn, as for a car ahead, it still ends in the middle of the left lane.
		game.frames(3);
		// Three frames into the turn, gearDown brakes, and until() allows 200 frames for the turn
		// to end.
		taxi.gearDown();
		until(() -> taxi.getState() == Car.CarState.GearNormal, 200);
		// Lane 0 is the left lane; laneX gives -TrafficLaneWidth for it, and the taxi must end
		// exactly there.
		assertEquals(0, taxi.getTrafficLane());
		assertEquals(laneX(taxi), taxi.getSceneNode().getLocalTranslation().x, 0);
	}

	@Test
	public void wallHitsCrashOnceAndANewRunCanCrashAgain() throws Exception {
		race(prefs());
		// After the first hit the mode is in Crash and holds a timer. The second hit leaves that
		// same timer, so the crash does not start twice.
		send(3, 2);
		assertEquals(BaseMode.ModeState.Crash, mode().getModeState());
		Object timer = field(mode(), "timer");
		send(3, 1);
		assertSame(timer, field(mode(), "timer"));
		// Holding the screen after the crash does nothing.
		game.hold(240, 400, 5);
		assertFalse(Shared.acceleration);
		// The held touch leaves acceleration off, and the bike keeps its Crash state.
		assertEquals(Car.CarState.Crash, moto().getState());
		waitForGameOver();
		assertEquals(BaseMode.ModeState.GameOver, mode().getModeState());
		// A new run is free to crash again.
		tap("retryButton");
		startRace();
		game.frames(10);
		send(3, 1);
		assertEquals(BaseMode.ModeState.Crash, mode().getModeState());
		// The new run's crash makes a new timer object.
		assertNotSame(timer, field(mode(), "timer"));
		waitForGameOver();
	}

	@Test
	public void payoutIsScoreToThe1Point5Over10000CoinsAndOneCrystalPer50000() throws Exception {
		race(prefs());
		crashWithScore(120000);
		// 120000^1.5 / 10000 = 4156.9; 120000 / 50000 = 2.
		assertEquals(1000 + 4156, Driver.getInstance().getCoins());
		assertEquals(1000 + 4156, saved().getInt("coin_count", 0));
		assertEquals(5 + 2, saved().getInt("crystal_count", 0));
		assertEquals(120000, saved().getInt("best_score", 0));
		assertTrue(game.texts().containsAll(List.of("#E18500#120000", "#E18500#4156", "#E18500#2")));
		tap("retryButton");
		startRace();
		// The next run: below the best and 50000, it is paid in coins only (and once).
		crashWithScore(49999);
		assertEquals(120000, saved().getInt("best_score", 0));
		assertEquals(5 + 2, saved().getInt("crystal_count", 0));
		// With no crystal earned, the gem count is hidden on the game-over window.
		assertFalse(visible(GameOver.class, "gemNumber", game.windowManager().getFocusedWindow()));
	}

	// ---- driving the game ----

	private SharedPreferences.Editor prefs() {
		// Every race starts with the tutorial marked done; callers add keys to the editor before
		// openSelect commits it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putBoolean("novice_tutorial", true);
	}

	private SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	private void openSelect(SharedPreferences.Editor prefs) {
		// Committed before GameRun is built, so the game reads these values when it starts.
		prefs.commit();
		game = new GameRun();
		// Play on the cover, then five frames for the select screen to appear.
		tap("mPlayButton");
		game.frames(5);
	}

	private void race(SharedPreferences.Editor prefs) {
		openSelect(prefs);
		startRace();
	}

	/** Start on the select screen, then the frames until the race runs. */
	private void startRace() {
		tap("mSelectButton");
		// Up to 300 frames, since the waiting window covers texture loading first.
		until(this::racing, 300);
	}

	private boolean racing() {
		// All three must hold: the view switch is done, the game scene is shown, and the
		// controller reports PLAYING.
		return Racing.sceneViewManager.isSwitched() && game.scene().contains("GameScene")
				&& GameSceneController.getInstance().getGameState() == GameSceneController.GameState.PLAYING;
	}

	/** A crash after the score is set (Shared.score is what the run has earned). */
	private void crashWithScore(int score) throws Exception {
		// Eight frames let the race settle before the hit. The score is set after the crash and
		// the bike stopped, so the payout and best use exactly this value.
		game.frames(8);
		send(3, 1);
		// The bike stops where it is, so the run earns nothing more.
		moto().velocity.set(0, 0, 0);
		Shared.score = score;
		waitForGameOver();
	}

	/** No traffic, as in the tutorial, where the cars have no part. */
	private static void clearTraffic() {
		// The tutorial settings are applied first, so restart rebuilds the traffic under them.
		cars().updateLevel(Levels.TUTORIAL);
		cars().restart();
	}

	private static float laneX(Car car) {
		// Lanes 0, 1 and 2 map to -w, 0 and +w, where w is TrafficLaneWidth.
		return (car.getTrafficLane() - 1) * CarManager.TrafficLaneWidth;
	}

	private void send(int type, int id) {
		// One frame after sending, so the message is handled before the caller asserts.
		MessageManager.getInstance().sendMessage(GameMessage.obtainMessage(type, id));
		game.frames(1);
	}

	/** The game over comes from a timer thread on the wall clock. */
	private void waitForGameOver() throws Exception {
		// Up to 400 rounds of a 10 ms sleep and a frame, about four seconds of wall clock, then 30
		// more frames before the check.
		for (int i = 0; i < 400 && !game.windows().contains("GameOver"); i++) {
			Thread.sleep(10);
			game.frames(1);
		}
		game.frames(30);
		assertTrue(game.windows().contains("GameOver"));
	}

	private FlatNode button(String name) {
		return (FlatNode) field(game.windowManager().getFocusedWindow(), name);
	}

	/** A tap on a button of the window on top, and the time its window takes to close. */
	private void tap(String button) {
		game.tap(button(button));
		game.frames(20);
	}

	private void until(BooleanSupplier done, int frames) {
		// Stops early once done holds; the final assert fails the test if the frames ran out.
		for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
			game.frames(1);
		}
		assertTrue(done.getAsBoolean());
	}

	private static BaseMode mode() {
		return (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
	}

	private static Moto moto() {
		return (Moto) GameRun.field(BaseMode.class, "moto", mode());
	}

	private static Man man() {
		return (Man) GameRun.field(BaseMode.class, "man", mode());
	}

	private static Road road() {
		return (Road) GameRun.field(BaseMode.class, "road", mode());
	}

	private static CarManager cars() {
		return (CarManager) GameRun.field(BaseMode.class, "carManager", mode());
	}

	private static int carCount() {
		int n = 0;
		// mCarCount holds one count per car type; their sum is the level's traffic size.
		for (int c : (int[]) field(cars(), "mCarCount")) {
			n += c;
		}
		return n;
	}

	private static GamePanel panel() {
		return GameSceneController.getInstance().getGamePanel();
	}

	private static ShadowSoundPool sounds() {
		// Sounds are checked through the Robolectric shadow of the sound manager's pool.
		return shadowOf((SoundPool) GameRun.field(SoundManagerImpl.class, "_soundPool", SoundManagerImpl.getInstance()));
	}

	private static boolean visible(Class<?> type, String name, Object owner) {
		return ((FlatSceneNode) GameRun.field(type, name, owner)).isVisible();
	}

	private static boolean anyChildVisible(FlatSceneNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			if (((FlatSceneNode) node.getChild(i)).isVisible()) {
				return true;
			}
		}
		return false;
	}

	/** A field declared by the object's class or one of its superclasses. */
	private static Object field(Object owner, String name) {
		return GameRun.field(owner.getClass(), name, owner);
	}
}
