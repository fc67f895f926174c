/*
 * Handles a click on the first column's header. Every other column whose type is 1, 2 or 3 goes
 * back to 1. Column 0 then moves from 1 to 2, from 3 back to 2, or from 2 to 3, and 4 and 5 swap;
 * any other value stays. The column styles are reapplied, and if an itemClickCallback is set,
 * onScroll receives column 0 and its new type.
 */
package com.lorsaren.taxis;

import android.view.View;

final class TaxisAllClickListener implements View.OnClickListener {
    final MarketListView listView;

    TaxisAllClickListener(MarketListView marketListView) {
        this.listView = marketListView;
    }

    @Override
    public final void onClick(View view) {
        int length = this.listView.columnTypes.length;
        for (int i = 1; i < length; i++) {
            if (this.listView.columnTypes[i] > 0 && this.listView.columnTypes[i] < 4) {
                this.listView.columnTypes[i] = 1;
            }
        }
        switch (this.listView.columnTypes[0]) {
            case 1:
                this.listView.columnTypes[0] = 2;
                break;
            case 2:
                this.listView.columnTypes[0] = 3;
                break;
            case 3:
                this.listView.columnTypes[0] = 2;
                break;
            case 4:
                this.listView.columnTypes[0] = 5;
                break;
            case 5:
                this.listView.columnTypes[0] = 4;
                break;
        }
        this.listView.applyColumnStyles();
        if (this.listView.itemClickCallback != null) {
            this.listView.firstColumnView.getText();
            this.listView.itemClickCallback.onScroll(0, this.listView.columnTypes[0]);
        }
    }
}
