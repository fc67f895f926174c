/*
 * Shows a resource message chosen from the dialog's msgType when run. Type 2 shows resource 5502,
 * and any other type is used as the resource id itself.
 */
package com.lorsaren.market;

import com.lorsaren.codequery.Notifier;

final class AlertRunnable implements Runnable {

	JQuoteMessageDialog dialog;
	AlertRunnable(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void run() {
        if(dialog.msgType == 2) {
            Notifier.showMessageRes(5502);
        }
        else {
            Notifier.showMessageRes(dialog.msgType);
        }
    }
}
