package com.dorrovik.moto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.dorrovik.moto.global.Sounds;
import com.telterel.sound.SoundManagerImpl;
import com.telterel.sound.SoundType;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start (not a test): starts the game through GameRun and plays the script in the
 * system property "script", steps separated by ';':
 * frames N | tap X Y | hold X Y N (finger down for N frames) | tilt AX (accelerometer x) | back |
 * leave | return (the activity paused and resumed). X and Y are surface pixels (480x800, origin
 * top-left). After each step it prints the scene, the window stack, the texts on screen, the
 * sounds and what the app asked of Android and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	private GameRun game;

	@Test
	public void run() {
		// The sound loops get players that play (a second of silence each).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		game = new GameRun();
		System.out.println("started GameActivity");
		print();
		// With no property the script is empty and only the start state is printed.
		for (String step : System.getProperty("script", "").split(";")) {
			// Extra spaces are allowed; a blank step, such as after a trailing ';', gives one
			// empty word and is skipped.
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + step.trim());
			// A missing argument throws ArrayIndexOutOfBoundsException and a bad number
			// NumberFormatException, ending the run.
			switch (w[0]) {
			case "frames": game.frames(Integer.parseInt(w[1])); break;
			case "tap": game.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "hold": game.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Integer.parseInt(w[3])); break;
			case "tilt": game.tilt(Float.parseFloat(w[1])); break;
			case "back": game.back(); break;
			case "leave": game.leave(); break;
			case "return": game.comeBack(); break;
			// An unknown step is reported and the script goes on.
			default: System.out.println("unknown step: " + w[0]);
			}
			print();
			// Steps after the process is killed are not run.
			if (game.ended()) {
				System.out.println("the game has ended");
				break;
			}
		}
	}

	private void print() {
		System.out.println("  scene: " + game.scene());
		System.out.println("  windows: " + game.windows());
		System.out.println("  texts: " + game.texts());
		for (String log : GameRun.logs()) {
			System.out.println("  log " + log);
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			// Reset so the same toast is not printed again after the next step.
			ShadowToast.reset();
		}
		printSounds();
		Intent started;
		// Drains the started-activity queue, so each intent prints once.
		while ((started = shadowOf(game.activity()).getNextStartedActivity()) != null) {
			System.out.println("  activity asked for: " + started
					+ (started.getData() != null ? " " + started.getDataString() : ""));
		}
	}

	/** The effects played since the last step and the loops playing now, by resource name. */
	private void printSounds() {
		SoundManagerImpl sounds = SoundManagerImpl.getInstance();
		ShadowSoundPool pool = shadowOf((SoundPool) GameRun.field(SoundManagerImpl.class, "_soundPool", sounds));
		MediaPlayer[] players = (MediaPlayer[]) GameRun.field(SoundManagerImpl.class, "players", sounds);
		for (SoundType type : Sounds.ALL_SOUNDS) {
			String name = game.activity().getResources().getResourceEntryName(type.getResId());
			// Effects are looked up by resource in the pool, loops by the player at their sound
			// id.
			if (type.isEffect() && pool.wasResourcePlayed(type.getResId())) {
				System.out.println("  sound played: " + name);
			} else if (!type.isEffect() && players[type.getSoundId()] != null && players[type.getSoundId()].isPlaying()) {
				System.out.println("  sound looping: " + name);
			}
		}
		// Cleared so the next step lists only its own effects.
		pool.clearPlayed();
	}
}
