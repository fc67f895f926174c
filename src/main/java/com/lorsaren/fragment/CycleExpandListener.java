/*
 * Keeps only one editor group of the cycle list open. When a group other than 0 expands, every
 * other group from index 1 up is collapsed, and the adapter is told to redraw.
 */
package com.lorsaren.fragment;

import android.widget.ExpandableListView;

final class CycleExpandListener implements ExpandableListView.OnGroupExpandListener {
    final CyclePopup popup;

    CycleExpandListener(CyclePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        int groupCount = this.popup.adapter.getGroupCount();
        if (groupPosition > 0) {
            for (int index = 1; index < groupCount; ++index) {
                if (groupPosition != index) {
                    this.popup.groupList.collapseGroup(index);
                }
            }
            this.popup.adapter.notifyDataSetChanged();
        }
    }
}
