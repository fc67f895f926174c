/*
 * Posts the same Notifier message code as KickedDialogOkListener when its button is pressed.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

final class QuitListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Notifier.showMessageRes(12345);
	}
}
