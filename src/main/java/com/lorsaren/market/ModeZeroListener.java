/*
 * Stores mode 0 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeZeroListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	ModeZeroListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
	
    @Override
    public final void onClick(View v) {
        setup.taxiType = 0;
        setup.showTaxiType(setup.taxiType);
    }
}
