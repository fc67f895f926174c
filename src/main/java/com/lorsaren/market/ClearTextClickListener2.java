/*
 * Empties the server search input on click; setText("") notifies the field's TextWatchers just as
 * a typed deletion would.
 */
package com.lorsaren.market;

import android.view.View;

final class ClearTextClickListener2 implements View.OnClickListener {
    final TradeServerSelectPage page;

    ClearTextClickListener2(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    @Override
    public final void onClick(View paramView) {
        this.page.searchInput.setText("");
    }
}
