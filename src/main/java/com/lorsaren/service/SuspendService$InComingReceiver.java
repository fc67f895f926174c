/*
 * Dispatches the broadcasts registered by the owning SuspendService by action string, most of them
 * prefixed with the service's package name. Message actions are copied into a PushBundle and
 * handed to the service to post a notification. Screen, connectivity and status-bar actions set
 * flags on the shared DisplayConfig instance. Front and back actions update the service's
 * inBackground flag and its ongoing notification. A PUSHMESSAGE.SHOW broadcast arms a 500 ms timer
 * kept on the service, which a later SHOWSECOND cancels, and a dismissed notification cancels
 * every id the service has recorded.
 */
package com.lorsaren.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import app.log.Log2;

import java.util.Timer;

public class SuspendService$InComingReceiver extends BroadcastReceiver
{
	/**
	 * Owning service. Its packageName is assigned in onCreate before the receiver is registered,
	 * and every prefixed action compared below is built from it.
	 */
	final SuspendService service;
	
	public SuspendService$InComingReceiver(SuspendService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(service.packageName + ".action.NEWMESSAGE")) {
			// iType defaults to 2 when absent. generateNotification posts nothing for type 0, maps
			// 424 to 2 and maps any other type to 1.
			int type = intent.getIntExtra("iType", 2);
			String content = intent.getStringExtra("content");
			String infoType = intent.getStringExtra("infoType");
			String createTime = intent.getStringExtra("mInfoTime");
			String infoID = intent.getStringExtra("iInfoPushID");
			String titles = intent.getStringExtra("mInfoTitle");
			String market = intent.getStringExtra("market");
			String code = intent.getStringExtra("code");
			String pushId = intent.getStringExtra("context");
			// When showAppName is true, generateNotification still plays the alert but posts no
			// notification.
			boolean showAppName = intent.getBooleanExtra("showAppName", false);

			final PushBundle bundle = new PushBundle();
			bundle.setType(type);
			bundle.setContent(content);
			bundle.setInfoType(infoType);
			bundle.setCreateTime(createTime);
			bundle.setInfoId(infoID);
			bundle.setTitles(titles);
			bundle.setShowAppName(showAppName);
			bundle.setMarket(market);
			bundle.setCode(code);
			bundle.setPushId(pushId);

			System.out.println("接收数据：");
			System.out.println(bundle.toString());
			service.generateNotification(bundle);
			System.out.println("接收消息或预警信息");
		} else if (action.equals(service.packageName + ".action.CANCEL_NOTICE")) {
			service.clearNotifications();
		} else if (action.equals(service.packageName + ".action.CLEAR_COUNT")) {
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			// Screen on re-enables autoScale. The client connection is resumed only when the app
			// is in front and a session exists.
			DisplayConfig.instance.autoScale = true;
			if (service.isAppOnForeground()) {
				if (AppConfig.ClientSession != null) {
					AppConfig.ClientSession.connection.resume();
				}
			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			DisplayConfig.instance.autoScale = false;
		} else if (action.equals(service.packageName + ".action.RESUNE_FRONT")) {
			if (AppConfig.ClientSession != null) {
				// The connection is resumed only when coming back from the background, so a
				// repeated RESUNE_FRONT while already in front does not resume it again.
				if (service.inBackground) {
					AppConfig.ClientSession.connection.resume();
				}
			}
			if(service.isForegroundAvailable()){
				service.startForegroundCompat2(service.getText(R.string.app_run_foreground));
			}
			service.inBackground = false;
		} else if (action.equals(service.packageName + ".action.INTO_BACK")) {
			// The service is marked as in the background only if the app has really left the
			// foreground. The ongoing text switches to the background wording only in that case,
			// and only when isForegroundAvailable allows it.
			service.inBackground = !service.isAppOnForeground();
			if(service.isForegroundAvailable() && service.inBackground) 
				service.startForegroundCompat2(service.getText(R.string.app_run_background));
		} else if (action.equals(service.packageName + ".action.APP_RESTART")) {
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager conMan = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mNetInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Either Wi-Fi or mobile being connected counts as online. A null NetworkInfo,
			// returned for a type the device lacks, counts as not connected.
			if ((wNetInfo != null && wNetInfo.isConnected()) || (mNetInfo != null && mNetInfo.isConnected())) {
				DisplayConfig.instance.showGridLines = true;
			} else {
				DisplayConfig.instance.showGridLines = false;
			}
		} else if (action.equals(service.packageName + ".action.CANCEL_NOTICE")) {
			service.clearNotifications();
		}
		if (action.equals(service.packageName + ".action.PUSHMESSAGE.SHOW")) {
			// The whole extras bundle becomes the PushBundle, and the task runs after 500 ms
			// unless SHOWSECOND cancels service.timer first. Each SHOW overwrites service.timer,
			// so SHOWSECOND reaches only the most recent one.
			final PushBundle bundle = new PushBundle(intent.getExtras());
			service.timer = new Timer();
			service.timer.schedule(new ReceiverTimeoutTask(this, bundle, service.timer), 500);
			System.out.println("SespendService receive " + service.packageName + ".action.PUSHMESSAGE.SHOW");
		}

		if(action.equals(service.packageName + ".action.PUSHMESSAGE.SHOWSECOND")){
			Log.e("ACTION_PUSHMESSAGE_SHOW_SECOND", "ACTION_PUSHMESSAGE_SHOW_SECOND");
			// The null check covers a SHOWSECOND that arrives with no pending SHOW or after an
			// earlier cancel.
			if(service.timer != null){
				service.timer.cancel();
				service.timer = null;
			}
		}
		
		if (action.equals(service.packageName + ".action.RESPONSE_QUOTE_NOTIFICATION")) {
			// Foreground or background wording is chosen from inBackground. On Jelly Bean and
			// later, the offline wording overrides both while restarting is set, that is, from
			// scheduleRestart until the next startForegroundCompat2. Below Jelly Bean nothing is
			// updated.
			CharSequence text = service.getText(R.string.app_run_foreground);
			if(service.inBackground)
				text = service.getText(R.string.app_run_background);
			Log2.debugLogger.infoWithTag("returnNoti", "==receive quote data==");
			if(!(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)){
				if(service.restarting) text = service.getText(R.string.app_run_offline);
				QuoteNotifier.getInstance(service).updateText(text);
			}
		}
		if (action.equals("com.zscf.action.notification_expanded")) {
			Log2.debugLogger.infoWithTag("returnNoti", "==statusbar expanded==");
			// Expanding the status bar shows both labels and markers. Collapsing hides only the
			// labels, and close_accessiblity hides both.
			DisplayConfig.instance.showLabels = true;
			DisplayConfig.instance.showMarkers = true;
			QuoteNotifier.getInstance(service).refresh();
		}
		if (action.equals("com.zscf.action.refresh_once")) {
			if(service.isAppOnForeground()){
				// The notification is rebuilt with wording that matches the current foreground
				// state, without the isForegroundAvailable check used by the front and back
				// actions.
				service.startForegroundCompat2(service.getText(R.string.app_run_foreground));
			} else {
				service.startForegroundCompat2(service.getText(R.string.app_run_background));
			}
		}


		if (action.equals("com.zscf.action.notification_collapsed")) {
			Log2.debugLogger.infoWithTag("returnNoti", "==statusbar collapsed==");
			DisplayConfig.instance.showLabels = false;
			DisplayConfig.instance.showMarkers = true;
		}

		if (action.equals("com.zscf.action.close_accessiblity")) {
			Log2.debugLogger.infoWithTag("returnNoti", "==close accessibilityService==");
			DisplayConfig.instance.showLabels = false;
			DisplayConfig.instance.showMarkers = false;
		}

		if (TERMINAL_DELETE_EVENT.equals(action)) {
			NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ids come from generateNotification and showPushNotification. All of them are
			// cancelled and then the list is cleared, so a later delete event does not cancel them
			// again.
			int size = service.notificationIds.size();
			Integer id;
			for (int i = 0; i < size; i++) {
				id = service.notificationIds.get(i);
				manager.cancel(id);
			}
			service.notificationIds.clear();
			System.out.println(action + ": 通知被清除。");
		}
	
	}
	
	/**
	 * Must equal the action of the deleteIntent built in SuspendService.buildNotification, which
	 * declares the same string separately.
	 */
	private static final String TERMINAL_DELETE_EVENT = "com.lorsaren.service.delete.event";
	
}
