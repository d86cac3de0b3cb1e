package com.telterel.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Factory class to get a SoundManager instance.
 * Supply the default user setting for sound effect.
 *
 */
public class SoundFactory {
	private static final String SOUND_EFFECT_ENABLED = "sound_enabled";
	private static SharedPreferences _preferences;
	
	/**
	 * Returns a SoundManager instance base on the user setting.
	 * The user setting can be changed by calling enableSound(Context, boolean)
	 * @param context
	 * @param allTypes All the SoundType objects
	 * @return
	 */
	public static SoundManager getInstance(Context context, SoundType[] allTypes) {
		SoundManager soundManager;
		if (isSoundEnabled(context)) {
			soundManager = SoundManagerImpl.getInstance(context, allTypes);
		} else {
			soundManager = new MockSoundManager();
		}
		
		return soundManager;
	}
	
	/**
	 * The preferences are cached from the first context given and reused on every later call.
	 */
	private static void ensureInit(Context context) {
		if(_preferences==null)
			_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns current user setting for sound effect
	 * @param context
	 * @return
	 */
	public static boolean isSoundEnabled(Context context) { 
		ensureInit(context);
		// Sound counts as enabled when the user has never stored a setting.
		return _preferences.getBoolean(SOUND_EFFECT_ENABLED, true);
	}
	
	/**
	 * Enable or disable sound effect, this change should affect {@link SoundFactory#getInstance(android.content.Context, SoundType[]) }
	 * @param context
	 * @param isEnabled
	 */
	public static void enableSound(Context context,boolean isEnabled) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(SOUND_EFFECT_ENABLED, isEnabled);
		// commit() writes synchronously on the calling thread.
		editor.commit();
	}
}
