/*
 * Stores the server tapped in the full server list through the static storeSelectedServer, then
 * closes the selection page.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.AdapterView;

import com.brilaria.config.TradeServerInfo;

final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    final TradeServerSelectPage page;

    ServerItemClickListener(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // The position indexes serverList directly, unlike ServerFilterItemClickListener, which
        // goes through the filtered adapter.
        TradeServerSelectPage.storeSelectedServer((TradeServerInfo) this.page.serverList.get(paramInt));
        this.page.finish();
    }
}
