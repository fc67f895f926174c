/*
 * Stores mode 3 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeThreeListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	ModeThreeListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
    @Override
    public final void onClick(View v) {
        setup.taxiType = 3;
        setup.showTaxiType(setup.taxiType);
    }
}
