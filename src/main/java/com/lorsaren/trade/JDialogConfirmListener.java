/*
 * Confirm button handler for JDialog: it records the no-more-hint choice when its box is ticked,
 * sets GlobalConfig.withdrawDataCount to 1, then runs JDialog.handleConfirm.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.config.GlobalConfig;

final class JDialogConfirmListener implements android.view.View.OnClickListener {

	private final JDialog jDialog;

	JDialogConfirmListener(JDialog jDialog) {
	  this.jDialog = jDialog;
	}

	@Override
	public final void onClick(View v) {
	  if (this.jDialog.noMoreHintBox.isChecked()) {
	    JDialog.markNoMoreHint(this.jDialog);
	  }
	
	  GlobalConfig.withdrawDataCount =1;
	  JDialog.handleConfirm(this.jDialog);
	}
     
}
