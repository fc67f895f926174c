/*
 * Android AsyncTask that sleeps one second in the background and returns null. On completion it
 * shows message resource 86 and calls AppConfig.loadData for the owner. The constructor that takes
 * a byte ignores that byte.
 */
package com.auth.login;

import android.os.AsyncTask;

import com.lorsaren.codequery.Notifier;

final class DelayedLoadTask extends AsyncTask {

	final AppConfig owner;

	private DelayedLoadTask(AppConfig owner) {
		super();
		this.owner = owner;
	}

	DelayedLoadTask(AppConfig owner, byte marker) {
		this(owner);
	}

	private static String[] pauseBriefly() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return pauseBriefly();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Notifier.showMessageRes(86);
		AppConfig.loadData(this.owner);
	}

}
