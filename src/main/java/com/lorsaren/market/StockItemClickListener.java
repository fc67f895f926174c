package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.auth.login.AppConfig;
import com.quote.model.records.ContractRecord;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.common.QuoteSettings;

/**
 * Market list click: marketIds[position] must line up with the list rows.
 */
final class StockItemClickListener implements AdapterView.OnItemClickListener {
    private final int[] marketIds;
    final TestQuoteActivity activity;

    StockItemClickListener(TestQuoteActivity paramTestQuoteActivity, int[] paramArrayOfInt) {
        this.activity = paramTestQuoteActivity;
        this.marketIds = paramArrayOfInt;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (QuoteSettings.defaultOptions.expanded) {
            // Collapses the expanded state before switching markets.
            TestQuoteActivity.access$1100(false);
        }
        Notifier.showMessageRes(86);
        this.activity.blockAdapter.setSelectedIndex(paramInt);
        this.activity.initialType = this.marketIds[paramInt];
        // A symbol code of -1999 marks the option market, which opens the option ranking instead
        // of loading a list.
        if (TestQuoteActivity.getSymbolCode(this.activity.initialType) == -1999) {
            this.activity.showOptionTaxis();
            GlobalConfig.connectionState = -1999;
        } else {
            // Other markets reset the list state: no sub-market, popup selection 0, no selected
            // contract, page 1.
            AppConfig.getInstance().listState.subMarket = false;
            this.activity.popupSelection = 0;
            AppConfig.getInstance().setSelectedContract((ContractRecord) null);
            AppConfig.getInstance().listState.pageIndex = 1;
            // Applied before the request so the load uses the reset state.
            AppConfig.getInstance().listState.apply();
            TestQuoteActivity.access$1400(this.activity, this.activity.initialType);
            // connectionState records the market id, or -1999 for options.
            GlobalConfig.connectionState = this.activity.initialType;
        }
    }
}
