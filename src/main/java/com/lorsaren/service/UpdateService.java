/*
 * Checks, whenever checkForUpdate is called by the thread started in onCreate, whether the
 * signed-in session reports a newer app version, and if so posts one upgrade notification that
 * opens JQuoteGoUp. The notified flag is set before the notification is built, so later checks
 * return early for the life of this service instance. Binding is not supported.
 */
package com.lorsaren.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.device.DeviceChannel;
import app.feed.xml.ParseResult;
import com.lorsaren.AbstractActivity;
import com.lorsaren.system.JQuoteGoUp;
import com.zscfandroid_donghangqihuo.R;
import app.util.CommonUtils;

/**
 * Background update check: UpdateCheckThread calls checkForUpdate every ten seconds, and once the
 * latest version from the auth reply is newer than this app, one
 * notification opens the upgrade screen.
 */
public class UpdateService extends Service
{
	private boolean notified = false;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		new UpdateCheckThread(this).start();
	}

	/**
	 * Returns without effect while there is no channel, session or user info, so a later call can
	 * simply try again.
	 */
	static void checkForUpdate(UpdateService service)
	{
		DeviceChannel channel = AbstractActivity.getSessionHelper().getChannel();
		ParseResult session = channel == null ? null : channel.getSession();
		if (session == null || session.getUserInfo() == null)
			return;
		String latestVersion = session.getUserInfo().latestVersion;
		// A null or empty latest version, or one that isVersionGreater does not rank against
		// R.string.app_version, ends the check.
		if (service.notified || latestVersion == null || "".equals(latestVersion)
				|| !CommonUtils.isVersionGreater(service.getString(R.string.app_version), latestVersion))
			return;
		service.notified = true;
		Intent intent = new Intent(service, JQuoteGoUp.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, and the notification
		// id R.string.upgrade_latest_version replaces an earlier notification instead of adding
		// another.
		PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(service)
				.setSmallIcon(R.drawable.ic_nitification_ldpi)
				.setContentTitle(service.getString(R.string.app_name))
				.setContentText(String.format(service.getString(R.string.upgrade_latest_version), latestVersion))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) service.getSystemService(NOTIFICATION_SERVICE)).notify(R.string.upgrade_latest_version, notification);
	}
}
