/*
 * Startup setup for the app. It sets the debug logger's enabled flag from a string resource and
 * loads the sync settings. It then copies the app name, the version and the two push-service
 * resource strings into GlobalConfig fields. Last, it has both loggers clean their old logs.
 */
package com.lorsaren;

import android.content.Context;

import app.log.Log2;
import com.game.net.records.SyncSettings;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

/**
 * 应用程序启动时的初始化操作
 */
public final class AppInitializer {
	private final Context context;

	public AppInitializer(Context paramContext) {
		this.context = paramContext;
	}

	public final void initialize() {
		// A missing resource or a parse failure here leaves the logger flag as it was and does not
		// stop the rest of initialize(). trim() lets a value padded with whitespace around true
		// still parse.
		try {
			String enabledString = context.getResources()
					.getString(R.string.logger_debug_enabled);
			Log2.debugLogger.setEnabled(Boolean.parseBoolean(enabledString.trim()));
		} catch (Exception e) {
			// ignore
		}

		SyncSettings.load(this.context);
		GlobalConfig.customerName = this.context
				.getResources().getString(R.string.app_name);
		GlobalConfig.clientVersion = this.context
				.getResources().getString(R.string.app_version);

		GlobalConfig.loginAccount = this.context.getResources()
				.getString(R.string.pushServiceIP);
		GlobalConfig.loginPassword = this.context.getResources()
				.getString(R.string.pushServicePort);

		Log2.debugLogger.cleanOldLogs();
		Log2.errorLogger.cleanOldLogs();
	}
}
