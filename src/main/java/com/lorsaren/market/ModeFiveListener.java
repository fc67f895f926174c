/*
 * Stores mode 5 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeFiveListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	ModeFiveListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
    @Override
    public final void onClick(View v) {
        setup.taxiType = 5;
        setup.showTaxiType(setup.taxiType);
    }
}
