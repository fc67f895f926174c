package com.lorsaren.market;

import android.view.View;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.KlineView;

/** 监听确认操作的单击事件 */
final class ConfirmClickListener4 implements View.OnClickListener {
	final JQuoteKlineNorm parent;

	ConfirmClickListener4(JQuoteKlineNorm parent) {
		this.parent = parent;
	}

	/**
	 * Cycle indices 9 and 12 always cancel, delayed when the session status is 0; 7 and 8 cancel
	 * only in that status; any other choice saves the settings.
	 */
	public final void onClick(View v) {
        GlobalConfig.selectedIndex = 25;

		// A session status of 0 is what picks the delayed-cancel path below.
		boolean isTrade = GlobalConfig.getTradeClient().session.status == 0;
		int iType = parent.minsWheel.getCurrentItem();
		if (iType == JQuoteKlineNorm.indexOfCycle(9)
		        || iType == JQuoteKlineNorm.indexOfCycle(12)) {
		    if (isTrade) {
		        JQuoteKlineNorm.delayCancel(parent);
		    } else {
		        JQuoteKlineNorm.cancelTrading(parent);
		    }
		} else if ((iType == JQuoteKlineNorm.indexOfCycle(7)
		        || iType == JQuoteKlineNorm.indexOfCycle(8))
		        && isTrade) {
            JQuoteKlineNorm.delayCancel(parent);
        } else {
        	// The settings are still written after finish(), since finish() does not stop this
        	// method.
        	parent.finish();
		    AppConfig appConfig2 = AppConfig.getInstance();
		    int hourIdx = parent.hourWheel.getCurrentItem();
			int hourInMillis = KlineView.hourValues[hourIdx];
			appConfig2.setHourRate(hourInMillis);

			// Marks kline data as expired only when the chosen cycle differs from the one the
			// screen opened with.
			if (parent.minsWheel.getCurrentItem() != parent.cycleIndex) {
				appConfig2.klineState.expired = true;
				Notifier
				        .showMessageRes(96);
		            }
			int idx = parent.minsWheel.getCurrentItem();
			int cycleInMillis = KlineView.cycleValues[idx];
			appConfig2.setMinsRate(cycleInMillis);
			// Both flags are set so data and view are rebuilt with the new rates.
			DisplayConfig.instance.dataDirty = true;
			DisplayConfig.instance.viewDirty = true;
	}
    }
}
