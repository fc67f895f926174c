/*
 * Receives one quote record together with its option code and market category.
 */
package com.lorsaren.market.update;

import com.game.net.records.FuturesNowData;

public interface TaxisDataListener {

    void onTaxisData(FuturesNowData message, short option, int category);

}
