package com.telterel.sound;

/**
 * SoundManager Interface
 * 
 *
 */
public interface SoundManager {
	
	/**
	 * @param sound The SoundType 
	 * @note If this causes perf. problems, need to revise the implementation (e.g. background thread, group subsets together)
	 *
	 */
	public void playSound(SoundType sound);
	
	/**
	 * Stops the background music of the given type
	 */
	public void stopBackground(SoundType type);
	
	/**
	 * Stops all sounds right now
	 */
	public void stopAll();
	
	/**
	 * Releases all players and soundPool resources.
	 */
	public void releaseAll();
}
