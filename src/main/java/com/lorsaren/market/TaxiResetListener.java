package com.lorsaren.market;

import android.view.View;

final class TaxiResetListener implements View.OnClickListener {

	JQuoteSelTaxiSetup setup;
	TaxiResetListener(JQuoteSelTaxiSetup taxiSetup){
		setup=taxiSetup;
	}
	
	
    @Override
    public final void onClick(View v) {
        // Saves the new order first, then closes the screen.
        JQuoteSelTaxiSetup.saveChanges(setup);
        JQuoteSelTaxiSetup.close(setup);
    }
}
