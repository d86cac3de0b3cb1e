/*
 * Keeps a game clock that adds up elapsed wall-clock milliseconds only while not paused, and
 * counts frames per second. updateTime must be called once per frame, which
 * BaseGraphics.onDrawFrame does. The first call after construction or stop() restarts the total at
 * zero. resume() moves the mark to now, so the paused interval is never added.
 */
package com.telterel;

import com.telterel.core.system.Time;

public abstract class BaseGame {
	private boolean _isGameStarted = false,
			_isGamePaused,
			_isPrintFPS = true;
	   
	private long _totalGameTime,
	_lastGameTime,
	_prevMark;
	
	
	private Time _gameTime = new Time();
	private Time _lastSpanTime = new Time();
	private int fps;
	
	public synchronized void updateTime() {
		if(!_isGameStarted) {
			_prevMark = System.currentTimeMillis();
			_totalGameTime = 0;	
			_isGameStarted = true;
		}				
		if(!_isGamePaused)
		{
			_lastGameTime = _totalGameTime;
			long mNow = System.currentTimeMillis();
			// Time since the previous frame or resume: mark 5000 and now 5016 add 16 ms.
			long mLastSpanTime = mNow - _prevMark;
			_totalGameTime += mLastSpanTime;
			
			_prevMark = mNow;
			
			if(_isPrintFPS) 
			{
				// Once more than 1000 ms of game time pass since frameStart, the count so far
				// becomes fps; before the first rollover fps reads 0.
				if(_totalGameTime - frameStart > 1000) {
					fps = frames;
					frames = 0;
					frameStart = _totalGameTime;
				}
				frames ++;
			}
			
		}
	}
	
	public synchronized boolean isPaused() {
		return _isGamePaused;
	}
	
	public synchronized void pause() {
		_isGamePaused = true;
	}
	
	public synchronized void resume() {
		_isGamePaused = false;
		_prevMark = System.currentTimeMillis();
	}
    public synchronized boolean stop() {
    	// Always returns false; the next updateTime restarts the total at zero.
    	_isGameStarted = false;
    	return _isGameStarted;
    }
    
    
    private int frames ;
    private long frameStart = 0;
    protected abstract void updateModel();
    
    
    public Time getGameTime() {
    	return _totalGameTime < 0 ? _gameTime.setMilliSeconds(0) : _gameTime.setMilliSeconds(_totalGameTime);
    }
    
    public Time getDeltaTime() {
    	// Difference between the last two updateTime totals, so it holds its old value while
    	// paused; after a stop the new total can be below the old one, and the clamp then gives 0.
    	long lDeltaTime = _totalGameTime - _lastGameTime;
    	if(lDeltaTime < 0) lDeltaTime = 0;
    	return _lastSpanTime.setMilliSeconds(lDeltaTime);
    }
    
    public int getFramesPerSecond() {
    	return fps;
    }
}
