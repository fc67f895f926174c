/*
 * Callback interface that receives a TaxisSubPanel when an update happens.
 */
package com.lorsaren.fragment;

import com.lorsaren.market.update.TaxisSubPanel;

public interface UpdateCallback {

	void onUpdate(TaxisSubPanel taxisSubPanel);
}
