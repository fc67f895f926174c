/*
 * Loads the adapter's data on the AsyncTask worker thread, then on the UI thread calls
 * loadFinished and shows Notifier message 38.
 */
package com.lorsaren.adapter;

import android.os.AsyncTask;

import com.lorsaren.codequery.Notifier;

final class LoadDataTask extends AsyncTask {

	final SearchResultAdapter adapter;

	private LoadDataTask(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	LoadDataTask(SearchResultAdapter adapter, byte marker) {
		this(adapter);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// 开始进行数据的处理
		adapter.loadData();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// loadFinished runs only after loadData has returned.
		adapter.loadFinished();
		Notifier.showMessageRes(38);
	}
}
