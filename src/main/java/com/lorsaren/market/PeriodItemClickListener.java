/*
 * Handles a tap in a dropdown that picks the option table's group. Choosing the current group just
 * closes the popup. Any other group is stored, the title is refreshed and the fragment is notified
 * before the popup closes.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

final class PeriodItemClickListener implements AdapterView.OnItemClickListener {
    final TestQuoteActivity activity;
    private final DropdownAdapter adapter;

    PeriodItemClickListener(TestQuoteActivity paramTestQuoteActivity, DropdownAdapter paramKLinePeriodAdapter) {
        this.activity = paramTestQuoteActivity;
        this.adapter = paramKLinePeriodAdapter;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Positions map straight to group indices, with no extra leading row.
        if (this.activity.session.optionTable.getGroupIndex() == paramInt) {
            this.activity.popupWindow.dismiss();
        } else {
            this.adapter.notifyDataSetChanged();
            // Set before getTitle, so the title reflects the new group.
            this.activity.session.optionTable.setGroupIndex(paramInt);
            this.activity.setTitle(this.activity.getCurrentFragment().getTitle());
            // Event 1 here, while a market change sends event 3 (scroll back to the top).
            this.activity.getCurrentFragment().onEvent(1);
            this.activity.popupWindow.dismiss();
        }
    }
}
