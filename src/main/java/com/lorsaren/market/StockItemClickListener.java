/*
 * Switches the quote list to the market picked from a list of market ids. If the market's symbol
 * code is -1999, it calls showOptionTaxis; otherwise it resets the list state and shows the
 * market. The chosen id, or -1999, is stored in GlobalConfig.connectionState.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.auth.login.AppConfig;
import com.game.net.records.ContractInfo;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.DisplayConfig;

final class StockItemClickListener implements AdapterView.OnItemClickListener {
    private final int[] marketIds;
    final TestQuoteActivity activity;

    StockItemClickListener(TestQuoteActivity paramTestQuoteActivity, int[] paramArrayOfInt) {
        this.activity = paramTestQuoteActivity;
        // Indexed by list position, so it needs an entry for every row.
        this.marketIds = paramArrayOfInt;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (DisplayConfig.defaultOptions.busy) {
            DisplayConfig.defaultOptions.busy = false;
        }
        Notifier.showMessageRes(86);
        this.activity.blockAdapter.select(paramInt);
        this.activity.initialType = this.marketIds[paramInt];
        if (TestQuoteActivity.getSymbolCode(this.activity.initialType) == -1999) {
            this.activity.showOptionTaxis();
            GlobalConfig.connectionState = -1999;
        } else {
            AppConfig.getInstance().listState.subMarket = false;
            // Returns to row 0, the all entry of the sub-market dropdown. No sub-market, no
            // selected stock and page 1 are applied before showTaxis.
            this.activity.popupSelection = 0;
            AppConfig.getInstance().setSelectedStock(null);
            AppConfig.getInstance().listState.pageIndex = 1;
            AppConfig.getInstance().listState.apply();
            this.activity.showTaxis(this.activity.initialType, true);
            GlobalConfig.connectionState = this.activity.initialType;
        }
    }
}
