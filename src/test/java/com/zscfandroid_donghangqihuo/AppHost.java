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
		swipe(view, 0.9f, 0.1f);
	}

	/** A quick finger swipe from left to right across the view. */
	public static void swipeRight(View view) {
		swipe(view, 0.1f, 0.9f);
	}

	private static void swipe(View view, float fromShare, float toShare) {
		float from = view.getWidth() * fromShare, to = view.getWidth() * toShare;
		drag(view, from, view.getHeight() / 2f, (to - from) / 2, 0, 2, 10);
	}

	/**
	 * A finger drag from (x, y) of the view: a step of (dx, dy) every stepMillis, then the
	 * finger lifts where the last step ended.
	 */
	public static void drag(View view, float x, float y, float dx, float dy, int steps, long stepMillis) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * (steps + 1), MotionEvent.ACTION_UP, x + dx * steps, y + dy * steps, 0));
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
		// A login remembered with auto-login (left on by an earlier test) starts by itself, with
		// cancel in place of login: it must be the account asked for, and it is waited for.
		if (login.findViewById(R.id.btnLogin).getVisibility() != View.VISIBLE) {
			String remembered = ((android.widget.EditText) login.findViewById(R.id.loginName)).getText().toString();
			if (!name.equals(remembered)
					|| !password.equals(((android.widget.EditText) login.findViewById(R.id.loginPwd)).getText().toString()))
				throw new AssertionError("auto-login as " + remembered + " runs, not as " + name);
		} else {
			((android.widget.EditText) login.findViewById(R.id.loginName)).setText(name);
			((android.widget.EditText) login.findViewById(R.id.loginPwd)).setText(password);
			login.findViewById(R.id.btnLogin).performClick();
		}
		if (!waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 60000))
			throw new AssertionError("quote login as " + name + " did not reach the home screen: " + texts());
		return follow();
	}

	/** launch(), passGuide(), follow() and loginQuote(): from the app's start to its home screen. */
	public Activity startAndLogin(String name, String password) throws Exception {
		launch();
		passGuide();
		follow();
		return loginQuote(name, password);
	}

	/** On a screen with the bottom menu (CommonActivity): picks the item with this code, as a tap on it does. */
	public void menu(int code) {
		((com.lorsaren.market.CommonActivity) current).showMenu();
		android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(current, "menuPopup");
		android.widget.GridView grid = popup.getContentView().findViewById(R.id.menuGridChange);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (grid.getAdapter().getItemViewType(i) == code) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				idle();
				return;
			}
		throw new AssertionError("no menu item " + code);
	}

	/**
	 * What the end of the app's process would reset, as far as a next launch() needs it: the quote
	 * connection is closed as AbstractActivity.exitApp does (call this in @After BEFORE
	 * StandIns.stopAll(), or the connection keeps reconnecting and logs in to the next test's
	 * stand-ins), and the home screen's once-a-process start (renewal reminder, upgrade, notices)
	 * runs again.
	 */
	public static void exitApp() {
		com.auth.login.AppConfig.shutdown();
		com.lorsaren.market.TestMainActivity.firstLaunch = true;
	}

	/** A finger held on the view's row at the given position of the list, as a user long-presses it. */
	public static void longPress(ViewGroup list, View row) {
		long t = SystemClock.uptimeMillis();
		float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * From the home screen (loginQuote): opens the first market of the home grid (上海期货), waits for
	 * its list and long-presses its first contract (cu2602), so the quote screen works on it; returns
	 * the quote screen (TestQuoteActivity).
	 */
	public Activity openContract() throws Exception {
		((android.widget.GridView) current.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		idle();
		Activity quote = follow();
		ViewGroup list = quote.findViewById(R.id.listview1);
		View[] row = new View[1];
		if (!waitFor(() -> (row[0] = rowShowing(list, "cu2602")) != null, 30000))
			throw new AssertionError("the market list shows no cu2602: " + texts());
		longPress(list, row[0]);
		return quote;
	}

	/** The laid-out row of the list that shows the text, or null. */
	private static View rowShowing(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			List<String> shown = new ArrayList<>();
			collect(row, shown);
			if (row.getHeight() > 0 && shown.contains(text))
				return row;
		}
		return null;
	}

	/**
	 * On the quote screen: taps the title's trade button (code 400) and accepts the risk disclosure
	 * (JDialog) when the app shows it. Returns the screen reached: JTradeLogin, or JTradeOrder while a
	 * trade login stands.
	 */
	public Activity tapTrade(Activity quote) throws Exception {
		quote.findViewById(R.id.btnTitleTrade).performClick();
		idle();
		Activity next = follow();
		if (next instanceof com.lorsaren.trade.JDialog) {
			next.findViewById(R.id.btnDialogOK).performClick();
			idle();
			next = follow();
		}
		return next;
	}

	/** openContract() and tapTrade(): from the home screen to the trade login (or order) screen. */
	public Activity openTrade() throws Exception {
		return tapTrade(openContract());
	}

	/**
	 * On the trade login screen (openTrade): types the account, password and the captcha its
	 * picture shows, taps login and waits for the app's answer; confirms the settlement statement
	 * (JDialog type 1) and the server's answer to it when the app shows them. Returns the order
	 * screen JTradeOrder.
	 */
	public Activity loginTrade(String account, String password) throws Exception {
		Activity login = current;
		((android.widget.EditText) login.findViewById(R.id.loginName)).setText(account);
		((android.widget.EditText) login.findViewById(R.id.loginPwd)).setText(password);
		((android.widget.EditText) login.findViewById(R.id.verification_code))
				.setText(((com.lorsaren.trade.MyPicture) login.findViewById(R.id.mypicture)).getCode());
		login.findViewById(R.id.btnLogin).performClick();
		if (!waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 30000))
			throw new AssertionError("trade login as " + account + " did not go on: " + texts());
		Activity next = follow();
		if (next instanceof com.lorsaren.trade.JDialog) {
			Activity settlement = next;
			org.robolectric.shadows.ShadowDialog.reset();
			settlement.findViewById(R.id.btnDialogOK).performClick();
			if (!waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog, 30000))
				throw new AssertionError("no answer to the settlement confirmation: " + texts());
			((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
					.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			next = follow();
		}
		return next;
	}

	/** A quick tap of the finger at (x, y) of the view. */
	public static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * From the home screen (loginQuote): opens the first market of the home grid (上海期货) and taps
	 * the row of the named contract twice (the first tap selects it, the second opens its minute
	 * chart); returns the quote screen (TestQuoteActivity).
	 */
	public Activity openTrend(String name) throws Exception {
		((android.widget.GridView) current.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		idle();
		Activity quote = follow();
		View[] row = new View[1];
		if (!waitFor(() -> (row[0] = shownRow(quote.getWindow().getDecorView(), name)) != null, 30000))
			throw new AssertionError(name + " not in the market list: " + texts());
		for (int i = 0; i < 2; i++)
			tap((View) row[0].getParent(), 10, row[0].getTop() + row[0].getHeight() / 2f);
		return quote;
	}

	/** The laid-out row of a shown list that holds the text, or null. */
	private static View shownRow(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof android.widget.ListView) {
			ViewGroup list = (ViewGroup) view;
			for (int i = 0; i < list.getChildCount(); i++)
				if (list.getChildAt(i).getHeight() > 0 && collectTexts(list.getChildAt(i)).contains(text))
					return list.getChildAt(i);
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shownRow(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static List<String> collectTexts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	/**
	 * exitApp() and also the settings read once a process (GlobalConfig's AppSettings, read again
	 * on the next start from the storage, which Robolectric clears between tests), the message
	 * stores opened once a process (DataDbHelper, InfoSaveIdDbHelper, else still on an earlier
	 * test's storage) and the last service started (SuspendService.instance, through which the
	 * home screen would open those stores), so a test in a sandbox that ran others starts as a new
	 * install does (@Before): e.g. no auto-login with an account an earlier test saved, no pushed
	 * message id taken as seen. The background tasks under way (AsyncTask's serial queue) finish
	 * first, and the screens that they or the earlier screens started and that no test followed
	 * end with the process, so the next start's first screen is the next one started.
	 */
	public static void freshProcess() throws ReflectiveOperationException, InterruptedException {
		java.util.concurrent.CountDownLatch queued = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		queued.await(30, java.util.concurrent.TimeUnit.SECONDS);
		idle();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		exitApp();
		java.lang.reflect.Field settings = com.brilaria.config.GlobalConfig.class.getDeclaredField("tradeClient");
		settings.setAccessible(true);
		settings.set(null, null);
		for (Class<?> holder : new Class<?>[] { com.grid.db.DataDbHelper.class, com.grid.db.InfoSaveIdDbHelper.class,
				com.lorsaren.service.SuspendService.class }) {
			java.lang.reflect.Field instance = holder.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/**
	 * The view with this id in the last shown window that holds one: a popup's (menus, long-press
	 * bars), whatever popups a screen behind (a first-run guide, say) shows later.
	 */
	public static <T extends View> T shown(int id) {
		List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			T view = windows.get(i).findViewById(id);
			if (view != null)
				return view;
		}
		return null;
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

	/**
	 * The user leaves the app (Home key): the current activity is paused and stopped, and the
	 * host reports the app's process in the background (ActivityManager's running processes).
	 */
	public void leaveApp() {
		controllers.get(current).pause().stop();
		setImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		idle();
	}

	/** The user comes back to the app left with leaveApp(): its activity restarts and resumes. */
	public void returnToApp() {
		setImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		controllers.get(current).restart().resume();
		idle();
	}

	/**
	 * On a trade screen (JTradeOrder, JTradeFunds, ...): taps 菜单 and the item of its popup grid
	 * (0 条件单, 1 交易设置, 2 银期转账, 3 转账流水, 4 查成交, 5 查资金, 6 修改密码, 7 退出交易); starts the
	 * screen it opens, if any, and returns the current screen.
	 */
	public Activity tradeMenu(int item) throws Exception {
		current.findViewById(R.id.btnQuote06).performClick();
		idle();
		android.widget.GridView menu = shown(R.id.menuGridChange);
		menu.performItemClick(null, item, item);
		idle();
		if (Shadows.shadowOf(current).peekNextStartedActivity() != null)
			follow();
		return current;
	}

	private static void setImportance(int importance) {
		Context context = RuntimeEnvironment.getApplication();
		android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), android.os.Process.myPid(), null);
		process.importance = importance;
		Shadows.shadowOf((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(process));
	}
}
