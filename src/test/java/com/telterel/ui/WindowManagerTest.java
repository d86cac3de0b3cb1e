/*
 * Pushes and pops a window on a WindowManager over an immediately shown root, then checks the show
 * and hide animations, the dimming sprite, touch swallowing and listener callbacks. The shared
 * tween manager and the window manager are stepped together in 1/60 s frames. setUp registers an
 * 8x8 texture named black and gives Racing a fresh TweenManager, so no tween from an earlier test
 * carries over.
 */
package com.telterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import aurelienribon.tweenengine.TweenManager;

import com.telterel.Racing;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.animation.IAnimationView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowManagerTest {

	private WindowManager manager;
	private Window root;

	@Before
	public void setUp() {
		WidgetTouchTest.texture("black", 8, 8);
		Racing.tweenManager = new TweenManager();
		manager = new WindowManager();
		manager.setWidthHeight(480, 800);
		root = new Window("root", 480, 800, IAnimationView.AnimStyle.Immediately);
		manager.setWindow(root);
	}

	/** Runs the tweens and the manager for the given seconds, in 1/60 s frames. */
	private void run(float seconds) {
		// Each frame advances the tweens by 1/60 s and the manager by 16, so both clocks move
		// together; because t is a float, a span may run one frame more or less than seconds * 60.
		for (float t = 0; t < seconds; t += 1 / 60f) {
			Racing.tweenManager.update(1 / 60f);
			manager.update(16);
		}
	}

	@Test
	public void pushedWindowJumpsOutOverADimmedBackgroundAndFadesOutWhenPopped() {
		assertTrue(root.isShown());
		Window store = new Window("store", 300, 400);
		store.setBackgroundAlpha(0.7f);
		ImageView blocker = new ImageView(300, 400);
		blocker.blockTouchDown();
		store.addChild(blocker);

		manager.pushWindow(store);
		// centred in the manager, as onEnter does in a scene
		store.layout();
		assertSame(store, manager.getFocusedWindow());
		assertTrue(store.isInAnim());
		// The show animation starts the window at scale 0.6 and brings it to 1 within half a
		// second.
		assertEquals(0.6f, store.getScale().x, 1e-6);
		// a touch while animating is swallowed
		assertTrue(manager.onTouchEvent(100, 100, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));

		run(0.5f);
		assertTrue(store.isShown());
		assertEquals(1f, store.getScale().x, 1e-6);
		assertEquals(1f, store.getAlpha(), 1e-6);
		// the dimming sprite sits right under the focused window, faded in
		FlatSceneNode dim = manager.getChild(manager.getChildCount() - 2);
		// The second-last child is the dimming sprite, placed just under the focused window, which
		// is the last child.
		assertTrue(dim.isVisible());
		assertEquals(0.7f, dim.getAlpha(), 1e-6);
		// The 300x400 window is centred over 90..390 by 200..600, so (240, 400) falls on the
		// blocker, which swallows the down.
		assertTrue(manager.onTouchEvent(240, 400, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0)));

		assertSame(store, manager.popWindow());
		// popWindow returns the window at once, but it stays a child in the hide state until the
		// hide animation ends.
		assertEquals(IAnimationView.ViewState.STATE_IN_HIDE, store.getWindowState());
		run(0.1f);
		assertTrue(store.isVisible());
		assertTrue(store.getScale().x < 1f);

		run(0.3f);
		// After 0.4 s in all the hide has ended: the window is detached, and with the dim gone
		// only the root child remains.
		assertTrue(store.isHidden());
		assertEquals(null, store.getParent());
		assertSame(root, manager.getFocusedWindow());
		assertEquals(1, manager.getChildCount());
	}

	@Test
	public void aListenerHearsTheEndOfEachAnimationOnce() {
		final ArrayList<String> events = new ArrayList<String>();
		Window store = new Window("store", 300, 400);
		store.addAnimationListener(new IAnimationView.IViewAnimListener() {
			public void onShowAnimationStart(IAnimationView view) {
			}
			public void onShowAnimationEnd(IAnimationView view) {
				events.add("shown");
			}
			public void onHideAnimationStart(IAnimationView view) {
			}
			public void onHideAnimationEnd(IAnimationView view) {
				events.add("hidden");
			}
		});
		manager.pushWindow(store);
		run(0.5f);
		manager.popWindow();
		run(0.3f);
		// Each end event fires exactly once and in order: one show end, then one hide end.
		assertEquals("[shown, hidden]", events.toString());
	}
}
