/*
 * Click handler that calls the static close method on the selection setup screen it holds.
 */
package com.lorsaren.market;

import android.view.View;

final class TaxiRefreshListener implements View.OnClickListener {

	JQuoteSelTaxiSetup setup;
	TaxiRefreshListener(JQuoteSelTaxiSetup taxiSetup){
		setup=taxiSetup;
	}
	
	
    @Override
    public final void onClick(View v) {
    	JQuoteSelTaxiSetup.close(setup);
    }
}
