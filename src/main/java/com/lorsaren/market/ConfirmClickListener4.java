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
	 * Multi-minute and multi-day cycles (9 and 12) open their count dialog, or the tip while
	 * serverSelect is 0; cycles 7 and 8 show the tip in that state; any other choice saves the
	 * settings.
	 */
	public final void onClick(View v) {
        GlobalConfig.selectedIndex = 25;

		// serverSelect 0 is what JMain takes as market open; its message 36 sets it to 1.
		boolean isTrade = GlobalConfig.getTradeClient().marketSettings.serverSelect == 0;
		int iType = parent.cycleWheel.getCurrentItem();
		if (iType == JQuoteKlineNorm.indexOfCycle(9)
		        || iType == JQuoteKlineNorm.indexOfCycle(12)) {
		    if (isTrade) {
		        JQuoteKlineNorm.openTipDialog(parent);
		    } else {
		        JQuoteKlineNorm.showMultiPeriodDialog(parent);
		    }
		} else if ((iType == JQuoteKlineNorm.indexOfCycle(7)
		        || iType == JQuoteKlineNorm.indexOfCycle(8))
		        && isTrade) {
            JQuoteKlineNorm.openTipDialog(parent);
        } else {
        	// The settings are still written after finish(), since finish() does not stop this
        	// method.
        	parent.finish();
		    AppConfig appConfig2 = AppConfig.getInstance();
		    int indicatorIdx = parent.indicatorWheel.getCurrentItem();
			int indicatorId = GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds[indicatorIdx];
			appConfig2.setIndexType(indicatorId);

			// Marks kline data as expired only when the chosen cycle differs from the one the
			// screen opened with.
			if (parent.cycleWheel.getCurrentItem() != parent.cycleIndex) {
				appConfig2.klineController.cacheEnabled = false;
				Notifier
				        .showMessageRes(96);
		            }
			int idx = parent.cycleWheel.getCurrentItem();
			int cycleCode = KlineView.periodCodes[idx];
			appConfig2.changeCycle(cycleCode);
			// Both flags are set so data and view are rebuilt with the new rates.
			DisplayConfig.instance.pendingRefresh = true;
			DisplayConfig.instance.orientationSwitched = true;
	}
    }
}
