package com.lorsaren.market;

import android.view.View;

final class TaxiResetListener implements View.OnClickListener {

	JQuoteSelTaxiSetup setup;
	TaxiResetListener(JQuoteSelTaxiSetup taxiSetup){
		setup=taxiSetup;
	}
	
	
    @Override
    public final void onClick(View v) {
        // Resets first so that the refresh shows the default setup.
        setup.resetSetup();
        setup.refreshList();
    }
}
