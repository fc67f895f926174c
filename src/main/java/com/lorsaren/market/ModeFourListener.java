/*
 * Stores mode 4 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeFourListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	ModeFourListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
    @Override
    public final void onClick(View v) {
        setup.taxiType = 4;
        setup.showTaxiType(setup.taxiType);
    }
}
