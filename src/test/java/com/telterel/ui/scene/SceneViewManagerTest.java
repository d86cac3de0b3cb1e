/*
 * Switches the UI scene manager through three stub scenes without animation within one frame, then
 * checks that only the last one remains, shown, on the scene view manager. setUp gives Racing a
 * graphics object whose lifecycle methods do nothing, a fresh TweenManager and the shared scene
 * view and UI scene managers. It also registers an 8x8 texture named black.
 */
package com.telterel.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.TweenManager;

import com.telterel.BaseGraphics;
import com.telterel.Racing;
import com.telterel.messagesystem.GameMessage;
import com.telterel.scene.flat.animation.IAnimationView;
import com.telterel.ui.WidgetTouchTest;
import com.telterel.ui.Window;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneViewManagerTest {

	/**
	 * Each stub scene builds a plain SceneView, supplies an immediately shown 480x800 root window,
	 * and handles no messages.
	 */
	private static Scene scene() {
		return new Scene() {
			@Override
			protected SceneView initSceneView() {
				return new SceneView(this);
			}

			@Override
			public Window getDefaultWindow() {
				return new Window("root", 480, 800, IAnimationView.AnimStyle.Immediately);
			}

			@Override
			public boolean handleMessage(GameMessage msg) {
				return false;
			}
		};
	}

	@Before
	public void setUp() {
		Racing.graphics = new BaseGraphics(RuntimeEnvironment.getApplication()) {
			public void create() {
			}
			public void loadGLResource() {
			}
			public void onResize() {
			}
			public void render(GL10 gl) {
			}
		};
		WidgetTouchTest.texture("black", 8, 8);
		Racing.tweenManager = new TweenManager();
		Racing.sceneViewManager = SceneViewManager.getInstance();
		Racing.uiSceneManager = UISceneManager.getInstance();
	}

	@Test
	public void staticSwitchesInOneFrameEndOnTheLastSceneShown() {
		Scene first = scene(), second = scene(), last = scene();
		Racing.uiSceneManager.switchTo(first, false);
		Racing.uiSceneManager.switchTo(second, false);
		// the stage holds three views: the unshown second one is dropped, the last shown at once
		Racing.uiSceneManager.switchTo(last, false);
		// Two frames are expected to settle all three switches: the current scene is the last, and
		// one view is left.
		Racing.sceneViewManager.update(16);
		Racing.sceneViewManager.update(16);
		assertSame(last, Racing.uiSceneManager.getCurrentScene());
		assertTrue(last.getSceneView().isShown());
		assertEquals(1, Racing.sceneViewManager.getChildCount());
	}
}
