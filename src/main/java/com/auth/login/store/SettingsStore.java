package com.auth.login.store;

import android.content.SharedPreferences;

import com.auth.login.AppSettings;
import com.auth.login.KlineSettings;

/**
 * Writes the K-line average settings of an AppSettings (periods, shifts and draw flags) through a
 * preferences editor; commit writes them to disk.
 */
public final class SettingsStore {
	private final SharedPreferences.Editor editor;

	public SettingsStore(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	public final void write(AppSettings settings) {
		KlineSettings kline = settings.klineSettings;
		int[] levels = { kline.klineLevel1, kline.klineLevel2, kline.klineLevel3, kline.klineLevel4,
				kline.klineLevel5 };
		int[] removes = { kline.klineRemove1, kline.klineRemove2, kline.klineRemove3,
				kline.klineRemove4, kline.klineRemove5 };
		int[] draws = { kline.drawKline1, kline.drawKline2, kline.drawKline3, kline.drawKline4,
				kline.drawKline5 };
		// Keys run from 1 to 5; for example, klineLevel1, klineRemove1 and drawKline1 hold the
		// first average.
		for (int i = 0; i < 5; i++) {
			// put only stages the values; nothing reaches disk until commit.
			editor.putInt("klineLevel" + (i + 1), levels[i]);
			editor.putInt("klineRemove" + (i + 1), removes[i]);
			editor.putInt("drawKline" + (i + 1), draws[i]);
		}
	}

	public final boolean commit(AppSettings settings) {
		// False when the preferences could not be written.
		return editor.commit();
	}
}
