/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it logs the
 * throwable and, when there is one, starts a RestartThread that shows a notice. It then cancels
 * the service's notifications, sets an alarm to relaunch ViewGroupTestActivity about a second
 * later, and kills the process. getInstance must be followed by init before any crash, because
 * uncaughtException uses the stored context. The enabled flag is shared with RestartThread, which
 * clears it.
 */
package com.lorsaren.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.belriren.ErrorLogUtil;
import app.log.Log2;
import com.lorsaren.ViewGroupTestActivity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * RestartThread sets this to false, so any later call to uncaughtException skips the logging
	 * block and goes straight to restart.
	 */
	boolean enabled = true;
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;

	private CrashHandler() {
	}
 
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		} 
		return instance;
	}

	/**
	 * Stores the context used for the toast, the alarm and the relaunch intent, and saves the
	 * previous default handler before replacing it with this one.
	 */
	public final void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		if (enabled) {
			ErrorLogUtil.logError("App Crash!", ex);
			Log2.errorLogger.errorWithTag("CrashHandler", "App Crash!", ex);
			Log2.errorLogger.errorException("App Crash!", ex);
			Log2.errorLogger.error("-------------------------[The end]-------------------------");
		}
		// Only a non-null throwable starts the notice thread. The steps below still run when ex is
		// null, repeating the thread's cleanup and alarm.
		if (ex != null) {
			new RestartThread(this).start();
		}
		// Holds the crashing thread for two seconds while the restart thread runs.
		try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "Error : ", ex);
        }
		if (SuspendService.notificationManager != null) {
			SuspendService.notificationManager.cancelAll();
		}
		final Intent intent = new Intent(context, ViewGroupTestActivity.class);
        final PendingIntent restartIntent = PendingIntent.getActivity(context
                .getApplicationContext(), 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        final AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system, so it still fires after the kill below. RTC does not
        // wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,  
        		restartIntent); // 1秒钟后重启应用
		// Kills this process by pid; System.exit is the fallback if control returns.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}
}
