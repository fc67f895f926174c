/*
 * Stores mode 2 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeTwoListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	ModeTwoListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
    @Override
    public final void onClick(View v) {
        setup.taxiType = 2;
        setup.showTaxiType(setup.taxiType);
    }
}
