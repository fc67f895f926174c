/*
 * Decides what a tap on a cycle list header does. A fixed period row applies its cycle at once,
 * while the two editor headers are left to expand.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.game.net.records.SyncSettings;
import com.lorsaren.view.KlineView;

final class CycleGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CyclePopup popup;

    CycleGroupClickListener(CyclePopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean handled;
        // Returning false lets the list toggle the editor group as usual. Returning true for fixed
        // rows consumes the tap, so they never expand.
        if (groupPosition >= this.popup.adapter.getGroupCount() - 2) {
            handled = false;
        } else {
            // The group index maps to periodCodes with an offset of 3. The current minuteDay count
            // is kept.
            this.popup.applyCycle(KlineView.periodCodes[groupPosition + 3], SyncSettings.minuteDay);
            handled = true;
        }
        return handled;
    }
}
