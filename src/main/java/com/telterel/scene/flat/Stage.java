/*
 * A scene node that owns a viewport rectangle and an orthographic camera. Each draw sets the GL
 * viewport, applies the camera, then draws itself and its children between initDrawState and
 * restoreDrawState. Touch and key messages are converted and passed to overridable hooks that
 * return false by default. The helper methods convert between screen pixels with y pointing down
 * and OpenGL coordinates inside the viewport.
 */
package com.telterel.scene.flat;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telterel.Racing;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.scene.camera.OrthoCamera;

import javax.microedition.khronos.opengles.GL10;

public class Stage extends FlatSceneNode
{
	/**
	 * Starts as the full screen; onResize resets it to the current screen size.
	 */
	protected Rectangle viewPort = new Rectangle(0,0, Racing.graphics.getWidth(), Racing.graphics.getHeight());
	
	protected OrthoCamera camera = new OrthoCamera();

	public void setViewPort(float x, float y, float width, float height)
	{
		viewPort.set(x,y,width,height);
	}
	
	public OrthoCamera getCamera()
	{
		return camera;
	}
	
	public void onResize()
	{
		viewPort.set(0,0, Racing.graphics.getWidth(), Racing.graphics.getHeight());
	}
	
	@Override
	public void draw(GL10 gl)
	{
		// An invisible stage skips its whole subtree, including the viewport and camera changes.
		if (this._visible)
		{
			gl.glViewport((int) viewPort.x, (int) viewPort.y, (int) viewPort.width, (int) viewPort.height);
			camera.apply(gl);

			initDrawState(gl);

			drawSelf(gl);
			drawChildren(gl);

			restoreDrawState(gl);
		}
	}

	/**
	 * override this.
	 * @param x position in Opengl System
	 * @param y position in Opengl System
	 * @param event
	 * @return
	 */
	protected boolean onStageTouchEvent(float x, float y, MotionEvent event)
	{
		return false;
	}

	/**
	 * override this.
	 * @return
	 */
	protected boolean onStageKeyEvent(KeyEvent event)
	{
		return false;
	}

	@Override
	public boolean handleTouchMessage(GameMessage msg)
	{
		// msg.data must hold a MotionEvent, or the cast throws ClassCastException.
		final MotionEvent event = (MotionEvent)msg.data;
		final float x = getOpenglX(event.getX());
		final float y = getOpenglY(event.getY());
		return onStageTouchEvent(x, y, event);
	}

	@Override
	public boolean handleKeyMessage(GameMessage msg)
	{
		return onStageKeyEvent((KeyEvent)msg.data);
	}


	public float getOpenglX(float screenX)
	{
		float viewPortX = screenX - viewPort.x;
		return camera.getOpenglX(viewPortX, viewPort.width);
	}

	public float getOpenglY(float screenY)
	{
		// Flips y to a bottom-left origin relative to the viewport. For example, screen height
		// 800, screenY 100 and viewport.y 0 give 700.
		float viewPortY = Racing.graphics.getHeight()-screenY- viewPort.y;
		return camera.getOpenglY(viewPortY, viewPort.height);
	}
	
	public Vector2f getOpenglPosition(Vector2f screenPosition, Vector2f result)
	{
		result.set(getOpenglX(screenPosition.x), getOpenglY(screenPosition.y));
		
		return result;
	}
	
	public Vector2f convertWorldToGLScreen(Vector2f world, Vector2f result)
	{
		result.x = camera.getViewPortX(world.x, viewPort.width);
		// Flips the camera's viewport y back to a top-left origin within the viewport.
		result.y = viewPort.height - camera.getViewPortY(world.y, viewPort.height);
		
		return result;
	}
	
	public Rectangle convertWorldRectToGLScreen(Rectangle worldRect, Rectangle result)
	{
		Vector2f tempV = Vector2f.getTemp();
		
		tempV.set(worldRect.x, worldRect.y);
		
		convertWorldToGLScreen(tempV,tempV);
		
		// Scales by viewport pixels per visible world unit. For example, an 800-pixel viewport
		// showing 400 units doubles the width.
		float width = worldRect.width * (this.viewPort.width / this.camera.getVisibleWidth());
		float height = worldRect.height * (this.viewPort.height / this.camera.getVisibleHeight());
		
		result.set(tempV.x, tempV.y, width, height);
		
		Vector2f.releaseTemp(tempV);
		
		return result;
	}
	
}// end of Stage
