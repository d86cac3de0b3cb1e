package com.telterel.ui.widget.scrollview;

import android.view.MotionEvent;

import com.telterel.Racing;
import com.telterel.math.Rectangle;
import com.telterel.scene.flat.SimpleRenderer;
import com.telterel.ui.AbstractWidget;

import javax.microedition.khronos.opengles.GL10;

/**
 * Clipped view over a container that is scrolled by dragging and flicking along y. The content
 * top starts at the view top; scrolling moves the container's position. With
 * DragAndOvershootBounds the content may be dragged (with resistance) or flicked past its ends and
 * then springs back within them.
 * <p>
 * A DOWN also goes to the content (e.g. buttons); once the finger has moved farther than a small
 * slop the view takes over the drag and the content gets a CANCEL.
 */
public class ScrollView extends AbstractWidget {

	public enum FlickableDirection {
		Vertical
	}

	public enum BoundsBehavior {
		DragAndOvershootBounds
	}

	/**
	 * The finger must move more than this from the DOWN point before the view drags.
	 */
	private static final float TOUCH_SLOP = 10f;
	/** Flick slow-down in units per second squared; eight times as strong past the ends. */
	private static final float DECELERATION = 2000f;
	/** Share of the distance back to the end covered per second when springing back. */
	private static final float SPRING = 10f;

	private final ScrollParam param;
	protected AbstractWidget container;

	/** Content offset: 0 shows the content top, getMaxScroll() its bottom. */
	protected float scrollY;
	private float velocity;

	private boolean tracking, dragging;
	private float startY, lastY;
	private long lastMoveTime;

	private final Rectangle clipRect = new Rectangle();

	public ScrollView(ScrollParam param) {
		this.param = param;
	}

	/** Replaces (and detaches) the previous container. */
	public void setContainer(AbstractWidget container) {
		if (this.container != null)
			removeChild(this.container);
		this.container = container;
		scrollY = 0;
		velocity = 0;
		if (container != null) {
			// Index 0 draws the container beneath any other children and offers it touches last.
			addChild(container, 0);
			placeContainer();
		}
	}

	public AbstractWidget getContainer() {
		return container;
	}

	private float getMaxScroll() {
		return container == null ? 0 : Math.max(0, container.getHeight() - getHeight());
	}

	protected void placeContainer() {
		// y counts upward, so at scrollY 0 the container's top meets the view top. Example: a view
		// of 800 over content of 2000 puts it at y = -1200, and a larger scrollY raises it.
		container.setPosition(0, getHeight() - container.getHeight() + scrollY);
	}

	@Override
	protected void layoutSelf() {
		if (container != null)
			placeContainer();
	}

	@Override
	protected boolean onTouchEvent(WidgetTouchEvent event) {
		// Unlike the base class, this does not check touchable.
		if (!isVisible() || container == null)
			return false;
		float y = event.currentY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!hit(event.currentX, y))
				return false;
			tracking = true;
			dragging = false;
			velocity = 0;
			startY = lastY = y;
			lastMoveTime = event.motionEvent.getEventTime();
			// The content sees the DOWN too, but the view claims it either way, so it keeps
			// getting the MOVEs.
			super.onTouchEvent(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!tracking)
				return false;
			if (!dragging && Math.abs(y - startY) > TOUCH_SLOP) {
				dragging = true;
				cancelContent(event);
			}
			if (dragging) {
				dragBy(y - lastY, event.motionEvent.getEventTime());
				// lastY only advances while dragging, so the first drag step covers the whole
				// distance from the DOWN and the content stays under the finger.
				lastY = y;
			} else {
				super.onTouchEvent(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!tracking)
				return false;
			tracking = false;
			if (dragging) {
				dragging = false;
				// a finger resting before release gives no flick
				if (event.motionEvent.getEventTime() - lastMoveTime > 100)
					velocity = 0;
				// The release speed is clamped to the maximum flick in either direction.
				velocity = Math.max(-param.maximumFlickVelocity, Math.min(param.maximumFlickVelocity, velocity));
			} else {
				super.onTouchEvent(event);
			}
			return true;
		default:
			return false;
		}
	}

	private void dragBy(float dy, long time) {
		float max = getMaxScroll();
		float next = scrollY + dy;
		// past an end the content follows the finger at half speed
		float over = next > max ? next - Math.max(max, scrollY) : next < 0 ? next - Math.min(0, scrollY) : 0;
		scrollY = next - over * 0.5f;
		long dt = time - lastMoveTime;
		// Two events with the same timestamp skip the speed update, which avoids dividing by zero.
		if (dt > 0) {
			// Speed is in units per second, weighted 80% toward the newest step. Example: 8 units
			// in 16 ms gives 500.
			velocity = 0.8f * (dy * 1000f / dt) + 0.2f * velocity;
			lastMoveTime = time;
		}
		placeContainer();
	}

	/** Sends a CANCEL to the content, so a pressed item does not click once the view drags. */
	private void cancelContent(WidgetTouchEvent event) {
		// Works on a copy so the original event is left unchanged; the copy is recycled below.
		MotionEvent cancel = MotionEvent.obtain(event.motionEvent);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		WidgetTouchEvent cancelEvent = WidgetTouchEvent.getTemp();
		cancelEvent.currentX = event.currentX;
		cancelEvent.currentY = event.currentY;
		cancelEvent.motionEvent = cancel;
		super.onTouchEvent(cancelEvent);
		WidgetTouchEvent.releaseTemp(cancelEvent);
		cancel.recycle();
	}

	/** Flick and spring-back; dt in milliseconds. */
	@Override
	public void update(long dt) {
		super.update(dt);
		if (container == null)
			return;
		if (!tracking) {
			float s = dt / 1000f;
			float max = getMaxScroll();
			if (velocity != 0) {
				scrollY += velocity * s;
				boolean outside = scrollY < 0 || scrollY > max;
				// Past the ends, the slow-down is 16000 units per second squared.
				float slow = DECELERATION * (outside ? 8 : 1) * s;
				velocity = Math.abs(velocity) <= slow ? 0 : velocity - Math.signum(velocity) * slow;
			} else {
				float bound = Math.max(0, Math.min(max, scrollY));
				if (bound != scrollY) {
					// Each frame covers SPRING x s of the remaining distance, e.g. 16% at 16 ms.
					// It snaps to the end once within half a unit.
					scrollY += (bound - scrollY) * Math.min(1, s * SPRING);
					if (Math.abs(bound - scrollY) < 0.5f)
						scrollY = bound;
				}
			}
		}
		// Placed on every update, including while the finger is down.
		placeContainer();
	}

	/** Children are clipped to the view's on-screen rectangle. */
	@Override
	protected void drawChildren(GL10 gl) {
		getWorldBoundingBox(clipRect);
		// The scissor works in GL screen coordinates, so the world box is converted first.
		Racing.sceneViewManager.convertWorldRectToGLScreen(clipRect, clipRect);
		// Every push is matched by the pop below, after the children are drawn.
		SimpleRenderer.getInstance().pushScissor(clipRect);
		super.drawChildren(gl);
		SimpleRenderer.getInstance().popScissor();
	}
}
