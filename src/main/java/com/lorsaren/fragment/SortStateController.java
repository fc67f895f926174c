/*
 * Applies K-line cycle and index-type choices to AppConfig and stores them in IndexCyclePrefs so
 * they are kept.
 */
package com.lorsaren.fragment;

import android.content.Context;

import app.prefs.IndexCyclePrefs;
import com.auth.login.AppConfig;
import com.game.net.records.SyncSettings;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;

public final class SortStateController {

	private final IndexCyclePrefs helper;

	public SortStateController(final Context context) {
		helper = new IndexCyclePrefs(context);
	}

	public final void setSortState(final int cycleType, final int minuteDay) {
		SyncSettings.minuteDay = minuteDay;
		final AppConfig appConfig = AppConfig.getInstance();
		appConfig.klineController.cacheEnabled = false;

		// Message 96 is always shown, and message 86 follows only when changeCycle returns true.
		Notifier.showMessageRes(96);
		if (appConfig.changeCycle(cycleType)) {
			Notifier.showMessageRes(86);
		}
		DisplayConfig.instance.showAverage = true;
		DisplayConfig.instance.showGrid = true;
		// The preferences are saved whatever changeCycle returned.
		helper.cycleType = cycleType;
		helper.minuteDay = minuteDay;
		helper.save();
	}

	public final void setSortType(final int indexType) {
		AppConfig.getInstance().setIndexType(indexType);

		helper.indexType = indexType;
		helper.save();
	}
}
