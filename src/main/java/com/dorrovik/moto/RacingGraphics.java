/*
 * Drives the game's OpenGL ES 1 frame loop and graphics setup on top of BaseGraphics. create()
 * loads the font and common menu groups, builds a UI render state, installs a new SceneManager
 * with a perspective camera in Racing.scene and switches the UI to CoverScene. The surface
 * callbacks store the current GL10 in Racing.gl and reapply Racing.scene's default render state,
 * so they need create() to have set Racing.scene. Each render() draws the 3D scene and then the
 * scene views on top with the UI state.
 */
package com.dorrovik.moto;

import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.dorrovik.moto.global.Shared;
import com.telterel.BaseGraphics;
import com.telterel.Racing;
import com.telterel.file.FileManager;
import com.telterel.material.RenderState;
import com.telterel.math.Vector3f;
import com.telterel.render.GLES1Renderer;
import com.telterel.scene.SceneManager;
import com.telterel.scene.camera.PerspectiveCamera;
import com.telterel.scene.flat.SimpleRenderer;
import com.telterel.texture.EmptyTextureFile;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.FontType;
import com.telterel.ui.font.ttf.TextPool;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RacingGraphics extends BaseGraphics {
	private RenderState uiRenderState;

	public RacingGraphics(Context app, GLSurfaceView view) {
		super(app, view);
	}

	@Override
	public void create() {
		Shared.menuManager().fontGroup.load();
		Shared.menuManager().commonGroup.load();
		createUIRenderState();

		SceneManager manager = new SceneManager();
		((GLES1Renderer) manager.getRenderManager().getRenderer()).setGL(Racing.gl);
		PerspectiveCamera currentCamera = new PerspectiveCamera();
		currentCamera.setView(new Vector3f(), new Vector3f(0f, 100 , 100));
		currentCamera.setViewport(Racing.graphics.getWidth(), Racing.graphics.getHeight());
		manager.getRenderManager().setCamera(currentCamera);
		Racing.scene = manager;
		Racing.uiSceneManager.switchTo("CoverScene", false);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Racing.gl and the SimpleRenderer defaults are set before the base class handles the
		// change, and the default render state is applied after it, so the scene starts each
		// surface from its known state.
		Racing.gl = gl;
		SimpleRenderer.getInstance().setDefaultParameter(gl);
		super.onSurfaceChanged(gl, width, height);
		Racing.scene.getRenderManager().setDefaultRenderState();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new surface brings a GL context whose state starts from GL defaults, so the same steps
		// as onSurfaceChanged run; a null Racing.scene makes the last line throw
		// NullPointerException.
		Racing.gl = gl;
		SimpleRenderer.getInstance().setDefaultParameter(gl);
		super.onSurfaceCreated(gl, config);
		Racing.scene.getRenderManager().setDefaultRenderState();
	}

	@Override
	public void loadGLResource() {
		// GL textures do not survive loss of the context, so this asks TextureManager to reload
		// its textures.
		Racing.textureManager.reloadTextures();
	}

	@Override
	public void onResize() {
		Racing.sceneViewManager.onResize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// getTextPool() can be null, for example before createFonts() has made a pool, so resign()
		// runs only when one exists; onPause does the same.
		if (FontManager.getInstance().getTextPool() != null)
			FontManager.getInstance().getTextPool().resign();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (FontManager.getInstance().getTextPool() != null)
			FontManager.getInstance().getTextPool().resign();
	}

	@Override
	public void render(GL10 gl) {
		// glClear obeys the depth and color write masks, so both are switched on first; the UI
		// render state sets depth writes off, and without this the depth buffer would keep the
		// previous frame's values.
		gl.glDepthMask(true);
		gl.glColorMask(true, true, true, true);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		Racing.scene._renderScene();
		Racing.scene.getRenderManager().getRenderer().applyRenderState(uiRenderState);
		SimpleRenderer.getInstance().reset();
		Racing.sceneViewManager.draw(gl);
	}

	private void createUIRenderState() {
		uiRenderState = new RenderState();
		uiRenderState.setDepthTest(false);
		uiRenderState.setDepthWrite(false);
		uiRenderState.setBlendMode(RenderState.BlendMode.PremultAlpha);
	}

	public void createFonts() {
		FontManager.reset();

		// A blank 512x512 texture file backs the text pool; the Texture spans it from (0, 0) to
		// its wrapped width and height, and both are registered with TextureManager before load().
		EmptyTextureFile txtfile = new EmptyTextureFile("fonts/textbuffer.jpg", 512, 512);
		Texture texture = new Texture("fonts/textbuffer", txtfile, 0, 0, txtfile.getWrappedWidth(), txtfile.getWrappedHeight());
		TextureManager.getInstance().registerTextureFile(txtfile);
		TextureManager.getInstance().registerTexture(texture);
		texture.load();

		TextPool pool = FontManager.getInstance().creatTextPool(texture);

		pool.addFont("entsani", Typeface.createFromAsset(FileManager.getInstance().getAssetManager(), "Fonts/" + "entsani" + ".ttf"));
		
		// Each .fnt font takes its name from the .fnt path but its texture from TextureManager by
		// base name, such as enter_sansman, so that texture must already be loaded; FONT_TEXTURES
		// lists the matching png files.
		BitmapFont font = new BitmapFont(FontType.Angle, FileManager.getInstance().FileHandle(
				"Fonts/enter_sansman.fnt"), FileManager.getInstance().FileHandle("Fonts/enter_sansman.png"));
		font.name = "Fonts/enter_sansman.fnt";
		font.fontTexture =  TextureManager.getInstance().getTexture("enter_sansman");
		FontManager.getInstance().registFont(font);
		
		font = new BitmapFont(FontType.Angle, FileManager.getInstance().FileHandle(
				"Fonts/car_name.fnt"), FileManager.getInstance().FileHandle("Fonts/car_name.png"));
		font.name = "Fonts/car_name.fnt";
		font.fontTexture =  TextureManager.getInstance().getTexture("car_name");
		FontManager.getInstance().registFont(font);
		
		font = new BitmapFont(FontType.Angle, FileManager.getInstance().FileHandle(
				"Fonts/store_coin.fnt"), FileManager.getInstance().FileHandle("Fonts/store_coin.png"));
		font.name = "Fonts/store_coin.fnt";
		font.fontTexture =  TextureManager.getInstance().getTexture("store_coin");
		FontManager.getInstance().registFont(font);
		
		font = new BitmapFont(FontType.Angle, FileManager.getInstance().FileHandle(
				"Fonts/Arial_Italic.fnt"), FileManager.getInstance().FileHandle("Fonts/Arial_Italic.png"));
		font.name = "Fonts/Arial_Italic.fnt";
		font.fontTexture =  TextureManager.getInstance().getTexture("Arial_Italic");
		FontManager.getInstance().registFont(font);
		
		font = new BitmapFont(FontType.Angle, FileManager.getInstance().FileHandle(
				"Fonts/Arial_Regular.fnt"), FileManager.getInstance().FileHandle("Fonts/Arial_Regular.png"));
		font.name = "Fonts/Arial_Regular.fnt";
		font.fontTexture =  TextureManager.getInstance().getTexture("Arial_Regular");
		FontManager.getInstance().registFont(font);
		
		// split("/")[2] keeps the last path part, so "Fonts/number/shuzi_03" looks up the texture
		// named shuzi_03; the font is registered under the full path without extension.
		font = new BitmapFont(TextureManager.getInstance().getTextureByName("Fonts/number/shuzi_03".split("/")[2]), "0123456789", 10, -5);
		font.name = "Fonts/number/shuzi_03";
		FontManager.getInstance().registFont(font);

		font = new BitmapFont(TextureManager.getInstance().getTextureByName("Fonts/number/shuzi_01".split("/")[2]), "0123456789", 10, -6);
		font.name = "Fonts/number/shuzi_01";
		FontManager.getInstance().registFont(font);
		
		font = new BitmapFont(TextureManager.getInstance().getTextureByName("Fonts/number/score_num".split("/")[2]), "0123456789", 10, -6);
		font.name = "Fonts/number/score_num";
		FontManager.getInstance().registFont(font);
		
		// In each of these four calls the third argument equals the length of the character
		// string: 10 for the ten digits, 11 here because of the leading x.
		font = new BitmapFont(TextureManager.getInstance().getTextureByName("Fonts/number/boost_num".split("/")[2]), "x0123456789", 11, -4);
		font.name = "Fonts/number/boost_num";
		FontManager.getInstance().registFont(font);
	}
	
}
