package com.telterel.sound;

/**
 * Describes one sound resource; the sound id has meaning only after SoundManagerImpl has assigned
 * it.
 */
public class SoundType{
	private int _rawId;
	private int _soundId;
	private boolean _isEffect;
	private float _volume;
	
	/**
	 * Constructs a sound type with a unique raw id
	 * 
	 * @param rawId The sound resource id, e.g. R.raw.jump
	 * @param isEffect true if Android SoundPool to be used to play sound; false if MediaPlayer to be used (say for background music)
	 */
	public SoundType(int rawId, boolean isEffect) {
		// The default volume is 1, the full level.
		this(rawId,isEffect,1);
	}
	
	/**
	 * Constructs a sound type with a unique raw id
	 * 
	 * @param rawId The sound resource id, e.g. R.raw.jump
	 * @param isEffect true if Android SoundPool to be used to play sound; false if MediaPlayer to be used (say for background music)
	 * @param volume Indicates the volume of a sound item. Should be within lower and upper bounds [0,1]
	 */
	public SoundType(int rawId, boolean isEffect, float volume) {
		this._rawId = rawId;
		this._isEffect = isEffect;
		this._volume = volume;
	}
	
	/**
	 * @return the raw sound resource
	 */
	public int getResId() {
		return _rawId;
	}
	
	public boolean isEffect() {
		return _isEffect;
	}
	
	public void setSoundId(int soundId) {
		_soundId = soundId;
	}
	
	public float volume() {
		return _volume;
	}
	
	/**
	 * For effects this is a SoundPool id; for background types it is an index into the player
	 * array.
	 */
	public int getSoundId() {
		return _soundId;
	}
}
