/*
 * Runs a scripted demo under Robolectric. It sets up MainActivity and plays each
 * semicolon-separated step from the "script" property on the top activity: a click, a Spinner
 * selection, or back. Open activities live on a stack of controllers. After each step the main
 * looper is idled, a started NewActivity is built and pushed, and new Adunion and demo log lines
 * are printed and cleared. The loop ends early once back has finished the last activity.
 */
package com.raldalin.demo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.raldalin.core.Adunion;
import com.raldalin.demo1.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The demo's start (not a test): starts MainActivity under Robolectric and plays the script in the
 * system property "script", e.g. "select bannerposition 3; click showbanner; click newactivity;
 * click show; back; back". After each step it prints what the ad stand-in was asked.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
	/**
	 * The top controller is the activity each step acts on; an empty stack means the app has
	 * closed.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * The index of the next Adunion log line to print; it goes back to 0 whenever the log is
	 * cleared.
	 */
	private int printed;

	@Test
	public void run() throws Exception {
		stack.push(Robolectric.buildActivity(MainActivity.class).setup());
		System.out.println("started MainActivity");
		printAsked();
		// A missing property gives a single empty step, and blank pieces such as a trailing ";"
		// give an empty first word; both are skipped.
		for (String step : System.getProperty("script", "").split(";")) {
			// The words are the command, the view name and, for select, the position; a step with
			// too few words throws.
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + step.trim());
			Activity current = stack.peek().get();
			if (w[0].equals("click")) {
				find(current, w[1]).performClick();
			} else if (w[0].equals("select")) {
				((Spinner) find(current, w[1])).setSelection(Integer.parseInt(w[2]));
			} else if (w[0].equals("back")) {
				// If back finished the activity, the rest of its lifecycle runs and it leaves the
				// stack.
				current.onBackPressed();
				if (current.isFinishing()) {
					stack.pop().pause().stop().destroy();
				}
			} else {
				System.out.println("unknown step: " + w[0]);
			}
			// Idling the looper lets posted work run before started activities and logs are read.
			ShadowLooper.idleMainLooper();
			// Only the new top activity is asked; any started intent other than NewActivity is
			// dropped.
			Intent next = stack.isEmpty() ? null : shadowOf(stack.peek().get()).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(NewActivity.class.getName())) {
				stack.push(Robolectric.buildActivity(NewActivity.class, next).setup());
			}
			printAsked();
			System.out.println("activities: " + (stack.isEmpty() ? "none (app closed)"
					: stack.peek().get().getClass().getSimpleName() + " (" + stack.size() + " open)"));
			if (stack.isEmpty()) {
				break;
			}
		}
	}

	/** Finds a view by its id name in the demo's R, or a button by its text. */
	private static View find(Activity activity, String name) throws Exception {
		try {
			// The name is looked up as a static field of R.id by reflection; getInt(null) reads a
			// static field.
			return activity.findViewById(R.id.class.getField(name).getInt(null));
		} catch (NoSuchFieldException e) {
			// With no id of that name, the decor view is searched for a button with that text; if
			// none matches, null comes back and the click fails.
			return findButton(activity.getWindow().getDecorView(), name);
		}
	}

	/**
	 * Searches depth first and returns the first matching button in child order.
	 */
	private static View findButton(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findButton(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void printAsked() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Adunion.TAG);
		// Prints Adunion lines from the saved index onward.
		for (; printed < logs.size(); printed++) {
			System.out.println("  ad stand-in asked: " + logs.get(printed).msg);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Joy_MainActivity")) {
			System.out.println("  demo log: " + item.msg);
		}
		// Clearing after each print means the next step shows only its own calls.
		ShadowLog.clear();
		printed = 0;
	}
}
