/*
 * Waits about one second off the UI thread and then shows Notifier message code 87 on the UI
 * thread; doInBackground returns null.
 */
package com.lorsaren.market;

import android.os.AsyncTask;

import com.lorsaren.codequery.Notifier;

final class LoadingTask extends AsyncTask {
	
	final JQuoteMC quotePage;
	
	private LoadingTask(JQuoteMC quotePage) {
		this.quotePage = quotePage;
	}

	LoadingTask(JQuoteMC quotePage, byte b) {
		this(quotePage);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String[] array = null;
		try {
			// An interrupt only shortens the wait, and onPostExecute still runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
		
		return array;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Notifier.showMessageRes(87);
	}
}
