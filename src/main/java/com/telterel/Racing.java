/*
 * Global registry of static references to the activity, game clock, renderer and managers, shared
 * by the whole program. Nothing here assigns them. BaseActivity null-checks game and graphics but
 * calls messageManager directly, and BaseGraphics reads game and textureManager directly. Those
 * fields must therefore be set before input or frames arrive.
 */
package com.telterel;

import aurelienribon.tweenengine.TweenManager;

import com.telterel.file.FileManager;
import com.telterel.messagesystem.MessageManager;
import com.telterel.scene.SceneManager;
import com.telterel.sound.SoundManager;
import com.telterel.texture.TextureManager;
import com.telterel.ui.IWindowFactory;
import com.telterel.ui.scene.SceneViewManager;
import com.telterel.ui.scene.UISceneManager;

import javax.microedition.khronos.opengles.GL10;

public class Racing {
	public static GL10 gl;

	public static BaseActivity app;	
	public static BaseGame game;
	public static BaseGraphics graphics;
	public static FileManager fileManager;		
	public static MessageManager messageManager;
	public static TextureManager textureManager;

	public static SceneViewManager sceneViewManager;
	public static UISceneManager uiSceneManager;
	public static SceneManager scene;
	public static TweenManager tweenManager;
	public static SoundManager sondManager;	

	public static IWindowFactory windowFactory;

}
