/*
 * Base class for landscape screens that hides most title buttons, keeping only the return and
 * trade buttons. Back presses and the trade button close the screen only after markExitRequested
 * has set exitRequested; until then back is consumed and nothing happens. Each resume schedules a
 * delayed refresh task, copies the subclass's style flag into the session and posts message 6.
 * Menu code 6 puts the quote name on the return button and calls the subclass's refresh.
 */
package com.lorsaren.market;

import android.util.TypedValue;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.Refreshable;

import java.util.Timer;

////横屏Activity
public abstract class LandscapeActivity extends CommonActivity implements Refreshable {
	boolean exitRequested = false;

	static void markExitRequested(LandscapeActivity activity) {
		activity.exitRequested = true;
	}

	@Override
	protected final boolean handleBack() {
		// Until markExitRequested has run, back is consumed without closing the screen.
		if (exitRequested) {
			this.finish();
		}
		return true;
	}

	/**
	 * 是否已标记为需要退出
	 */
	public final boolean isFinishRequested() {
		return exitRequested;
	}

	/**
	 * 获取商品代码
	 */
	public final String getQuoteName() {
		String commodityName = "-";
		try {
			// If session is null this access throws and "-" is returned; a null displayName is
			// returned as null.
			commodityName = session.displayName;
		} catch (Exception exception) {
		}
		return commodityName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task runs once, 800 ms later, on the Timer's own thread rather than the UI thread.
		new Timer().schedule(new LandscapeRefreshTask(this), 800);
		// Each subclass supplies this value through getStyleFlag.
		session.viewFlags = getStyleFlag();
		Notifier.showMessageRes(6);
	}

	@Override
	protected final void onTitleReady() {
		longTitleButton.setVisibility(View.GONE);
		dropDownButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		systemSetupButton.setVisibility(View.GONE);
		customTitleNameButton.setVisibility(View.GONE);
		notificationButton.setVisibility(View.GONE);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setBackgroundDrawable(null);
		returnButton.setText("");
		returnButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		tradeButton.setVisibility(View.VISIBLE);
		tradeButton.setBackgroundResource(R.drawable.kline_exit_selector);
		tradeButton.setText("");
	}

	@Override
	public void handleMenuCode(int menuId) {
		super.handleMenuCode(menuId);
		switch (menuId) {
		case 6: {
			if (returnButton != null) {
				returnButton.setText(getQuoteName());
			}
			refresh();
		}
			break;
		}
	}

	@Override
	protected final void onTitleTrade() {
		if (exitRequested) {
			this.finish();
		}
	}

	@Override
	final public CharSequence getTitleText() {
		return getQuoteName();
	}
}
