/*
 * Closes the activity's menu popup when a menu-key event arrives while the popup is showing.
 */
package com.lorsaren.market;

import android.view.KeyEvent;
import android.view.View;

/**
*	菜单收起侦听器
*/
final class BackKeyDismissListener implements View.OnKeyListener {
	
	final CommonActivity activity;
	
	BackKeyDismissListener(CommonActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnKeyListener#onKey(android.view.View,
	 * int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (activity.menuPopup.isShowing()) {
				activity.menuPopup.dismiss();
			}
		}
		// Returning false leaves every key, the menu key included, to normal handling.
		return false;
	}
}
