package com.auth.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.config.GlobalConfig;

/**
 * Process-wide holder of the file store ("SharedSettings" preferences) that the K-line average
 * screen writes the shared settings into.
 */
public final class DataCenter {
	private static DataCenter instance;

	public final FileStore fileStore = new FileStore();

	private DataCenter() {
	}

	public static synchronized DataCenter getInstance() {
		// Created lazily under the class lock, so all callers share one instance.
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	/**
	 * Hands out one editor on the preferences file until it is flushed.
	 */
	public static final class FileStore {
		private SharedPreferences.Editor editor;

		public synchronized SharedPreferences.Editor getHandle() {
			// Callers share this one editor until flush; their puts stay pending until one of them
			// commits.
			if (editor == null) {
				editor = GlobalConfig.getTradeClient().getContext()
						.getSharedPreferences("SharedSettings", Context.MODE_PRIVATE).edit();
			}
			return editor;
		}

		/** Drops the editor, so the next getHandle starts from what is on disk. */
		public synchronized void flush() {
			// Puts left uncommitted on the dropped editor are lost.
			editor = null;
		}
	}
}
