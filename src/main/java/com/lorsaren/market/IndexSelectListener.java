/*
 * Applies an index chosen in a dialog. It marks the display options busy, points the session's
 * active item list at its index items, turns on auto refresh and redraws the quote page for the
 * chosen entry.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.lorsaren.codequery.DisplayConfig;

final class IndexSelectListener implements DialogInterface.OnClickListener {
    final TestQuoteActivity activity;

    IndexSelectListener(TestQuoteActivity paramTestQuoteActivity) {
        this.activity = paramTestQuoteActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        DisplayConfig.defaultOptions.busy = true;
        this.activity.setSymbolIndex(paramInt);
        if (!this.activity.session.autoRefresh) {
            this.activity.session.autoRefresh = true;
        }
        this.activity.session.quoteTable.clearDirty();
        this.activity.session.activeItems = null;
        // activeItems must be replaced before symbolCount reads its length, and indexItems must
        // not be null at this point.
        this.activity.session.activeItems = this.activity.session.indexItems;
        DisplayConfig.defaultOptions.symbolCount = (this.activity.session.activeItems.length);
        // The same dialog position goes to both setSymbolIndex and selectIndex.
        this.activity.session.selectIndex(paramInt);
        this.activity.refreshPage();
    }
}
