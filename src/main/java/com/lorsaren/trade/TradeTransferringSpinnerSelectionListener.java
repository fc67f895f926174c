/*
 * Counterpart listener that copies each selected position onto bankSpinner, so the two bank
 * spinners show the same row; for example, picking row 2 selects row 2 there too.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TradeTransferringSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final JTradeTransferring transferring;

    TradeTransferringSpinnerSelectionListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        this.transferring.bankSpinner.setSelection(pos);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
