package com.telterel.ui;

import android.view.MotionEvent;

import com.telterel.math.Vector2f;
import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.layout.ILayout;

import java.util.ArrayList;

/**
 * Base of every widget: touch dispatch and layout.
 * <p>
 * Touch: an event (in this widget's coordinates) is offered to the child widgets first, top-most
 * (last added) first, each in its own coordinates; the first that claims it ends the dispatch.
 * Otherwise the widget's own listeners run. A widget whose listeners claim a DOWN on it keeps the
 * touch: it alone gets the following MOVE (as move-out/move-enter), UP (inside/outside) and CANCEL.
 * <p>
 * Layout: children are laid out first, then the widget itself.
 */
public abstract class AbstractWidget extends FlatSceneNode implements ILayout {

	public enum WidgetState {
		DEFAULT, PRESSED, SELECTED, DISABLED
	}

	/** A touch in the coordinates of the widget that receives it. */
	public static class WidgetTouchEvent {
		/**
		 * Shared by all widgets; every access is synchronized, since events may be taken and
		 * returned from different threads.
		 */
		private static final ArrayList<WidgetTouchEvent> pool = new ArrayList<WidgetTouchEvent>();

		public float currentX, currentY;
		public MotionEvent motionEvent;

		public static WidgetTouchEvent getTemp() {
			synchronized (pool) {
				return pool.isEmpty() ? new WidgetTouchEvent() : pool.remove(pool.size() - 1);
			}
		}

		public static void releaseTemp(WidgetTouchEvent event) {
			// Drops the MotionEvent so a pooled event holds no reference to it. An event must be
			// released only once, or two callers would get the same one.
			event.motionEvent = null;
			synchronized (pool) {
				pool.add(event);
			}
		}

		/** The masked MotionEvent action. */
		public int getAction() {
			return motionEvent.getActionMasked();
		}
	}

	/** Touch callbacks; returning true claims the event. */
	public static class BaseTouchListener {
		protected AbstractWidget eventSource;

		public BaseTouchListener() {
		}

		public BaseTouchListener(AbstractWidget source) {
			eventSource = source;
		}

		public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}

		public boolean onTouchMoveEnter(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}

		public boolean onTouchMoveOut(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}

		public boolean onTouchUpInside(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}

		public boolean onTouchUpOutside(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}

		public boolean onTouchCancle(WidgetTouchEvent event, AbstractWidget widget) {
			return false;
		}
	}

	protected WidgetState state = WidgetState.DEFAULT;
	protected boolean touchable = true;

	private ArrayList<BaseTouchListener> touchListeners = new ArrayList<BaseTouchListener>();
	/** Set while this widget holds the touch it claimed on DOWN. */
	private boolean touchCaptured;
	private boolean touchInside;

	/** Sets whether the widget takes touches. */
	public void isTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void switchState(WidgetState newState) {
		state = newState;
	}

	public void addOnTouchListener(BaseTouchListener listener) {
		touchListeners.add(listener);
	}

	protected boolean onTouchEvent(WidgetTouchEvent event) {
		int action = event.getAction();
		// Capture is cleared on every DOWN before the visibility check, so a widget that was
		// hidden while holding a touch starts the next gesture uncaptured.
		if (action == MotionEvent.ACTION_DOWN)
			touchCaptured = false;
		// A hidden or untouchable widget passes nothing on, not even the MOVE, UP or CANCEL of a
		// touch it captured.
		if (!isVisible() || !touchable)
			return false;
		if (dispatchToChildren(event))
			return true;
		return dispatchToListeners(event, action);
	}

	private boolean dispatchToChildren(WidgetTouchEvent event) {
		boolean result = false;
		Vector2f local = Vector2f.getTemp();
		// One pooled event serves every child; only its coordinates change between children.
		WidgetTouchEvent childEvent = WidgetTouchEvent.getTemp();
		childEvent.motionEvent = event.motionEvent;
		// Walks from the last child down and stops at the first that claims the event. Children
		// that aren't widgets are skipped.
		for (int i = getChildCount() - 1; i >= 0 && !result; i--) {
			FlatNode child = _children.get(i);
			if (child instanceof AbstractWidget) {
				// Each child gets the point in its own coordinates.
				child.convertParentToLocalSpace(event.currentX, event.currentY, local);
				childEvent.currentX = local.x;
				childEvent.currentY = local.y;
				result = ((AbstractWidget) child).onTouchEvent(childEvent);
			}
		}
		WidgetTouchEvent.releaseTemp(childEvent);
		Vector2f.releaseTemp(local);
		return result;
	}

	private boolean dispatchToListeners(WidgetTouchEvent event, int action) {
		boolean hit = hit(event.currentX, event.currentY);
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!hit)
				return false;
			// Every listener sees the DOWN, even after one has claimed it. The DOWN is claimed if
			// any listener returns true.
			for (int i = 0; i < touchListeners.size(); i++)
				result |= touchListeners.get(i).onTouchDown(event, this);
			touchCaptured = result;
			// A DOWN only gets here on a hit, so the touch starts inside.
			touchInside = true;
			return result;
		case MotionEvent.ACTION_MOVE:
			if (!touchCaptured)
				return false;
			// Enter and out fire only when the touch crosses the edge, not on every MOVE. Their
			// return values are ignored, and the captured widget claims the MOVE anyway.
			if (touchInside != hit) {
				touchInside = hit;
				for (int i = 0; i < touchListeners.size(); i++) {
					if (hit)
						touchListeners.get(i).onTouchMoveEnter(event, this);
					else
						touchListeners.get(i).onTouchMoveOut(event, this);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!touchCaptured)
				return false;
			// Capture ends before the callbacks run, so a listener sees the widget already
			// released.
			touchCaptured = false;
			for (int i = 0; i < touchListeners.size(); i++) {
				if (hit)
					touchListeners.get(i).onTouchUpInside(event, this);
				else
					touchListeners.get(i).onTouchUpOutside(event, this);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (!touchCaptured)
				return false;
			touchCaptured = false;
			for (int i = 0; i < touchListeners.size(); i++)
				touchListeners.get(i).onTouchCancle(event, this);
			return true;
		default:
			return false;
		}
	}

	/** Lays out the child widgets first, then this widget. */
	@Override
	public void layout() {
		// Children go first, so layoutSelf can use their final layout.
		for (int i = 0; i < getChildCount(); i++) {
			FlatSceneNode child = getChild(i);
			if (child instanceof AbstractWidget)
				((AbstractWidget) child).layout();
		}
		layoutSelf();
	}

	/** Resizes this widget, then the child widgets. */
	@Override
	public void resize() {
		// This widget is resized first, so children can size themselves against it.
		resizeSelf();
		for (int i = 0; i < getChildCount(); i++) {
			FlatSceneNode child = getChild(i);
			if (child instanceof AbstractWidget)
				((AbstractWidget) child).resize();
		}
	}

	protected void layoutSelf() {
	}

	protected void resizeSelf() {
	}
}
