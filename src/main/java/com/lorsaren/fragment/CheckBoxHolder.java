/*
 * Pairs a check box with the IndexPopup that owns it.
 */
package com.lorsaren.fragment;

import android.widget.CheckBox;

final class CheckBoxHolder {
	CheckBox checkBox;
	final IndexPopup popup;

	CheckBoxHolder(final IndexPopup indexPopup) {
		popup = indexPopup;
	}
}
