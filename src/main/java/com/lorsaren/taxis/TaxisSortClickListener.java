/*
 * Handles a click on the header of column columnIndex by moving that column's entry in the list's
 * shared columnTypes array to its next sort type. It then reapplies the column styles and, when an
 * itemClickCallback is set, passes the column index and its new type to onScroll.
 */
package com.lorsaren.taxis;

import android.view.View;
import android.widget.TextView;

final class TaxisSortClickListener implements View.OnClickListener {
    final MarketListView listView;
    private final TextView titleView;
    private final int columnIndex;

    TaxisSortClickListener(MarketListView marketListView, int i, TextView textView) {
        this.listView = marketListView;
        this.columnIndex = i;
        this.titleView = textView;
    }

    @Override
    public final void onClick(View view) {
        int length = this.listView.columnTypes.length;
        // reset the sort state of every other sortable column
        for (int i = 0; i < length; i++) {
            // Only types 2 and 3 are reset here. Types 4 and 5, and anything at or below 1, stay
            // put.
            if (!(i == this.columnIndex || this.listView.columnTypes[i] <= 1 || this.listView.columnTypes[i] >= 4)) {
                this.listView.columnTypes[i] = 1;
            }
        }
        switch (this.listView.columnTypes[this.columnIndex]) {
            case 1:
                this.listView.columnTypes[this.columnIndex] = 2;
                break;
            case 2:
                this.listView.columnTypes[this.columnIndex] = 3;
                break;
            case 3:
                this.listView.columnTypes[this.columnIndex] = 2;
                break;
            // For {3,2,4} and a click on column 2, columns 0 and 1 first drop to 1 and column 2
            // becomes 5. This case then sets column 0 to 3, giving {3,1,5}.
            case 4:
                this.listView.columnTypes[this.columnIndex] = 5;
                this.listView.columnTypes[0] = 3;
                break;
            case 5:
                this.listView.columnTypes[this.columnIndex] = 4;
                this.listView.columnTypes[0] = 3;
                break;
        }
        this.listView.applyColumnStyles();
        if (this.listView.itemClickCallback != null) {
            this.titleView.getText();
            this.listView.itemClickCallback.onScroll(this.columnIndex, this.listView.columnTypes[this.columnIndex]);
        }
    }
}
