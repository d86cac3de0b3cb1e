package com.dorrovik.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.dorrovik.moto.global.Shared;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;

/** Scores and leaderboards go from the game thread through the handler to Play Games. */
@RunWith(RobolectricTestRunner.class)
public class RacingHandlerTest {

	/** What Rank on the game-over window asks; returns the scores it submitted. */
	private static List<String> rank(int score, int distance) {
		List<String> scores = Games.Leaderboards.submittedScores;
		int before = scores.size();
		Shared.gameManager().submitScore(score, distance);
		Shared.gameManager().showLeaderboards();
		ShadowLooper.idleMainLooper();
		return List.copyOf(scores.subList(before, scores.size()));
	}

	@Test
	public void signedInScoresAreSubmittedAndTheLeaderboardsOpen() {
		GameRun game = new GameRun();
		GameRun.logs();
		assertEquals(List.of("top_scores=31000", "top_distance=2400"), rank(31000, 2400));
		ShadowActivity.IntentForResult asked = shadowOf(game.activity()).getNextStartedActivityForResult();
		assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, asked.intent.getAction());
		assertEquals(5001, asked.requestCode);
		assertTrue(GameRun.logs().stream().anyMatch(log -> log.startsWith("Tracker: ") && log.contains("ShowLeaderBoards")));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void signedOutScoresAreDroppedAndAToastSaysSo() {
		GameRun game = new GameRun();
		// Leaving the app signs out of Play Games.
		game.leave();
		assertEquals(List.of(), rank(31000, 2400));
		assertNull(shadowOf(game.activity()).getNextStartedActivityForResult());
		assertEquals(game.activity().getString(com.regame.crazymotolite.R.string.gms_not_login),
				ShadowToast.getTextOfLatestToast());
	}
}
