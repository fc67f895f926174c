/*
 * Applies a K-line cycle when the month, week or day radio button becomes checked, using
 * KlineView.periodCodes entries 0, 1 and 2 respectively.
 */
package com.lorsaren.fragment;

import android.widget.RadioGroup;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.KlineView;

final class IndexCycleCheckListener implements RadioGroup.OnCheckedChangeListener {
	final IndexCycleLayout layout;

	IndexCycleCheckListener(final IndexCycleLayout indexCycleLayout) {
		layout = indexCycleLayout;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup radioGroup, final int position) {
		// While the layout's pendingClear is set, one change is consumed: clearPendingFlag runs
		// and no cycle is applied.
		if (layout.pendingClear) {
			layout.clearPendingFlag();
		} else {
			switch (position) {

				case R.id.monthKline:
					layout.applyCycle(KlineView.periodCodes[0]);
					break;
				case R.id.weekKline:
					layout.applyCycle(KlineView.periodCodes[1]);
					break;
				case R.id.dayKline:
					layout.applyCycle(KlineView.periodCodes[2]);
					break;
				default:
					break;
			}
		}

	}
}
