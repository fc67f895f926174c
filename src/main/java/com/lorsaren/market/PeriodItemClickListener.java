package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

/**
 * Changes the K-line period; picking the current period only closes the popup.
 */
final class PeriodItemClickListener implements AdapterView.OnItemClickListener {
    final TestQuoteActivity activity;
    private final KLinePeriodAdapter adapter;

    PeriodItemClickListener(TestQuoteActivity paramTestQuoteActivity, KLinePeriodAdapter paramKLinePeriodAdapter) {
        this.activity = paramTestQuoteActivity;
        this.adapter = paramKLinePeriodAdapter;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (this.activity.session.periodSettings.getPeriodIndex() == paramInt) {
            this.activity.popupWindow.dismiss();
        } else {
            this.adapter.notifyDataSetChanged();
            // Set before the title and refresh, since both read the new period.
            this.activity.session.periodSettings.setPeriodIndex(paramInt);
            this.activity.setTitle(this.activity.getCurrentFragment().getTitleText());
            // refresh(1) here, while a market change uses refresh(3).
            this.activity.getCurrentFragment().refresh(1);
            this.activity.popupWindow.dismiss();
        }
    }
}
