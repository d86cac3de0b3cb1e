/*
 * Scrolls a vertical ScrollViewWithBar over a one-per-row list of five 100x100 items and checks
 * taps, drags, overscroll and settling at both ends. It uses hand-built touch events whose times
 * the test advances itself. setUp lays the 500 high list into a 100x200 view, so 300 of it lies
 * out of view. The first item is a button that counts clicks.
 */
package com.telterel.ui.widget.scrollview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.ImageView;
import com.telterel.ui.WidgetTouchTest;
import com.telterel.ui.layout.HBoxLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {

	private ScrollViewWithBar view;
	private HBoxLayout list;
	private int clicks;
	private long time;

	@Before
	public void setUp() {
		WidgetTouchTest.texture("item", 100, 100);
		view = new ScrollViewWithBar(new ScrollParam(ScrollView.FlickableDirection.Vertical,
				ScrollView.BoundsBehavior.DragAndOvershootBounds, 2400));
		// empty bars, as the store uses
		view.setScrollBar(new ScrollBar(new FlatSceneNode(), new FlatSceneNode(), 0, 0, 12),
				new ScrollBar(new FlatSceneNode(), new FlatSceneNode(), 0, 0, 12));
		view.setWidthHeight(100, 200);
		list = new HBoxLayout(1, 0, 0, 0);
		BitmapButton first = new BitmapButton("item", "item");
		first.setClickListener(new BaseButton.ClickListener() {
			@Override
			public void onButtonClick(AbstractWidget button) {
				clicks++;
			}
		});
		list.addChild(first);
		for (int i = 0; i < 4; i++)
			list.addChild(new ImageView(100, 100));
		view.setContainer(list);
		view.layout();
	}

	private void touch(int action, float y) {
		// x stays at 50, and the event time comes from the field the test raises between moves, so
		// the speed of each move is set by the test.
		MotionEvent motion = MotionEvent.obtain(0, time, action, 50, y, 0);
		AbstractWidget.WidgetTouchEvent event = AbstractWidget.WidgetTouchEvent.getTemp();
		event.currentX = 50;
		event.currentY = y;
		event.motionEvent = motion;
		view.onTouchEvent(event);
		AbstractWidget.WidgetTouchEvent.releaseTemp(event);
	}

	private void run(int frames) {
		for (int i = 0; i < frames; i++)
			view.update(16);
	}

	@Test
	public void contentFollowsTheFingerAndSettlesWithinItsEnds() {
		// 500 high content in a 200 high view, top first: the first item is at the view top
		assertEquals(200 - 500, list.getY(), 1e-4);
		touch(MotionEvent.ACTION_DOWN, 150);
		touch(MotionEvent.ACTION_UP, 150);
		assertEquals(1, clicks);

		// a drag that starts on the button scrolls, and the button does not click
		touch(MotionEvent.ACTION_DOWN, 150);
		time += 50;
		touch(MotionEvent.ACTION_MOVE, 200);
		// The finger moved up 50 (y 150 to 200) and the list followed: -300 + 50 = -250.
		assertEquals(-250, list.getY(), 1e-4);
		time += 50;
		touch(MotionEvent.ACTION_MOVE, 450);
		// At 450 the finger has moved 300 in all, bringing the list to 0, its upper end.
		assertEquals(0, list.getY(), 1e-4);
		// past the end it follows at half speed
		time += 50;
		touch(MotionEvent.ACTION_MOVE, 550);
		// The 100 further past the end moves the list only 50.
		assertEquals(50, list.getY(), 1e-4);
		time += 500;
		touch(MotionEvent.ACTION_UP, 550);
		assertEquals(1, clicks);
		run(120);
		// Released after a pause of 500, the overscroll springs back to 0 within 120 frames.
		assertEquals(0, list.getY(), 1e-4);

		// a quick flick past the other end comes back to it too
		touch(MotionEvent.ACTION_DOWN, 100);
		time += 20;
		touch(MotionEvent.ACTION_MOVE, 60);
		time += 20;
		// The finger moves 140 down in 40 time units, a fast flick that carries the list below its
		// lower end before it springs back.
		touch(MotionEvent.ACTION_MOVE, -40);
		touch(MotionEvent.ACTION_UP, -40);
		run(10);
		assertTrue(list.getY() < -300);
		run(300);
		// -300 = 200 - 500: the list's bottom lines up with the view's bottom.
		assertEquals(-300, list.getY(), 1e-4);
	}
}
