/*
 * When a button becomes checked, clears and hides the JQuoteMC info list, picks the key for that
 * button, and shows cached info for it or else requests a fresh page, reporting either outcome
 * with a resource message.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaren.codequery.Notifier;

// 监听按钮的选中事件，选中后查询对应的数据
final class CheckedChangeListener implements
        android.widget.CompoundButton.OnCheckedChangeListener {
	final JQuoteMC parent;

	CheckedChangeListener(JQuoteMC parent) {
		this.parent = parent;
	}

	public final void onCheckedChanged(
                                        CompoundButton btn,
                                                                boolean b) {
        // Only the newly checked button acts; the event for a button losing its check is ignored.
        if (b) {
            parent.dataManager.contentText = "";
            parent.infoList.setVisibility(View.INVISIBLE);
            // Button ids are offsets from 1000 into parent.keys, e.g. id 1003 selects keys.get(3).
            parent.currentKey = (String) parent.keys.get(btn.getId() - 1000);
            parent.infoList.setSelection(0);
            boolean isQuery = parent.dataManager.loadCachedInfo(parent.currentKey);
            if (!isQuery) {
                isQuery = parent.dataManager.requestInfo(parent.currentKey,
                        "0", "1", 20 + "");
                if (isQuery) {
                    Notifier.showMessageRes(86);
                }
            } else {
                // A cache hit shows message 872 and sends no request.
                Notifier.showMessageRes(872);
            }
        }
    }
}
