/*
 * Dispatches messages posted to the activity's handler. msg.what is recorded as the activity's
 * pending type, then arg1 picks one action: a toast of the pending title, showing or hiding the
 * loading indicator, a deferred or immediate action on the title, exit with cleanup, the exit
 * dialog, or menu handling.
 */
package com.lorsaren;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brilaria.config.DialogHelper;

final class ActivityMessageHandler extends Handler {
	final AbstractActivity activity;

	ActivityMessageHandler(AbstractActivity outer) {
		super();
		activity = outer;
	}

	@Override
	public final void handleMessage(Message msg) {
		int arg1 = msg.arg1;
		// Set before any branch runs, so pendingType is updated even when arg1 matches none of the
		// listed codes and falls through to handleMenuCode.
		activity.pendingType = msg.what;

		if (arg1 == 0) {
			DialogHelper.showToast(activity, activity.pendingTitle);
		} else if (arg1 == 86) {
			try {
				activity.showLoading();
			} catch (Exception e) {
				Log.d("AbstractActivity", "显示进度条异常。", e);
			}
		} else if (arg1 == 87) { // 87隐藏进度条
			activity.hideLoading();
		} else if (arg1 == 34841) {
			activity.hideLoading();
			// For code 34841, loading is hidden first; the pending title is handled at once only
			// when deferUntilReady returns false.
			if (!activity.deferUntilReady(arg1, activity.pendingTitle)) {
				activity.handleAction(activity.pendingTitle);
			}
		} else if (arg1 == 12345) {
			activity.exitWithCleanup();
		} else if (arg1 == 1168) {
			activity.showExitDialog(activity);
		} else {
			activity.handleMenuCode(msg.arg1);
		}
	}
}
