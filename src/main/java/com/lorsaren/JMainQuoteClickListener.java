/*
 * Click listener that loads the server config into JMain, then opens JQuoteSendMessage for a
 * result. The result comes back to JMain under request code 125.
 */
package com.lorsaren;

import android.content.Intent;
import android.view.View;

import com.lorsaren.system.JQuoteSendMessage;

final class JMainQuoteClickListener implements View.OnClickListener {
	final JMain main;
	
	JMainQuoteClickListener(JMain v) {
		super();
		this.main = v;
	}
	
	@Override
	public final void onClick(View v) {
		this.main.loadServerConfig();
		
		Intent intent0 = new Intent();
		intent0.setClass(this.main, JQuoteSendMessage.class);
		this.main.startActivityForResult(intent0, 125);
	}
}
