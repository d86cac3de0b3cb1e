/*
 * Ties the Android activity lifecycle to the global game and renderer held in Racing, and turns
 * unhandled input into messages for Racing.messageManager. onResume resumes the GL view before the
 * game clock, and onPause pauses the game before the view. onDestroy stops the game clock.
 * onKeyDown records which key went down and when, and onKeyUp compares the release against that
 * record.
 */
package com.telterel;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class BaseActivity extends Activity {

	/**
	 * Longest press, in milliseconds, that still counts as a back click: down at 1000 and up at
	 * 1200 gives 200 < 230, so the click is forwarded.
	 */
	private static final long KEY_CLICK_MAX_LAST = 230;

	
	
	/**
	 * Written by onKeyDown and read by onKeyUp; a code of -1 means no press is pending.
	 */
	private long keyDownTime = 0;
	private int keyDownCode = -1;
    
    protected void initDisplayWidthHeight()
    {
	   DisplayMetrics dm = new DisplayMetrics();
	   dm.setToDefaults(); 
	   this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	   // The longer side always becomes width, whatever the current orientation; Racing.graphics
	   // must already be set or this throws.
	   int width=Math.max(dm.widthPixels, dm.heightPixels);
	   int height=Math.min(dm.widthPixels, dm.heightPixels);
	   Racing.graphics.width = width;
	   Racing.graphics.height = height;
    }
    
    
    @Override
	protected void onResume()
	{
		super.onResume();
		
		if(Racing.graphics != null)
			Racing.graphics.onResume();
		
		
		
		if(Racing.game != null) {
			Racing.game.resume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(Racing.game != null) {
			Racing.game.pause();
		}
		
		if(Racing.graphics != null)
			Racing.graphics.onPause();		
		
	}
	
    @Override
	protected void onDestroy() {
    	
    	
    	if(Racing.game != null) {
    		Racing.game.stop();
    	}    	
    	super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean ret = super.onTouchEvent(event);
		// Only touches the superclass did not consume are forwarded, as message type 1's sibling
		// type 2; the copy matters because MotionEvent objects are recycled by the framework once
		// the handler returns.
		if(ret == false) {
			
			MotionEvent shadowEvent = MotionEvent.obtain(event);// pass a copy of the event on
			Racing.messageManager.sendNoKeyMessage(2, shadowEvent);
		}
		
		return ret;
    }

    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyDownCode = keyCode;
		keyDownTime = System.currentTimeMillis();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch(keyCode) {
		// Menu and search releases are swallowed by returning true, so the superclass never sees
		// them.
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			// a short press of back is forwarded as a message
			if (keyDownCode == keyCode) {
				// Back is always consumed here and never reaches super.onKeyUp; a release sends
				// message type 1 only when it matches the recorded down and came within
				// KEY_CLICK_MAX_LAST.
				if (System.currentTimeMillis() - keyDownTime < KEY_CLICK_MAX_LAST) {
					KeyEvent shadowEvent = new KeyEvent(event);// pass a copy of the event on
					Racing.messageManager.sendNoKeyMessage(1, shadowEvent);
				}					
			}
			
			break;
		default:
			// Any other key clears the recorded press before the default handling runs.
			keyDownTime = 0;
			keyDownCode = -1;
			ret = super.onKeyUp(keyCode, event);
		}
		
		return ret;
	}    
}
