/*
 * Dialog button listener that calls exitWithCleanup on the JQuoteChildSetUp it holds, whichever
 * button it is attached to.
 */
package com.lorsaren.system;

import android.content.DialogInterface;

	final class ChildSetUpDialogOkListener implements DialogInterface.OnClickListener {
		final JQuoteChildSetUp childSetUp;

		ChildSetUpDialogOkListener(JQuoteChildSetUp setUp) {
			this.childSetUp = setUp;
		}

		public final void onClick(DialogInterface paramDialogInterface,
				int paramInt) {
			this.childSetUp.exitWithCleanup();
		}
	}
