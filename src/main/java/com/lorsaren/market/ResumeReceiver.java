/*
 * Receives the resume broadcast meant for the quote screen and sets its pendingResume flag. It
 * first copies the title and context extras into the screen's currentKey and context fields.
 */
package com.lorsaren.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ResumeReceiver extends BroadcastReceiver {
	JQuoteMC activity;

	private ResumeReceiver(JQuoteMC mc) {
		activity = mc;
	}

	ResumeReceiver(JQuoteMC mc, byte unused) {
		this(mc);
	}

	// 恢复报价界面功能
    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final String msg = intent.getStringExtra("msg");
        // The action must be this package's resume action and the msg extra must be non-empty. The
        // confirm listener sends msg as Msg.
        if(action.equals(activity.getPackageName() + ".action.RESUME_CURRENTVIEW") && !msg.equals("")) {
            Bundle extras = intent.getExtras();
            // With no extras bundle, the flag is still set and the earlier currentKey and context
            // are kept.
            if(extras != null) {
                activity.currentKey = extras.getString("title");
                activity.context = extras.getString("context");
            }

            activity.pendingResume = true;
            System.out.println("==================对话框关闭=======================");
        }
    }
}
