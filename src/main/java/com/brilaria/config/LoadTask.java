/*
 * Runs the repository load off the UI thread, then marks the repository loaded and shows a message
 * resource.
 */
package com.brilaria.config;

import android.os.AsyncTask;

import com.lorsaren.codequery.Notifier;

final class LoadTask extends AsyncTask {
	private final CompanyRepository owner;

	/**
	 * 后台装载任务
	 * 
	 * @param owner
	 *            所属的列表库
	 */
	LoadTask(CompanyRepository owner) {
		super();

		this.owner = owner;
	}

	/**
	 * 执行(后台)
	 */
	@Override
	protected final Object doInBackground(Object... params) {

		owner.loadCompanies();

		return null;
	}

	/**
	 * 执行(显示)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// Set on the UI thread after loadCompanies has returned.
		owner.loaded = true;

		Notifier.showMessageRes(882);
	}
}
