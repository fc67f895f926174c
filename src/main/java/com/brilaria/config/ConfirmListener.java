/*
 * Posts a fixed message code through Notifier when the button of showAlert is pressed.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class ConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Notifier.showMessageRes(1111);
	}
}
