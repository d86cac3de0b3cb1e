/*
 * Renderer base that owns or wraps a GLSurfaceView and registers itself as its renderer. Each
 * frame it advances Racing.game's clock, updates the model unless paused, refreshes textures
 * through Racing.textureManager, then calls the subclass render. create() runs on the first
 * surface creation only; any later creation, as after the GL context is recreated, calls
 * loadGLResource instead. Surface changes store the size read through IGraphics and then call
 * onResize.
 */
package com.telterel;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.telterel.texture.TextureUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseGraphics implements GLSurfaceView.Renderer, IGraphics {
	
	protected GLSurfaceView view;
	protected BaseActivity app;
	protected int width = 0;
	protected int height = 0;
	private boolean created = false;

	public BaseGraphics(Context context) {
		view = new GLSurfaceView(context);
		view.setRenderer(this);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
	} 

	public BaseGraphics(Context context, GLSurfaceView view){
		this.view = view;
		this.view.setRenderer(this);
		this.view.requestFocus();
		this.view.setFocusableInTouchMode(true);
	}
	
	public GLSurfaceView getView() {
		return view;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Runs on the GL thread; Racing.game and Racing.textureManager must be assigned before the
		// first frame.
		Racing.game.updateTime();
		if(!Racing.game.isPaused())
			Racing.game.updateModel();
		Racing.textureManager.updateTextures();
		render(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		TextureUtil.setGL(gl);
		
		int w = Math.max(width, height);
		int h = Math.min(width, height);
		// Width gets the shorter side and height the longer, the reverse of
		// BaseActivity.initDisplayWidthHeight: a 1280x720 surface gives width 720, height 1280.
		this.width = h;
		this.height = w;
		
		onResize();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		TextureUtil.setGL(gl);
		if(!created) {
			create();
			created = true;
		} else {
			loadGLResource();
		}
	}
	

	public abstract void create();
	
	public abstract void loadGLResource();
	
	public abstract void onResize();	
	
	public abstract void render(GL10 gl);
	
	@Override
	public int getWidth() {
		return this.width;
	}
	
	@Override
	public int getHeight() {
		return this.height;
	}
	
	
	public void onResume()
	{
		view.onResume();
	}
	
	public void onPause()
	{
		view.onPause();
	}
}
