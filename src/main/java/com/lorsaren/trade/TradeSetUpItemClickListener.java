/*
 * List item listener for the settings screen that passes the tapped row's view and position to the
 * static JTradeSetUp.showItemEditor.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TradeSetUpItemClickListener implements AdapterView.OnItemClickListener {
    final JTradeSetUp setUp;

    TradeSetUpItemClickListener(JTradeSetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JTradeSetUp.showItemEditor(this.setUp, view, position);
    }
}
