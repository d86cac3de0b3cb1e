/*
 * Checks widget touch handling and state looks through hand-built touch events. A panel routes
 * each touch to the top-most visible child under the finger, in that child's own coordinates.
 * Buttons click only on a release over them, button states switch their images and colours, and
 * progress widgets shape their vertices by value. The static texture and touch helpers are also
 * used by other test classes: texture registers a blank texture with the shared TextureManager so
 * widgets can find it by name, and touch wraps one MotionEvent in a pooled WidgetTouchEvent.
 */
package com.telterel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.telterel.texture.Texture;
import com.telterel.texture.TextureFile;
import com.telterel.texture.TextureManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.widget.CircleProgress;
import com.telterel.ui.widget.TextButton;
import com.telterel.ui.widget.TextView;
import com.telterel.ui.widget.TwoTextBgButton;

import java.nio.FloatBuffer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTouchTest {

	/** Registers a plain w x h texture under name. */
	public static Texture texture(String name, int w, int h) {
		// An anonymous TextureFile subclass with null as its first argument and the given size;
		// the region covers all of it from (0, 0).
		Texture t = new Texture(name, new TextureFile(null, w, h) {
		}, 0, 0, w, h);
		TextureManager.getInstance().registerTexture(t);
		return t;
	}

	/**
	 * Raised by 16 on every touch, so event times keep increasing across all tests in the process.
	 */
	private static long time;

	/** Sends one touch at (x, y) in the coordinates of widget. */
	static boolean touch(AbstractWidget widget, int action, float x, float y) {
		MotionEvent motion = MotionEvent.obtain(0, time += 16, action, x, y, 0);
		// The event is taken from a pool and released after dispatch, so nothing may hold it
		// afterwards; the MotionEvent is recycled once the event is done with it.
		AbstractWidget.WidgetTouchEvent event = AbstractWidget.WidgetTouchEvent.getTemp();
		event.currentX = x;
		event.currentY = y;
		event.motionEvent = motion;
		boolean result = widget.onTouchEvent(event);
		AbstractWidget.WidgetTouchEvent.releaseTemp(event);
		motion.recycle();
		return result;
	}

	private final ArrayList<String> log = new ArrayList<String>();
	private AbstractWidget panel;
	private BitmapButton lower, upper;

	private BitmapButton button(final String name, float x, float y) {
		final BitmapButton b = new BitmapButton("btn", "btn_p");
		b.setPosition(x, y);
		b.setClickListener(new BaseButton.ClickListener() {
			@Override
			public void onButtonClick(AbstractWidget button) {
				// Logs the name only when the listener is called with its own button, so a click
				// reported against another widget shows up in the log.
				log.add(button == b ? name : "wrong source");
			}
		});
		panel.addChild(b);
		return b;
	}

	@Before
	public void setUp() {
		texture("btn", 50, 50);
		texture("btn_p", 50, 50);
		panel = new AbstractWidget() {
		};
		panel.setWidthHeight(200, 200);
		lower = button("lower", 10, 10);
		// added later, so drawn on top where the two overlap (40..60)
		upper = button("upper", 40, 40);
	}

	private void tap(float x, float y) {
		touch(panel, MotionEvent.ACTION_DOWN, x, y);
		touch(panel, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void touchGoesToTheTopMostWidgetUnderTheFingerInItsOwnCoordinates() {
		// (50, 50) lies in both buttons (lower 10..60, upper 40..90) and goes to upper; (20, 20)
		// lies only in lower; (150, 150) hits neither, so no click is logged.
		tap(50, 50);
		tap(20, 20);
		tap(150, 150);
		assertEquals("[upper, lower]", log.toString());

		// a hidden widget lets the touch through to the one behind
		upper.setVisible(false);
		tap(50, 50);
		assertEquals("[upper, lower, lower]", log.toString());

		final float[] seen = new float[2];
		// At (100, 100) and scaled by 2, the 10x10 view covers 100..120 on both axes of the panel.
		ImageView scaled = new ImageView(10, 10);
		scaled.setPosition(100, 100);
		scaled.setScale(2);
		scaled.addOnTouchListener(new AbstractWidget.BaseTouchListener(scaled) {
			@Override
			public boolean onTouchDown(AbstractWidget.WidgetTouchEvent event, AbstractWidget widget) {
				seen[0] = event.currentX;
				seen[1] = event.currentY;
				return true;
			}
		});
		panel.addChild(scaled);
		assertTrue(touch(panel, MotionEvent.ACTION_DOWN, 110, 116));
		// Panel point (110, 116) minus the position (100, 100), divided by the scale 2, gives (5,
		// 8) in the view's own units.
		assertEquals(5, seen[0], 1e-4);
		assertEquals(8, seen[1], 1e-4);
	}

	@Test
	public void buttonClicksOnceAndOnlyWhenReleasedOnIt() {
		touch(panel, MotionEvent.ACTION_DOWN, 20, 20);
		assertEquals(AbstractWidget.WidgetState.PRESSED, lower.state);
		touch(panel, MotionEvent.ACTION_UP, 20, 20);
		assertEquals("[lower]", log.toString());
		assertEquals(AbstractWidget.WidgetState.DEFAULT, lower.state);
		// a second release without a press does nothing
		touch(panel, MotionEvent.ACTION_UP, 20, 20);
		assertEquals(1, log.size());

		// the finger leaves the button: it keeps the touch, looks released, and does not click
		touch(panel, MotionEvent.ACTION_DOWN, 20, 20);
		touch(panel, MotionEvent.ACTION_MOVE, 150, 150);
		assertEquals(AbstractWidget.WidgetState.DEFAULT, lower.state);
		// The release still reports the touch as handled, since lower kept the touch even though
		// no click follows.
		assertTrue(touch(panel, MotionEvent.ACTION_UP, 150, 150));
		assertEquals(1, log.size());

		// ... unless it comes back before lifting; passing over another button does not move the touch
		touch(panel, MotionEvent.ACTION_DOWN, 20, 20);
		touch(panel, MotionEvent.ACTION_MOVE, 150, 150);
		touch(panel, MotionEvent.ACTION_MOVE, 50, 50);
		touch(panel, MotionEvent.ACTION_MOVE, 20, 20);
		touch(panel, MotionEvent.ACTION_UP, 20, 20);
		assertEquals("[lower, lower]", log.toString());

		// a cancel ends the press without a click; a disabled button clicks no more
		touch(panel, MotionEvent.ACTION_DOWN, 20, 20);
		touch(panel, MotionEvent.ACTION_CANCEL, 20, 20);
		touch(panel, MotionEvent.ACTION_UP, 20, 20);
		lower.isTouchable(false);
		// A down on the untouchable button is still reported as handled, yet no click is logged; a
		// down on empty panel space returns false.
		assertTrue(touch(panel, MotionEvent.ACTION_DOWN, 20, 20));
		touch(panel, MotionEvent.ACTION_UP, 20, 20);
		assertEquals(2, log.size());
		assertFalse(touch(panel, MotionEvent.ACTION_DOWN, 150, 150));
	}

	@Test
	public void buttonsShowOnlyTheLookOfTheirCurrentState() {
		texture("btn_d", 50, 50);
		texture("txt", 20, 10);
		texture("txt_d", 20, 10);
		TwoTextBgButton two = new TwoTextBgButton("btn", "btn_p", "btn_d", "txt", "txt_d");
		two.switchState(AbstractWidget.WidgetState.DISABLED);
		assertFalse(two.getTextNode().isVisible());
		two.switchState(AbstractWidget.WidgetState.DEFAULT);
		assertTrue(two.getTextNode().isVisible());

		// The anonymous subclass exposes _color's green channel so the test can read the colour
		// that a state sets.
		var button = new TextButton(new ImageView(50, 20), new TextView(new BitmapFont(texture("digits", 20, 10), "01", 2, 0))) {
			float green() {
				return _color.g;
			}
		};
		button.switchState(AbstractWidget.WidgetState.PRESSED);
		// SELECTED after PRESSED leaves full alpha with green at 0, and DEFAULT brings green back
		// to 1.
		button.switchState(AbstractWidget.WidgetState.SELECTED);
		assertEquals(1f, button.getAlpha(), 1e-6);
		assertEquals(0f, button.green(), 1e-6);
		button.switchState(AbstractWidget.WidgetState.DEFAULT);
		assertEquals(1f, button.green(), 1e-6);
	}

	@Test
	public void progressShowsItsValueInItsDirection() {
		ProgressBar bar = new ProgressBar(200, 20);
		// The buffer holds x, y, z per vertex, so index 3 is the second vertex's x; at value 0 it
		// is 0, and the filled part has no length.
		bar.setValue(0);
		// right end of the bar's bottom edge
		assertEquals(0, bar.mDrawable.getVerticesBuffer().get(3), 1e-6);

		// a quarter counter-clockwise from the top fills the upper left quarter
		texture("circle", 40, 40);
		CircleProgress circle = new CircleProgress("circle", false);
		circle.setPercent(0.25f);
		circle.fillEntity();
		FloatBuffer vertices = circle.getEntity().getVerticesBuffer();
		// The circle texture is 40x40, so its centre is (20, 20); every vertex of the quarter must
		// lie at x ≤ 20 and y ≥ 20, with the left-most reaching x 0.
		float minX = 20;
		for (int i = 0; i < circle.getEntity().getRenderVerticesCount(); i++) {
			assertTrue(vertices.get(3 * i) <= 20 + 1e-3);
			assertTrue(vertices.get(3 * i + 1) >= 20 - 1e-3);
			minX = Math.min(minX, vertices.get(3 * i));
		}
		assertEquals(0, minX, 1e-3);
	}
}
