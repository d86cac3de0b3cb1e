package com.dorrovik.moto;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telterel.Racing;
import com.telterel.math.Rectangle;
import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.Window;
import com.telterel.ui.WindowManager;
import com.telterel.ui.widget.TextView;

import glstub.NullGL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the game as a device would, for the start command and the game's tests: starts
 * GameActivity under Robolectric, plays the GL thread's part (surface created, 480x800, one
 * onDrawFrame per frame on the stand-in GL, FRAME_MS apart on the clock) and sends fingers, tilts
 * and keys. Surface pixels have their origin top-left.
 */
public class GameRun {
	public static final int FRAME_MS = 33;
	public final NullGL gl = new NullGL();
	public final ActivityController<GameActivity> controller;

	public GameRun() {
		controller = Robolectric.buildActivity(GameActivity.class);
		// The device has an accelerometer.
		shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.setup();
		// Robolectric runs no GL thread, so the renderer callbacks run here on the test thread in
		// the GL thread's order: created, changed, then a first frame.
		Racing.graphics.onSurfaceCreated(gl, null);
		Racing.graphics.onSurfaceChanged(gl, 480, 800);
		frames(1);
	}

	public GameActivity activity() {
		return controller.get();
	}

	/** True once the game has killed its process (Back on the cover). */
	public boolean ended() {
		return ShadowProcess.wasKilled(android.os.Process.myPid());
	}

	/** Frames as the GL thread would draw them, with the main looper's posted work between them. */
	public GameRun frames(int n) {
		// Stops early once the process has been killed.
		for (int i = 0; i < n && !ended(); i++) {
			// The clock moves before the frame, so each frame sees FRAME_MS pass.
			ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
			Racing.graphics.onDrawFrame(gl);
			// Work the frame posted to the main thread is done before the next frame.
			ShadowLooper.idleMainLooper();
		}
		return this;
	}

	public GameRun tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// One frame between down and up lets the game see the press before the release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		// Two frames after the release let its effect show.
		return frames(2);
	}

	/** Taps the middle of a node as it stands on screen. */
	public GameRun tap(FlatNode node) {
		Rectangle r = node.getWorldBoundingBox(new Rectangle());
		// y is flipped against the surface height, from the node's coordinates to the top-left
		// surface pixels that touch takes.
		return tap(r.x + r.width / 2, Racing.graphics.getHeight() - (r.y + r.height / 2));
	}

	public GameRun hold(float x, float y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Times come from the shadow clock, which frames advance.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity().dispatchTouchEvent(e);
		// Recycled right after dispatch, so handlers must copy what they keep.
		e.recycle();
	}

	/** An accelerometer reading along the portrait x axis (m/s^2). */
	public GameRun tilt(float x) {
		Sensor sensor = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] {x, 0, 9.8f}).build());
		return frames(1);
	}

	/** A short press of the Back key. */
	public GameRun back() {
		// Down then up, as a short press.
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(2);
	}

	/** The player leaves the app (home key) ... */
	public GameRun leave() {
		// Not destroyed: the activity keeps its objects, as it does under the home key.
		controller.pause().stop();
		return this;
	}

	/** ... and comes back. */
	public GameRun comeBack() {
		// The lifecycle order for an activity brought back after stop.
		controller.restart().start().resume();
		return frames(2);
	}

	private SensorManager sensorManager() {
		return (SensorManager) activity().getSystemService(Context.SENSOR_SERVICE);
	}

	public String scene() {
		// String.valueOf gives "null" when no scene is current.
		return String.valueOf(Racing.uiSceneManager.getCurrentScene());
	}

	public WindowManager windowManager() {
		return Racing.sceneViewManager.getCurrentSceneView().getWindowManager();
	}

	/** The names of the current scene's window stack, bottom first. */
	public List<String> windows() {
		List<String> names = new ArrayList<>();
		// The stack is private to WindowManager, so it is read by reflection; renaming the field
		// breaks this.
		for (Object o : (List<?>) field(WindowManager.class, "windowStack", windowManager())) {
			names.add(((Window) o).getName());
		}
		return names;
	}

	/** The texts of the visible text views of the current scene. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		texts(Racing.sceneViewManager.getCurrentSceneView(), out);
		return out;
	}

	private static void texts(FlatNode node, List<String> out) {
		// An invisible node hides its whole subtree, so its children are not walked.
		if (node instanceof FlatSceneNode && !((FlatSceneNode) node).isVisible()) {
			return;
		}
		// Text views with no text are skipped.
		if (node instanceof TextView && field(TextView.class, "mText", node) != null) {
			out.add((String) field(TextView.class, "mText", node));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			texts(node.getChild(i), out);
		}
	}

	/** The messages logged at INFO or above since the last call, as "tag: message". */
	public static List<String> logs() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Messages from Robolectric itself and from SoundPool are left out.
			if (item.type >= android.util.Log.INFO && !item.tag.startsWith("Robolectric")
					&& !item.tag.equals("SoundPool")) {
				out.add(item.tag + ": " + item.msg);
			}
		}
		// Clearing makes the next call return only newer messages.
		ShadowLog.clear();
		return out;
	}

	/** Reads a private field, for what the game keeps to itself. */
	public static Object field(Class<?> type, String name, Object target) {
		try {
			return declared(type, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets a private field, for the state a test resets as a new process would have it. */
	public static void set(Class<?> type, String name, Object target, Object value) {
		try {
			declared(type, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The field as the type or its nearest superclass declares it. */
	private static Field declared(Class<?> type, String name) throws NoSuchFieldException {
		try {
			Field f = type.getDeclaredField(name);
			// Lets private fields be read and written.
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			// Walks up to Object; a name no class in the chain declares throws
			// NoSuchFieldException, which callers wrap in RuntimeException.
			if (type.getSuperclass() == null) {
				throw e;
			}
			return declared(type.getSuperclass(), name);
		}
	}
}
