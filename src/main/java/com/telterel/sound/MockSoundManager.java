/*
 * Implements SoundManager with methods that do nothing; SoundFactory returns it when sound is
 * disabled.
 */
package com.telterel.sound;

public class MockSoundManager implements SoundManager {
	public void playSound(SoundType sound) {
	}

	public void stopAll() {
	}

	public void stopBackground(SoundType type) {
	}
	
	public void releaseAll() {
	}
}
