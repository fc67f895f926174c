/*
 * Landscape K-line screen built on LandscapeActivity. initContentView binds a KlineView to the
 * shared session and wires its back callback, click listener, the exit button and the index-cycle
 * layout. refresh marks the chart dirty, redraws it and puts the quote name in the title. Menu
 * code 96 recalculates K-line parameters and code 1541 is forwarded to the index-cycle layout;
 * settings are applied on every pause.
 */
package com.lorsaren.market;

import android.widget.Button;
import android.widget.TextView;

import com.game.net.records.SyncSettings;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.fragment.IndexCycleLayout;
import com.lorsaren.view.KlineView;

//// K线 横屏
public class KlineLandscapeActivity extends LandscapeActivity {
	KlineView klineView = null;
	private TextView titleView = null;
	private IndexCycleLayout indexCycleLayout = null;

	@Override
	protected final int getTitleFeature() {
		return 1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		SyncSettings.apply(this);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.layout_kline_land);
		klineView = (KlineView) findViewById(R.id.kline_land_id);
		// Marked dirty before the session is attached, as refresh does before redrawing.
		klineView.markDirty();
		klineView.setQuoteSource(session);
		klineView.setCallback(new LandscapeBackCallback(this));
		klineView.setClickListener(new OpenKlineListener(this));
		titleView = (TextView) findViewById(R.id.kline_land_title_id);
		((Button) findViewById(R.id.kline_land_exit_id)).setOnClickListener(new LandscapeCloseListener(this));
		indexCycleLayout = (IndexCycleLayout) findViewById(R.id.kline_land_index_cycle_id);
		indexCycleLayout.setCallback(new KlineViewSupplier(this));
	}

	@Override
	public final void refresh() {
		klineView.markDirty();
		klineView.refresh();
		titleView.setText(getQuoteName());
	}

	@Override
	public final void handleMenuCode(int menuId) {
		super.handleMenuCode(menuId);
		switch (menuId) {
		case 96: {
			klineView.calcKLineParams();
			if (DisplayConfig.instance.orientationSwitched) {
				Notifier.showMessageRes(6);
			}
			// Cleared on every code 96, so message 6 appears only for the first code 96 after
			// orientationSwitched is set.
			DisplayConfig.instance.orientationSwitched = false;
		}
			break;
		case 1541: {
			// indexCycleLayout is null until initContentView has run.
			if (indexCycleLayout != null) {
				indexCycleLayout.onStatusChanged(menuId);
			}
		}
			break;
		}
	}

	@Override
	public final int getStyleFlag() {
		// Returned as the style flag and copied into session.viewFlags in
		// LandscapeActivity.onResume.
		return 35072;
	}
}
