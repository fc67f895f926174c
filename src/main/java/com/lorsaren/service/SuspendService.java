/*
 * Long-running Android service that posts push-message notifications, keeps an ongoing foreground
 * notification and arranges to be started again. onCreate looks up the foreground APIs by
 * reflection, fills empty GlobalConfig values, creates the push client, starts a
 * SuspendCheckThread and registers the InComingReceiver. It then refreshes notifications and arms
 * a repeating alarm. The receiver calls back into generateNotification, clearNotifications and
 * startForegroundCompat2. The restarting flag, set by scheduleRestart and cleared by
 * startForegroundCompat2, chooses the offline wording. Message notification ids are collected in
 * notificationIds so that a dismissal can cancel them all. onDestroy tears this down and arms the
 * alarm again.
 */
package com.lorsaren.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.auth.login.PushClient;
import com.game.net.records.MessageInfo;
import com.grid.db.DataDbHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ViewGroupTestActivity;
import com.lorsaren.market.JQuoteToMC;
import app.device.TerminalHandler;
import app.prefs.LeftAppPrefs;
import app.util.AndroidUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;

public class SuspendService extends Service
{
	/**
	 * Assigned in onCreate and again in each onStart. generateNotification builds its intents from
	 * this static field.
	 */
	public static SuspendService instance;
	public static NotificationManager notificationManager;
	/**
	 * Set by the receiver on INTO_BACK and cleared on RESUNE_FRONT. It is read to pick the
	 * background wording.
	 */
	boolean inBackground = false;
	/**
	 * Built by the field initialiser, so it exists before onCreate registers it and before
	 * onDestroy unregisters it.
	 */
	private SuspendService$InComingReceiver incomingReceiver = new SuspendService$InComingReceiver(this);
	TerminalHandler pushManager = null;
	String packageName;
	private Thread monitorThread;
	/**
	 * Holds the pending 500 ms task from a PUSHMESSAGE.SHOW broadcast. It is null once SHOWSECOND
	 * cancels it.
	 */
	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private static final String TERMINAL_DELETE_EVENT = "com.lorsaren.service.delete.event";
	/**
	 * Static counter shared by both message paths. Each message pre-increments it, so the first id
	 * is 501. The same value is the PendingIntent request code, which keeps each notification's
	 * extras separate.
	 */
	static int notificationId = 500;
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("SuspendService.onCreate()");
		instance = this;

		// If startForeground or stopForeground is missing, both are nulled. Startup fails only
		// when setForeground is missing as well.
		try {
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
		}
		try {
			setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
		} catch (NoSuchMethodException e) {
			setForegroundMethod = null;
			if (startForegroundMethod == null) {
				throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
			}
		}
		
		// Must be set before the filter below and before any broadcast arrives, because every
		// prefixed action is built from it.
		packageName = getPackageName();

		// Only empty values are replaced from string resources. A value already set elsewhere is
		// kept.
		if (GlobalConfig.loginAccount.equals("")) {
			GlobalConfig.loginAccount = getString(R.string.pushServiceIP);
		}
		if (GlobalConfig.loginPassword.equals("")) {
			GlobalConfig.loginPassword = getString(R.string.pushServicePort);
		}
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Filled once, with the telephony device id, or with the Wi-Fi MAC address when that id is
		// null.
		if (GlobalConfig.lastError.equals("")) {
			if (manager.getDeviceId() != null) {
				GlobalConfig.lastError = manager.getDeviceId();
			} else {
				WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				GlobalConfig.lastError = wifiMgr.getConnectionInfo().getMacAddress();
			}
		}

		if (GlobalConfig.getTradeClient() == null) {
			GlobalConfig.initTradeClient(this);
		}
		ensurePushManager();
		
		if(!restarting || isPushEnabled()) startPushManager();
		
		// running is set before the thread starts. onStart replaces the thread if it has died.
		if (monitorThread == null) {
			running = true;
			monitorThread = new SuspendCheckThread(this);
			monitorThread.start();
		}

		notificationManager = getNotificationManager();

		// A broadcast reaches the receiver only if its action is listed in this filter.
		IntentFilter iFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		iFilter.addAction(packageName + ".action.STARTPUSHMESSAGE");
		iFilter.addAction(packageName + ".action.STARANANOTHERTPUSHMESSAGE");
		iFilter.addAction(packageName + ".action.DELETENUMBER");
		iFilter.addAction(packageName + ".action.PUSHMESSAGE.SHOW");
		iFilter.addAction(packageName + ".action.PUSHMESSAGE.SHOWSECOND");
		iFilter.addAction(Intent.ACTION_SCREEN_OFF);
		iFilter.addAction(Intent.ACTION_SCREEN_ON);
		iFilter.addAction(packageName + ".action.CLEAR_COUNT");
		iFilter.addAction(packageName + ".action.CANCEL_NOTICE");
		iFilter.addAction(packageName + ".action.NEWMESSAGE");
		iFilter.addAction(packageName + ".action.RESUNE_FRONT");
		iFilter.addAction(packageName + ".action.INTO_BACK");
		iFilter.addAction(packageName + ".action.APP_RESTART");
		iFilter.addAction(packageName + ".action.RESPONSE_QUOTE_NOTIFICATION");
		iFilter.addAction("com.zscf.action.notification_expanded");
		iFilter.addAction("com.zscf.action.notification_collapsed");
		iFilter.addAction("com.zscf.action.close_accessiblity");
		iFilter.addAction("com.zscf.action.refresh_once");

		iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		iFilter.addAction(TERMINAL_DELETE_EVENT);
		
		this.registerReceiver(incomingReceiver, iFilter);
		
		// DeviceReboot decides whether the newest stored message is shown again. It is then reset
		// to false so that later creations do not repeat it.
		SharedPreferences preferences = getSharedPreferences("sharepreference", MODE_PRIVATE);
		boolean needRefresh = preferences.getBoolean("DeviceReboot", false);
		refreshNotification(needRefresh);
		
		SharedPreferences.Editor mEditor = getSharedPreferences("sharepreference", MODE_PRIVATE).edit();
		mEditor.putBoolean("DeviceReboot", false);
		mEditor.commit();
		
		// Arms the repeating restart alarm and sets restarting until startForegroundCompat2 clears
		// it.
		scheduleRestart();
		
	}
	/**
	 * With push off, it releases the push client and, below Jelly Bean, stops the service. With
	 * push on, needRefresh set and at least one stored message, it posts the newest stored message
	 * again without storing it a second time. Otherwise it shows the ongoing notification when
	 * isForegroundAvailable allows.
	 */
	private void refreshNotification(boolean needRefresh) {
		if(!isPushEnabled()){
			pushManager.release();
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) stopSelf();
		} else if(DataDbHelper.getInstance(SuspendService.this).queryAll().size() > 0 && needRefresh){
			// Index 0 of queryLatest is taken as the newest message. Its numeric id is turned back
			// into the string that showPushNotification parses.
			MessageInfo messageInfo = (MessageInfo) DataDbHelper.getInstance(SuspendService.this).queryLatest().get(0);
			PushBundle bundle = new PushBundle();
			bundle.setContent(messageInfo.content);
			bundle.setInfoId(messageInfo.id + "");
			bundle.setInfoType(messageInfo.typeName);
			bundle.setCreateTime(messageInfo.createTime);
			bundle.setTitles(messageInfo.title);
			bundle.setMarket(messageInfo.extra1);
			bundle.setCode(messageInfo.extra2);
			showPushNotification(bundle, needRefresh);
		} else {
			if(isForegroundAvailable()) startForegroundCompat2(getText(R.string.app_run_foreground));
		}
	}

	/**
	 * The alert is played first, so it sounds even when nothing is posted. Type 0 posts nothing.
	 * Type 424 opens JQuoteToMC as type 2 with start flag "service", and any other type opens it
	 * as type 1, set on a copy of the bundle. A notification is posted only when showAppName is
	 * false, under a fresh id that is recorded and also used as the request code.
	 */
	final void generateNotification(final PushBundle bundle) {
			System.out.println("showNotification(PushBundle)");
			playAlert();
			if (bundle.getType() != 0) {
				System.out.println("----" + bundle.isShowAppName());
				System.out.println("----" + bundle.getType());
				Intent intent = new Intent(SuspendService.instance, JQuoteToMC.class);
				final PushBundle newBundle = new PushBundle(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (bundle.getType() == 424) {
					newBundle.setType(2);
					newBundle.setStartFlag("service");
				} else {
					newBundle.setType(1);
				}
				intent.putExtras(newBundle.getBundle());
				Notification notification = buildNotification(getText(R.string.local_service_started));
				if(!bundle.isShowAppName()){
					// Title and content must be non-null here, because trim is called on them
					// directly.
					String title = bundle.getTitles().trim();
					String content = bundle.getContent().trim();
					notificationId ++;
					notificationIds.add(notificationId);
					notification.tickerText = title + ":" + content;
					notification.setLatestEventInfo(SuspendService.this, title, content,
							PendingIntent.getActivity(SuspendService.instance, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
					notification.icon = R.drawable.ic_nitification_ldpi;
					notification.iconLevel = 2;
					getNotificationManager().notify(notificationId, notification);
				}
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("SuspendService.onDestory()");
		// Cleared here and set again by onStart.
		running = false;
		pushManager.cancel();
		pushManager.release();
		if (monitorThread != null) {
			monitorThread = null;
		}
		try {
			// unregisterReceiver throws if the receiver is not registered. The finally block runs
			// either way.
			unregisterReceiver(incomingReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			clearNotifications();
			((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(repeatIntent);
			if(isPushEnabled() || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) scheduleRestart();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Logs only on start counts 0, 25, 50 and so on, because the alarm calls onStart every 30
		// seconds.
		if((startCount % 25) == 0) System.out.println("SuspendService.onStart()");
		startCount++;
		if (GlobalConfig.getTradeClient() == null) {
			GlobalConfig.initTradeClient(this);
		}
		instance = this;
		running = true;
		// onCreate has already set monitorThread. A dead thread is replaced rather than restarted,
		// since a Java Thread can run only once.
		if (monitorThread.isAlive() == false) {
			monitorThread = new SuspendCheckThread(this);
			monitorThread.start();
		}
		// manualCloseNoti defaults to true. The offline notice therefore starts only after that
		// preference is stored as false, on Jelly Bean or later, while restarting, and when
		// QuoteNotifier is not already started.
		if(!isManualCloseNotification()){
			if(restarting && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				System.out.println("startOffLineEvent()");
				if(!QuoteNotifier.getInstance(this).isStarted()) QuoteNotifier.getInstance(this).start(getText(R.string.app_run_offline));
			}
		}
		
	}

	private int startCount = 0;

	boolean running = true;
	
	private PendingIntent repeatIntent = null;
	/**
	 * Sets restarting, then replaces any earlier alarm (FLAG_CANCEL_CURRENT) with an RTC alarm. It
	 * first starts this service 5000 ms from now and then every 30000 ms. RTC does not wake the
	 * device, so a delivery can wait until the device is awake.
	 */
	private void scheduleRestart() {
       	System.out.println("SuspendService.repeatStartingService()");
       	restarting = true;
		Intent intent = new Intent(getApplicationContext(), SuspendService.class);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		repeatIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (5 * 1000),
				30 * 1000, repeatIntent);
	}
	
	boolean restarting = false;

	/**
	 * Parameter lists for the reflective lookups of setForeground(boolean), startForeground(int,
	 * Notification) and stopForeground(boolean).
	 */
	@SuppressWarnings("rawtypes")
	private static final Class[] setForegroundSignature = new Class[] 
	                                                                                { boolean.class };
	@SuppressWarnings("unchecked")
	private static final Class[] startForegroundSignature = new Class[] 
	                                                                                { int.class, Notification.class };
	@SuppressWarnings("rawtypes")
	private static final Class[] stopForegroundSignature = new Class[] 
	                                                                                { boolean.class };
	/**
	 * Ids of posted message notifications, appended by both message paths and emptied by the
	 * receiver's delete branch.
	 */
	final ArrayList<Integer> notificationIds = new ArrayList<Integer>();

	final NotificationManager getNotificationManager()
	{
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	protected Method setForegroundMethod;
	protected Method startForegroundMethod;
	protected Method stopForegroundMethod;
	/**
	 * Reused argument arrays that startForegroundCompat2 fills before each invoke.
	 */
	protected Object[] setForegroundArgs = new Object[1];
	protected Object[] startForegroundArgs = new Object[2];
	protected Object[] stopForegroundArgs = new Object[1];

	/**
	 * A missing preference counts as manually closed.
	 */
	private boolean isManualCloseNotification(){
		SharedPreferences preferences = getSharedPreferences("sharepreference", MODE_PRIVATE);
		return preferences.getBoolean("manualCloseNoti", true);
	}
	
	/**
	 * Clears restarting. On Jelly Bean and later, QuoteNotifier shows the text unless the user
	 * closed it manually, and if it reports that it took over, nothing else is done. Otherwise the
	 * method builds an ongoing notification that opens ViewGroupTestActivity. It passes that
	 * notification to startForeground, or falls back to setForeground(true) and a plain notify.
	 * Both paths use the icon resource id as the notification id, which clearNotifications
	 * cancels.
	 */
	final void startForegroundCompat2(CharSequence text) {
		restarting = false;
		boolean consumed = false;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			if(!isManualCloseNotification()){
				consumed = QuoteNotifier.getInstance(this).start(text);
			}
		}
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && consumed){
			return;
		}
		Intent it = new Intent("android.intent.action.MAIN");
		it.addCategory("android.intent.category.LAUNCHER");
		it.setClass(this, ViewGroupTestActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Stores whether the app was in front when this notification was built, for the launched
		// activity to read.
		it.putExtra("isAppOnForeground", AndroidUtils.isAppInForeground(this));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT); 
		Notification notification = buildNotification(getText(R.string.local_service_started));
		// This plain assignment replaces the AUTO_CANCEL and SHOW_LIGHTS flags set by
		// buildNotification, leaving only the ongoing flag.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	    notification.setLatestEventInfo(this, getText(R.string.local_service_started), text, contentIntent);
	    notification.icon = R.drawable.ic_nitification_ldpi;
	    notification.iconLevel = 2;
		System.out.println("startForegroundCompat()");
		if(startForegroundMethod != null){
			startForegroundArgs[0] = R.drawable.ic_nitification_ldpi;
			startForegroundArgs[1] = notification;
			invokeMethod(startForegroundMethod, startForegroundArgs);
		} else {
			// This branch runs only when startForeground was not found. In that case onCreate has
			// ensured that setForegroundMethod is non-null.
			setForegroundArgs[0] = Boolean.TRUE;
		    invokeMethod(setForegroundMethod, setForegroundArgs);
		    NotificationManager nm = getNotificationManager();
		    nm.notify(R.drawable.ic_nitification_ldpi, notification);
		}
	}

	/**
	 * Failures of the invoked method or of access are logged and swallowed. A failed foreground
	 * call therefore leaves the service running without foreground status.
	 */
	private void invokeMethod(Method method, Object[] args) {
	    try {
	        method.invoke(this, args);
	    } catch (InvocationTargetException e) {
	        Log.w("ApiDemos", "Unable to invoke method", e);
	    } catch (IllegalAccessException e) {
	        Log.w("ApiDemos", "Unable to invoke method", e);
	    }
	}

	/**
	 * Every notification gets auto-cancel, a green light blinking 300 ms on and 1000 ms off, and a
	 * deleteIntent. That deleteIntent broadcasts TERMINAL_DELETE_EVENT, so dismissing one lets the
	 * receiver cancel all recorded ids.
	 */
	final Notification buildNotification(CharSequence text)
	{

		Notification n = new Notification(R.drawable.ic_notification, text, System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.ledARGB = 0xFF00FF00;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;

		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Request code 0 with the same intent, so all notifications share one broadcast
		// PendingIntent.
		PendingIntent mDeleteIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				TERMINAL_DELETE_EVENT), 0);
		n.deleteIntent = mDeleteIntent;
		return n;
	}

	/**
	 * Push counts as on when the preference is missing.
	 */
	final boolean isPushEnabled(){
		SharedPreferences preferences = getSharedPreferences("sharepreference", MODE_PRIVATE);
		return preferences.getBoolean("pushSwitchOn", true);
	}

	final void ensurePushManager() {
		if (pushManager == null) {
			pushManager = new PushClient(this);
		}
	}

	final void startPushManager() {
		if (!pushManager.isActive()) {
			pushManager.pause();
		}
	}

	/**
	 * Foreground notifications are allowed only while LeftAppPrefs reports 0.
	 */
	public final boolean isForegroundAvailable(){
		int flag = new LeftAppPrefs(this).getHasLeftApp();
		return flag == 0;
	}

	public final boolean isAppOnForeground() {

		return AndroidUtils.isAppInForeground(this);
	}

	/**
	 * Allocates the next id, plays the alert, and opens JQuoteToMC with the parsed infoType as its
	 * type. A missing or non-numeric infoType falls back to 1. Type 1 is stored as MessageInfo
	 * kind 1 and any other type as kind 2; for example, "3" gives type 3 and kind 2. The message
	 * is inserted only when needRefresh is false, so showing a stored message again does not
	 * duplicate it.
	 */
	public final synchronized void showPushNotification(final PushBundle bundle, boolean needRefresh)
	{
		System.out.println("showNotification(PushBundle, boolean)");
		notificationId ++;
		notificationIds.add(notificationId);
		playAlert();
			
		Intent intent = null;
		int iInfoType = 1;
		String infoType = bundle.getInfoType(); 
		try {
			iInfoType = Integer.parseInt(infoType);
		} catch (Exception e) {
		}
		
		intent = new Intent(getApplicationContext(), JQuoteToMC.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		bundle.setType(iInfoType);
		bundle.setStartFlag("service");
		intent.putExtras(bundle.getBundle());
		intent.setAction(TERMINAL_DELETE_EVENT);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		String content = bundle.getContent();
		String title = bundle.getTitles();
		String mInfoID = bundle.getInfoId();
		String mInfoTime = bundle.getCreateTime();
		Notification notification = buildNotification(content);
		notification.tickerText = title + ":" + content;
		notification.setLatestEventInfo(this, title, content, pendingIntent);
		notification.icon = R.drawable.ic_nitification_ldpi;
		notification.iconLevel = 2;
		
		getNotificationManager().notify(notificationId, notification);
		MessageInfo mMessageInfo;
		if (iInfoType == 1) {
			// The info id must parse as an integer. Otherwise a NumberFormatException escapes
			// after the notification has already been posted.
			mMessageInfo = new MessageInfo(1, Integer.parseInt(mInfoID),
					title, content, mInfoTime, infoType, bundle.getMarket(), bundle.getCode());
		} else {
			mMessageInfo = new MessageInfo(2, Integer.parseInt(mInfoID),
					title, content, mInfoTime, infoType, bundle.getMarket(), bundle.getCode());
		}
		if(!needRefresh){
			DataDbHelper.getInstance(this).insertInfo(mMessageInfo);
		}
	}

	public final void refreshNotifications()
	{
		refreshNotification(false);
	}

	private final IBinder binder = new SuspendBinder(this);

	Handler handler2 = new SuspendMessageHandler(SuspendService.this);

	/**
	 * Stops QuoteNotifier and cancels only the ongoing notification posted under the icon id.
	 * Message notifications listed in notificationIds remain.
	 */
	final void clearNotifications()
	{
		QuoteNotifier.getInstance(this).stop();
		NotificationManager nm = getNotificationManager();
		nm.cancel(R.drawable.ic_nitification_ldpi);

	}

	/**
	 * Wakes the screen through a wake lock that expires after 5000 ms, vibrates for 500 ms and
	 * plays the default notification sound. Errors while setting the source or preparing are only
	 * printed, and start() is called anyway.
	 */
	final void playAlert()
	{
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		PowerManager.WakeLock wallAlert = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bright");
		wallAlert.acquire(5 * 1000);
		// 实例化手机震动服务的对象
		final Vibrator vibartor = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibartor.vibrate(500);
		MediaPlayer obj = new MediaPlayer();
		obj.reset();
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		try
		{
			obj.setDataSource(getApplicationContext(), alert);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			obj.prepare();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		obj.start();
	}

}
