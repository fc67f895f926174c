/*
 * Key listener that hides the screen's menuPopup when the menu key arrives while the popup is
 * showing.
 */
package com.lorsaren.system;

import android.view.KeyEvent;
import android.view.View;

final class ChildSetUpKeyListener implements View.OnKeyListener {
	final JQuoteChildSetUp childSetUp;

	ChildSetUpKeyListener(JQuoteChildSetUp setUp) {
		this.childSetUp = setUp;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {
		if ((paramInt == KeyEvent.KEYCODE_MENU)
				&& (this.childSetUp.menuPopup.isShowing()))
			this.childSetUp.menuPopup.dismiss();
		// Always returns false, so the key is never consumed and other handlers still see it.
		return false;
	}

}
