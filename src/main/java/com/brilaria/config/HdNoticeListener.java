/*
 * Empty button listener; pressing the button only closes the dialog.
 */
package com.brilaria.config;

import android.content.DialogInterface;

final class HdNoticeListener implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
