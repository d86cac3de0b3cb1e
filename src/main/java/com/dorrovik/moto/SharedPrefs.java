/*
 * Keeps player progress and settings in static fields backed by the private SharedPreferences file
 * named config. ensureInit() must run first: it stores the Context, loads every value with its
 * default, raises the owned-car value to at least 3 and passes the loaded economy values to
 * Driver. Getters only read the cached fields; each save method updates its field and then writes
 * that one key with a synchronous commit.
 */
package com.dorrovik.moto;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrovik.moto.data.driver.Driver;

public class SharedPrefs {

	private static final String CONFIG_BEST_SCORE_KEY = "best_score";

	private static final String CONFIG_SELECTED_MOTO_KEY = "selected_moto";

	private static final String CONFIG_CAR_OWN_KEY = "car_own";
	
	private static final String CONFIG_COIN_COUNT_KEY = "coin_count";

	private static final String CONFIG_SOUND_ENABLED_KEY = "sound_enabled";

	private static final String CONFIG_NOVICE_TUTORIAL_KEY = "novice_tutorial";

	private static final String CONFIG_STRENGTH_COUNT_KEY = "strength_count";

	private static final String CONFIG_STRENGTH_SAVE_TIME_KEY = "strength_save_time";

	private static final String CONFIG_CRYSTAL_COUNT_KEY = "crystal_count";

	private static final String CONFIG_RATE_IT_KEY = "rate_it";

	private static final String CONFIG_PAID_KEY = "user_paid";

	/**
	 * Counted in seconds, since isNeedRate compares it with System.currentTimeMillis() / 1000, and
	 * the gap must exceed it strictly.
	 */
	private static final long RATE_DISTANCE = 172800;// 2天

	private static final String CONFIG_LAST_RATE_WINDOW_TIME_KEY = "last_rate_window_time";

	private static final String CONFIG_FILE_NAME = "config";

	/**
	 * Set by ensureInit and used by every save, so saving before ensureInit throws
	 * NullPointerException.
	 */
	private static Context _context;

	private static boolean soundEnabled;

	private static boolean noviceTutorial;

	private static int coinCount;
	
	private static int bestScore;

	private static int crystalCount;

	private static int strengthCount;

	private static long strengthSaveTime;

	private static int carOwn;

	private static boolean isRated;

	private static long lastRateWindowTime;

	private static int selectedMotoIndex;
	
	private static boolean isPaid;

	public static void ensureInit(Context context) {
		_context = context;
		SharedPreferences sp = _context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);

		// Defaults apply when a key is absent: sound on, tutorial unfinished, 1000 coins, 3 owned
		// cars, 5 crystals, 20 strength with save time -1, best score 20000.
		soundEnabled = sp.getBoolean(CONFIG_SOUND_ENABLED_KEY, true);

		noviceTutorial = sp.getBoolean(CONFIG_NOVICE_TUTORIAL_KEY, false);
		coinCount = sp.getInt(CONFIG_COIN_COUNT_KEY, 1000);
		carOwn = sp.getInt(CONFIG_CAR_OWN_KEY, 3);
		crystalCount = sp.getInt(CONFIG_CRYSTAL_COUNT_KEY, 5);

		strengthCount = sp.getInt(CONFIG_STRENGTH_COUNT_KEY, 20);
		strengthSaveTime = sp.getLong(CONFIG_STRENGTH_SAVE_TIME_KEY, -1);

		bestScore = sp.getInt(CONFIG_BEST_SCORE_KEY, 20000);
		
		isRated = sp.getBoolean(CONFIG_RATE_IT_KEY, false);

		// A default of 0 makes isNeedRate true on a first run, since the current epoch second is
		// far beyond 172800.
		lastRateWindowTime = sp.getLong(CONFIG_LAST_RATE_WINDOW_TIME_KEY, 0);

		selectedMotoIndex = sp.getInt(CONFIG_SELECTED_MOTO_KEY, 0);
		
		isPaid = sp.getBoolean(CONFIG_PAID_KEY, false);
		
		// A stored value such as 1 is raised to 3 and written back before Driver is seeded, so
		// Driver never receives less than 3 from here.
		if (carOwn < 3) {
			saveCarOwn(3);
		}
		
		Driver.getInstance().init(coinCount, carOwn, crystalCount, strengthCount, strengthSaveTime);
	}

	public static void saveSoundOption(boolean enabled) {
		soundEnabled = enabled;
		savePreference(CONFIG_FILE_NAME, CONFIG_SOUND_ENABLED_KEY, soundEnabled);
	}

	public static boolean getSoundOption() {
		return soundEnabled;
	}

	public static void saveTutorialFinishedState(boolean finished) {
		noviceTutorial = finished;
		savePreference(CONFIG_FILE_NAME, CONFIG_NOVICE_TUTORIAL_KEY, noviceTutorial);
	}

	public static boolean getTutorialFinishedState() {
		return noviceTutorial;
	}

	public static void saveCoinCount(int count) {
		coinCount = count;
		savePreference(CONFIG_FILE_NAME, CONFIG_COIN_COUNT_KEY, count);
	}

	public static int getCoinCount() {
		return coinCount;
	}

	public static void saveCarOwn(int own) {
		carOwn = own;
		savePreference(CONFIG_FILE_NAME, CONFIG_CAR_OWN_KEY, own);
	}

	public static int getCarOwn() {
		return carOwn;
	}

	public static int getBestScore() {
		return bestScore;
	}

	/**
	 * Stores score as given; it does not compare it with the current best.
	 */
	public static void setBestScore(int score) {
		bestScore = score;
		savePreference(CONFIG_FILE_NAME, CONFIG_BEST_SCORE_KEY, score);
	}

	public static int getSelectedMotoIndex() {
		return selectedMotoIndex;
	}

	public static void setSelectedMotoIndex(int index) {
		selectedMotoIndex = index;
		savePreference(CONFIG_FILE_NAME, CONFIG_SELECTED_MOTO_KEY, index);
	}

	public static void saveCrystalCount(int count) {
		crystalCount = count;
		savePreference(CONFIG_FILE_NAME, CONFIG_CRYSTAL_COUNT_KEY, crystalCount);
	}

	public static int getCrystalCount() {
		return crystalCount;
	}

	/**
	 * The count and the save time go in two separate commits.
	 */
	public static void saveStrengthInfo(int count, long saveTime) {
		strengthCount = count;
		strengthSaveTime = saveTime;
		savePreference(CONFIG_FILE_NAME, CONFIG_STRENGTH_COUNT_KEY, strengthCount);
		savePreference(CONFIG_FILE_NAME, CONFIG_STRENGTH_SAVE_TIME_KEY, strengthSaveTime);
	}

	public static int getStrengthCount() {
		return strengthCount;
	}

	public static long getStrengthSaveTime() {
		return strengthSaveTime;
	}

	/**
	 * Example: with lastRateWindowTime 1000, a current second of 173800 gives a gap of exactly
	 * 172800 and returns false, while 173801 returns true; once saveRated has run, the result is
	 * false whatever the time.
	 */
	public static boolean isNeedRate() {
		long current = System.currentTimeMillis() / 1000;
		return !isRated && (current - lastRateWindowTime) > RATE_DISTANCE;
	}

	public static void saveLastRateWindowTime() {
		// Recording the current second holds the rate prompt back for the next 172800 seconds,
		// since isNeedRate measures from this value.
		lastRateWindowTime = System.currentTimeMillis() / 1000;
		savePreference(CONFIG_FILE_NAME, CONFIG_LAST_RATE_WINDOW_TIME_KEY, lastRateWindowTime);
	}

	public static void saveRated() {
		isRated = true;
		savePreference(CONFIG_FILE_NAME, CONFIG_RATE_IT_KEY, isRated);
	}

	public static boolean isPaid() {
		return isPaid;
	}
	
	/**
	 * This class has no method that clears the paid or rated flags once set.
	 */
	public static void savePaid() {
		isPaid = true;
		savePreference(CONFIG_FILE_NAME, CONFIG_PAID_KEY, isPaid);
	}
	
	private static void savePreference(String fileName, String key, int value) {
		SharedPreferences sp = _context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = sp.edit();
		Ed.putInt(key, value);
		// commit() writes synchronously and blocks the calling thread until the write finishes.
		Ed.commit();
	}

	private static void savePreference(String fileName, String key, long value) {
		SharedPreferences sp = _context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = sp.edit();
		Ed.putLong(key, value);
		Ed.commit();
	}

	private static void savePreference(String fileName, String key, boolean value) {
		SharedPreferences sp = _context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = sp.edit();
		Ed.putBoolean(key, value);
		Ed.commit();
	}

	private static void savePreference(String fileName, String key, String value) {
		SharedPreferences sp = _context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = sp.edit();
		Ed.putString(key, value);
		Ed.commit();
	}
}
