package com.zscfandroid_donghangqihuo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the Android host's part under Robolectric: starts the launcher as the manifest declares
 * it, follows each activity that the running one starts, and reads what a screen shows.
 */
public final class AppHost {
	public Activity current;

	/** Starts the app from its launcher intent. */
	public Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** A quick finger swipe from right to left across the view, as a user pages forward. */
	public static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, y, 0));
		idle();
	}

	/** Pages through the first-run guide, if the launcher shows one, until it opens the next screen. */
	public void passGuide() {
		View pages = current.findViewById(R.id.scrollview);
		for (int i = 0; pages != null && i < 50 && Shadows.shadowOf(current).peekNextStartedActivity() == null; i++)
			swipeLeft(pages);
	}

	public Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		current = controller.get();
		controllers.put(current, controller);
		idle();
		return current;
	}

	private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

	/**
	 * Goes back from the current activity (finished, or closed as by the back key) to the one
	 * below it, as the system does: destroys the current one, hands the result to the one below if
	 * it asked for it with startActivityForResult, and resumes it; returns it.
	 */
	public Activity back(Activity to) {
		Activity from = current;
		ActivityController<? extends Activity> toController = controllers.get(to);
		toController.pause();
		ActivityController<? extends Activity> fromController = controllers.remove(from);
		if (fromController != null)
			fromController.pause().stop().destroy();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(to).getNextStartedActivityForResult();
		if (asked != null && asked.intent.filterEquals(from.getIntent()))
			Shadows.shadowOf(to).receiveResult(asked.intent, Shadows.shadowOf(from).getResultCode(),
					Shadows.shadowOf(from).getResultIntent());
		toController.resume();
		current = to;
		idle();
		return current;
	}

	/** Starts the activity that the current one asked for, if any; returns it or null. */
	public Activity follow() throws ClassNotFoundException {
		Intent next = Shadows.shadowOf(current).getNextStartedActivity();
		if (next == null)
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	/**
	 * On the quote login screen (JMain, reached by launch(), passGuide(), follow()): types the name
	 * and password, taps login, waits until the app starts the home screen (TestMainActivity) and
	 * starts it; returns it.
	 */
	public Activity loginQuote(String name, String password) throws Exception {
		Activity login = current;
		((android.widget.EditText) login.findViewById(R.id.loginName)).setText(name);
		((android.widget.EditText) login.findViewById(R.id.loginPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		if (!waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 60000))
			throw new AssertionError("quote login as " + name + " did not reach the home screen: " + texts());
		return follow();
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Runs the main looper while the app's network threads work, until the condition holds or the
	 * time is up; returns whether it holds.
	 */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return true;
	}

	/** The texts of the visible text views (buttons and fields included) of the current screen. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(current.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				out.add(shown.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}

	public void print() {
		System.out.println("== " + current.getClass().getSimpleName() + ": " + texts());
	}
}
