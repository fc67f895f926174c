/*
 * Posts a fixed message code through Notifier when its dialog button is pressed.
 */
package com.brilaria.config;

import android.content.DialogInterface;

import com.lorsaren.codequery.Notifier;

//行情断线时退出
final class ExitListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Notifier.showMessageRes(12345);
	}
}
