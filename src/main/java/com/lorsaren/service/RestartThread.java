/*
 * Thread started by CrashHandler after a crash. It clears the handler's enabled flag, shows a
 * restart toast, and cancels the service notifications. It then sets an alarm to relaunch
 * ViewGroupTestActivity about a second later and kills the process. It shares the CrashHandler's
 * context, which init must have set.
 */
package com.lorsaren.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.zscfandroid_donghangqihuo.R;
import app.prefs.LeftAppPrefs;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.JMain;
import com.lorsaren.ViewGroupTestActivity;

final class RestartThread extends Thread {
	final CrashHandler crashHandler;

	RestartThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	public final void run() {
		// Clearing this stops CrashHandler from logging any further crash.
		crashHandler.enabled = false;
		// A Toast needs a Looper on the calling thread, and this thread is not the main thread.
		Looper.prepare();
		if (SuspendService.notificationManager != null) {
			SuspendService.notificationManager.cancel(R.string.local_service_started);
		}
		Toast.makeText(crashHandler.context, "很抱歉，程序出错！程序将重新启动！", Toast.LENGTH_LONG).show();
		System.out.println("=========程序重启2==============");
		// 程序重启
		if (SuspendService.notificationManager != null) {
			SuspendService.notificationManager.cancelAll();
		}
		final Intent intent = new Intent(crashHandler.context,
				ViewGroupTestActivity.class);
        // Request code 0 and the same target as CrashHandler's alarm intent.
        final PendingIntent restartIntent = PendingIntent.getActivity(crashHandler.context
                .getApplicationContext(), 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        final AlarmManager mgr = (AlarmManager)crashHandler.context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,  
        		restartIntent); // 1秒钟后重启应用
		// The alarm set above is held by the system, so it still fires after this kill.
		Process.killProcess(Process.myPid());
        System.exit(0);
        if (JMain.instance == null){
        	GlobalConfig.getTradeClient().marketSettings.firstCrash = 1;
        	GlobalConfig.getTradeClient().marketSettings.save();
        }
		LeftAppPrefs leftAppPrefs=new LeftAppPrefs(crashHandler.context);
		leftAppPrefs.setHasLeftApp(1);
		leftAppPrefs.save();
		crashHandler.context.stopService(new Intent(crashHandler.context, SuspendService.class));
		Looper.loop();
	}
}
