/*
 * Handles a tap in the sub-market dropdown. Tapping the row already selected only closes the
 * popup. Any other row requests quote data for the whole market (row 0) or for the chosen
 * sub-market, updates the titles, sends event 3 to the current fragment and remembers the row in
 * popupSelection. Row numbers follow DropdownAdapter2, where row 0 is the all entry and row n maps
 * to subItems[n - 1].
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.game.net.records.SymbolBuffer;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.DisplayConfig;

final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    private final DropdownAdapter2 dropdownAdapter;
    private final AppConfig model;
    final TestQuoteActivity activity;

    DropdownItemClickListener(TestQuoteActivity paramTestQuoteActivity, DropdownAdapter2 paramCodeQuoteDropdownAdapter, AppConfig paramAppConfig) {
        this.activity = paramTestQuoteActivity;
        this.dropdownAdapter = paramCodeQuoteDropdownAdapter;
        this.model = paramAppConfig;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Clears the shared busy flag that IndexSelectListener sets.
        if (DisplayConfig.defaultOptions.busy) {
            DisplayConfig.defaultOptions.busy = false;
        }
        if (this.activity.popupSelection == paramInt) {
            this.activity.popupWindow.dismiss();
        } else {
            this.dropdownAdapter.refresh();
            if (paramInt == 0) {
                this.model.listState.subMarket = false;
                // For the whole market the request uses marketId, and the title comes from the
                // current fragment rather than from an item name.
                this.model.requestMarket(this.model.marketId, true);
                this.activity.setTitle(this.activity.getCurrentFragment().getTitle());
            } else {
                this.model.listState.subMarket = true;
                // Paging restarts from the first row of the sub-market.
                this.model.listState.startIndex = 0;
                // Example: tapping row 2 uses subItems.get(1); its id becomes both subMarketId and
                // lastMarketId, and level 2 goes with every sub-market request.
                this.model.subMarketId = ((SymbolBuffer) this.activity.subItems.get(paramInt - 1)).id;
                this.model.lastMarketId = this.model.subMarketId;
                this.model.marketLevel = 2;
                boolean bool;
                // When the model is sorted, the request keeps the current sort column and order;
                // otherwise an unsorted request is made.
                if (this.model.isSorted())
                    bool = this.model.requestSortedMarket(this.model.marketLevel, this.model.subMarketId, (byte) this.model.quoteTable.columnType, this.model.quoteTable.order);
                else
                    bool = this.model.requestMarket(this.model.subMarketId, this.model.marketLevel);
                String localObject = CommonUtils.swapByteOrderToString(((SymbolBuffer) this.activity.subItems.get(paramInt - 1)).nameBytes);
                this.activity.setTitle(localObject);
                this.model.listState.setTitle(localObject);
                // The message is shown only when the request call returned true.
                if (bool) {
                    Notifier.showMessageRes(86);
                }
            }
            this.activity.getCurrentFragment().onEvent(3);
            // Stored after the request, so the next tap on the same row just closes the popup.
            this.activity.popupSelection = paramInt;
            this.activity.popupWindow.dismiss();
        }
    }
}
