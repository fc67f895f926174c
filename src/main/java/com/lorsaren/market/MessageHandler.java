/*
 * Handler that passes each message's arg1 to the dialog's onMessageReceived, running on the looper
 * of the thread that created it.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

	JQuoteMessageDialog dialog;

	MessageHandler(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    // 被添加进队列后如果执行则被调用
    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleMessage(Message msg) {
        dialog.onMessageReceived(msg.arg1);
    }
}
