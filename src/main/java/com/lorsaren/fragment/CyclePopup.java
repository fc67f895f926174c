/*
 * Shows the K-line cycle chooser in a PopupWindow over the anchor view and applies the chosen
 * cycle. show() builds the window and list and wires the adapter and listeners, which reach back
 * into the package-private fields. applyCycle stores the cycle through SortStateController,
 * collapses the editor groups and schedules dismissal. groupList and adapter stay null until
 * show() runs, so applyCycle checks for that, and dismiss checks popupWindow.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.game.net.records.SyncSettings;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.KlineView;

public final class CyclePopup {
    CycleAdapter adapter;
    Context context;
    ExpandableListView groupList;
    private View anchorView;
    private PopupWindow popupWindow;

    public CyclePopup(Context context, View anchor) {
        this.context = context;
        this.anchorView = anchor;
    }

    /**
     * Stores the pair through SortStateController and shows a notice through Notifier. It then
     * collapses every group from 1 up and closes the popup 200 ms later through CycleDismissTask.
     */
    final void applyCycle(int cycleType, int minuteDay) {
        new SortStateController(context).setSortState(cycleType, minuteDay);
        Notifier.showMessageRes(1541);
        if (groupList != null && adapter != null) {
            for (int i = 1; i < adapter.getGroupCount(); ++i) {
                groupList.collapseGroup(i);
            }
        }
        anchorView.postDelayed(new CycleDismissTask(this), 200L);
    }

    /**
     * Fixed group i shows periodCodes[i + 3]. Codes before index 3 are never matched here. If the
     * current cycleType is found at index 5, the result is 2.
     */
    private static int findSelectedIndex() {
        int[] period = KlineView.periodCodes;
        for (int i = 0; i < period.length; ++i) {
            // The first match at index 3 or higher wins. A match below 3 is passed over and the
            // scan continues.
            if (period[i] == SyncSettings.cycleType && i >= 3) return i - 3;
        }
        return 0;
    }

    public final void show() {
        View content = LayoutInflater.from(this.context).inflate(R.layout.layout_pop_cycle, null);
        int width = (int) this.context.getResources().getDimension(R.dimen.kline_popup_width);
        int height = (int) this.context.getResources().getDimension(R.dimen.kline_popup_height);
        // The window is created focusable and sized from the popup dimension resources.
        this.popupWindow = new PopupWindow(content, width, height, true);
        this.popupWindow.setContentView(content);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);

        this.groupList = (ExpandableListView) content.findViewById(R.id.expandList);
        this.adapter = new CycleAdapter(this);
        this.groupList.setAdapter(this.adapter);
        this.groupList.setGroupIndicator(null);
        this.groupList.setCacheColorHint(0);
        // Group 0 is expanded before the expand listener is attached, so CycleExpandListener does
        // not run for it.
        this.groupList.expandGroup(0);
        this.groupList.setOnGroupExpandListener(new CycleExpandListener(this));
        this.groupList.setOnGroupClickListener(new CycleGroupClickListener(this));
        // Scrolls the list so that the active cycle's row is in view.
        this.groupList.setSelection(findSelectedIndex());

        ((Button) content.findViewById(R.id.popupExit)).setOnClickListener(new CycleExitListener(this));
    }

    public final void dismiss() {
        if (this.popupWindow != null) this.popupWindow.dismiss();
    }
}
