/*
 * Closes the title setup screen by calling its finish method when the bound view is clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	JQuoteTaxisTitleSetUp setup;
	FinishClickListener(JQuoteTaxisTitleSetUp titleSetUp){
		setup=titleSetUp;
	}
	
	
    @Override
    public final void onClick(View v) {
        setup.finish();
    }
}
