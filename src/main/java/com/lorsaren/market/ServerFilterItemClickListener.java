/*
 * Stores the server tapped in the filtered search results through the static storeSelectedServer,
 * then closes the page.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.TradeServerInfo;

final class ServerFilterItemClickListener implements AdapterView.OnItemClickListener {
    final TradeServerSelectPage page;

    ServerFilterItemClickListener(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The position refers to the filtered list, so the item comes from searchAdapter and not
        // serverList, whose positions differ once a filter applies.
        TradeServerSelectPage.storeSelectedServer((TradeServerInfo) this.page.searchAdapter.getItem(paramInt));
        this.page.finish();
    }
}
