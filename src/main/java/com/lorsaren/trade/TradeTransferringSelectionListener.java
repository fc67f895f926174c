/*
 * Spinner listener that copies each selected position onto bankSpinnerB to keep that spinner in
 * step; when nothing is selected, bankSpinnerB is left unchanged.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

final class TradeTransferringSelectionListener implements AdapterView.OnItemSelectedListener {
    final JTradeTransferring transferring;

    TradeTransferringSelectionListener(JTradeTransferring transferring) {
        this.transferring = transferring;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        this.transferring.bankSpinnerB.setSelection(pos);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
