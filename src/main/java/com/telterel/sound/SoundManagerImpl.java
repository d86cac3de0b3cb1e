package com.telterel.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * In Singleton Mode
 * 
 * Background sounds are played by MediaPlayers.
 * 
 * SoundType: isEffect is true for a resource to be added to {@link SoundManagerImpl#_soundPool},
 * otherwise added to {@link SoundManagerImpl#players} for background playback
 *
 *@note This implementation favors the most simple way of allowing for both multiple resources and multiple simultaneous sound effects
 *
 */
public class SoundManagerImpl implements SoundManager{
	
	/**
	 * Singleton; the allTypes given on the first getInstance call fix the loaded sounds for good.
	 */
	private static SoundManagerImpl INSTANCE=null;
	
	/**
	 * At most five effect streams play at the same time.
	 */
	protected SoundPool _soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private MediaPlayer[] players;
	
	public static SoundManagerImpl getInstance(Context ctx, SoundType[] allTypes) {
		if (INSTANCE == null) {
			// Double-checked creation; INSTANCE is not volatile.
			synchronized (SoundManagerImpl.class) { 
				if(INSTANCE == null)
					INSTANCE = new SoundManagerImpl(ctx, allTypes);
			}
		}
		
		return INSTANCE; 
	}
	
	/**
	 * Returns null until the two-argument getInstance has run.
	 */
	public static SoundManagerImpl getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Rewrites each type's sound id: effects get a SoundPool id, background types get their index
	 * into players.
	 */
	public SoundManagerImpl(Context ctx, SoundType[] allTypes) {
		int numPlayers = 0;
		for (SoundType type : allTypes)
			if (!type.isEffect())
				numPlayers++;
		players = new MediaPlayer[numPlayers];
		
		int i = 0;
		for (SoundType type : allTypes) {
			if (type.isEffect()){
				int id = _soundPool.load(ctx, type.getResId(), 1);
				type.setSoundId(id);
			}
			else {
				Context c = ctx.getApplicationContext();
				MediaPlayer player = MediaPlayer.create(c, type.getResId());
				// When create returns null, that slot stays null and later play and stop calls
				// skip it.
				if(player!=null){
					player.setLooping(true);
					player.setVolume(type.volume(), type.volume());
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				players[i] = player;
				type.setSoundId(i);
				i++;
			}
		}
	}

	/**
	 * If a sound is to be played more than once, consider making type.isEffect() return true; favor Android SoundPool
	 */
	@Override
	public void playSound(SoundType type) {
		if (type.isEffect()) {
				// Plays at normal rate with no loop and priority 1.
				_soundPool.play(type.getSoundId(), type.volume(), type.volume(), 1, 0, 1.0f);
		}
		else
			playBackground(players[type.getSoundId()]);
	}
	
	@Override
	public void stopBackground(SoundType type) {
		if(!type.isEffect())
			stopBackground(players[type.getSoundId()]);
	}

	@Override
	public void stopAll() {
		for (int i = players.length - 1; i >= 0; i--)
			stopBackground(players[i]);
	}
	
	

	/**
	 * Releases all players and soundPool resources.
	 */
	@Override
	public void releaseAll() {
		for (int i = players.length - 1; i >= 0; i--){
			if(players[i]!=null){
				players[i].stop();
				players[i].release();
			}
		}
		// After this the instance cannot be used, and INSTANCE still refers to it.
		_soundPool.release();
	}
	
	private void playBackground(MediaPlayer player){
		try {
			if(player != null && !player.isPlaying()){
					player.start();
			}
		} catch (IllegalStateException e) {
			// Ignore this
			e.printStackTrace();
		}
	}

	private void stopBackground(MediaPlayer player){
		try {
			if(player!=null && player.isPlaying()){
				// Stopping pauses the player, so a later playSound resumes where it left off.
				player.pause();
			}
		} catch (IllegalStateException e) {
			// Ignore this
			e.printStackTrace();
		}
	}
}
