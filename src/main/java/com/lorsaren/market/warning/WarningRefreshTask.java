/*
 * Runnable that, when run, shows the Notifier message resource for the code it was created with;
 * MyWarningList posts it while its adapter does not exist yet.
 */
package com.lorsaren.market.warning;

import com.lorsaren.codequery.Notifier;

/**
 * 延迟以请求码重新通知
 * 
 */
final class WarningRefreshTask implements Runnable {
	/**
	 * 请求码
	 */
	private final int requestCode;
	final MyWarningList owner;

	/**
	 * 创建任务
	 * 
	 * @param owner
	 * @param requestCode
	 */
	WarningRefreshTask(MyWarningList owner, int requestCode) {
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public final void run() {
		Notifier.showMessageRes(requestCode);
	}
}
