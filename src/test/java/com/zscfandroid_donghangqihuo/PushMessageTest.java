package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.market.JQuoteMessageDialog;
import com.lorsaren.service.SuspendService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * Push messages, the message centre and the quote notification: after the quote login
 * the app's service keeps the push connection and the ongoing quote notification, which shows the
 * watch list with the quote stand-in's prices; a message the push stand-in sends while the app is
 * in the background is acknowledged (command 6), stored and notified once; back in the app it
 * pops up (JQuoteMessageDialog), whose "more" opens it in the message centre (JQuoteMC, the info
 * stand-in's QueryInfoCon), whose tab lists it (QueryInfoList); tapping the notification opens it
 * as well (JQuoteToMC); the quote notification's close button hides it. Two messages within half
 * a second are notified each.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	private static final String TITLE = "交割提醒";
	private static final String CONTENT = "您持有的合约即将进入交割月，请及时处理。";
	private final AppHost host = new AppHost();
	private ServiceController<SuspendService> service;

	@Before
	public void startServers() throws Exception {
		AppHost.freshProcess();
		StandIns.startAll();
	}

	@After
	public void stopServers() {
		// the host ends the app's process: its service and quote connection stop with it
		if (service != null)
			service.destroy();
		AppConfig.shutdown();
		StandIns.stopAll();
	}

	/**
	 * From the app's start to the quote screen (home tile 1) and the app's service it starts;
	 * returns the device id the service's push connection logged in as.
	 */
	private String startWithService(Application app) throws Exception {
		// the host plays the notification sound (SuspendService.playAlert)
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Activity home = host.startAndLogin("demo", "123456");
		GridView tiles = (GridView) home.findViewById(R.id.gridimage);
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		host.follow();
		// the quote screen starts the service; the host runs it
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(SuspendService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(SuspendService.class, started).create().startCommand(0, 1);
		assertTrue(AppHost.waitFor(() -> !StandIns.push().devices().isEmpty(), 10000));
		return StandIns.push().devices().get(0);
	}

	@Test
	public void pushedMessageIsNotifiedOnceStoredAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a watch list kept from an earlier session
		app.getSharedPreferences("LocalStock129", Context.MODE_PRIVATE).edit()
				.putString("localSaveStock", "[{\"name\":\"沪铜2602\",\"market\":\"1\",\"code\":\"cu2602\"}]").commit();
		String device = startWithService(app);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppHost.waitFor(() -> tickerRows(app, manager).matches(".*沪铜2602, \\d+, \\d+.*"), 15000));

		// the user leaves the app (Home); a message arrives
		host.leaveApp();
		int id = StandIns.push().send(null, 2, TITLE, CONTENT);
		assertTrue(AppHost.waitFor(() -> StandIns.push().isAcknowledged(device, id), 10000));
		assertTrue(AppHost.waitFor(() -> !shown(manager).isEmpty(), 10000));
		List<Notification> shown = shown(manager);
		assertEquals(1, shown.size());
		assertTrue(AppHost.waitFor(() -> stored(app, id, TITLE), 10000));

		// back in the app, the unread message pops up; "more" opens it in the message centre
		host.returnToApp();
		host.follow();
		assertTrue(host.texts().toString(), host.current instanceof JQuoteMessageDialog && host.texts().contains(TITLE)
				&& host.texts().stream().anyMatch(t -> t.endsWith("\n" + CONTENT)));
		// its text spans the pop-up's page
		assertEquals(host.current.findViewById(R.id.svgMsg).getWidth(), host.current.findViewById(R.id.tvMsgDialogContent).getWidth());
		host.current.findViewById(R.id.btnMsgDialogMore).performClick();
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("\t\t" + CONTENT), 10000));
		assertTrue(host.texts().contains(TITLE));
		// back shows the list of its tab: the pushed messages, newest first, and the info server's
		host.current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("账户提醒"), 10000));
		List<String> texts = host.texts();
		assertTrue(texts.contains("消息中心[1-3]"));
		assertTrue(texts.toString(), texts.indexOf(TITLE) < texts.indexOf("系统通知") && texts.indexOf("系统通知") < texts.indexOf("账户提醒"));

		// tapping the notification opens the message too (JQuoteToMC)
		host.start(Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent());
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("\t\t" + CONTENT), 10000));

		// the quote notification's close button hides it
		Notification ticker = Shadows.shadowOf(manager).getNotification(R.drawable.ic_nitification_ldpi);
		ticker.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.closeNoti).performClick();
		AppHost.idle();
		assertNull(Shadows.shadowOf(manager).getNotification(R.drawable.ic_nitification_ldpi));
	}

	@Test
	public void messagesPushedWithinHalfASecondAreEachNotified() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String device = startWithService(app);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.leaveApp();
		// the message the push server holds is notified (at the next heartbeat); then two more
		// within half a second, the second right after the app has taken the first
		assertTrue(AppHost.waitFor(() -> tickers(manager).contains("系统通知:欢迎使用本机推送服务，本消息由推送替身服务器发送。"), 60000));
		int first = StandIns.push().send(null, 2, TITLE, CONTENT);
		assertTrue(AppHost.waitFor(() -> StandIns.push().isAcknowledged(device, first), 10000));
		AppHost.idle();
		int second = StandIns.push().send(null, 2, "追加保证金通知", "您的账户风险度较高，请及时追加保证金。");
		List<String> both = List.of(TITLE + ":" + CONTENT, "追加保证金通知:您的账户风险度较高，请及时追加保证金。");
		assertTrue(tickers(manager).toString(), AppHost.waitFor(() -> tickers(manager).containsAll(both), 10000));
		for (String ticker : both)
			assertEquals(1, java.util.Collections.frequency(tickers(manager), ticker));

		// The app's next start, in the same process here (the host keeps one, so the login screen
		// is made a second time in it), finds the messages it stored: the home screen pops them up.
		// The app stops once the last one is stored.
		assertTrue(AppHost.waitFor(() -> stored(app, second, "追加保证金通知"), 10000));
		service.destroy();
		service = null;
		AppHost.freshProcess();
		Activity home = host.startAndLogin("demo", "123456");
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 30000));
		assertTrue(host.follow() instanceof JQuoteMessageDialog);
		assertTrue(host.texts().toString(), host.texts().contains("追加保证金通知"));
	}

	/** The ticker texts of the notifications shown. */
	private static List<String> tickers(NotificationManager manager) {
		List<String> out = new ArrayList<>();
		for (Notification n : Shadows.shadowOf(manager).getAllNotifications())
			if (n.tickerText != null)
				out.add(n.tickerText.toString());
		return out;
	}

	/** The texts of the quote notification ("[]" when it isn't shown). */
	private static String tickerRows(Context context, NotificationManager manager) {
		Notification ticker = Shadows.shadowOf(manager).getNotification(R.drawable.ic_nitification_ldpi);
		List<String> out = new ArrayList<>();
		if (ticker != null && ticker.bigContentView != null)
			collect(ticker.bigContentView.apply(context, new FrameLayout(context)), out);
		return out.toString();
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	private static List<Notification> shown(NotificationManager manager) {
		List<Notification> shown = new ArrayList<>();
		for (Notification n : Shadows.shadowOf(manager).getAllNotifications())
			if (n.tickerText != null && n.tickerText.toString().equals(TITLE + ":" + CONTENT))
				shown.add(n);
		return shown;
	}

	/**
	 * Whether the app's message store (DataDbHelper) holds the message of this id and title; read
	 * through a connection of its own, since the app's helper closes its database after each call on
	 * the service's thread.
	 */
	private static boolean stored(Context context, int id, String title) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(GlobalConfig.pnsDbFileName).getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor rows = db.rawQuery("select info_title from DATA where info_id = ?", new String[] { String.valueOf(id) })) {
			return rows.moveToNext() && title.equals(rows.getString(0));
		} catch (RuntimeException notYet) {
			return false;
		}
	}
}
