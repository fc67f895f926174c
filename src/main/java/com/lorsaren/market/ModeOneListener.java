/*
 * Stores mode 1 in the setup's taxiType, then calls showTaxiType so the screen shows that mode.
 */
package com.lorsaren.market;

import android.view.View;

final class ModeOneListener implements View.OnClickListener {
	
	JQuoteTaxisTitleSetUp setup;
	
	ModeOneListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}

    @Override
    public final void onClick(View v) {
        setup.taxiType = 1;
        setup.showTaxiType(setup.taxiType);
    }
}
