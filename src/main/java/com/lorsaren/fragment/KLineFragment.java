/*
 * Shows the K-line chart page: onCreateView builds the chart view, a header panel manager with a
 * trend/K-line sub-panel, and an index cycle layout, and wires each to listener objects that are
 * given this fragment. Lifecycle callbacks tie the page to the shared AppConfig: hiding or pausing
 * calls leavePage, becoming visible calls enterPage with page id 35072 and requests data, and
 * resuming after onStop requests data again. onMessage forwards event 1541 to the cycle layout and
 * re-requests data on event 3500. loadData refreshes the chart, and bindData hands the header
 * manager to the host.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.Log2;
import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.market.update.TaxisPanelManager;
import com.lorsaren.market.update.TrendKlinePanel;
import com.lorsaren.view.KlineView;

/**
 * 技术线
 */
public class KLineFragment extends TechnicalLineFragment {

	/**
	 * When true, the next onResume reloads through AppConfig instead of only re-requesting data,
	 * then clears the flag.
	 */
	boolean needRefresh = false;

	/** 是否已经停止了 */
	private boolean bStoped = false;

	/**
	 * Set in onCreateView and null before that, which is why loadData and redraw check it first.
	 */
	KlineView klineView = null;
	private IndexCycleLayout indexCycleLayout = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log2.debugLogger.debugWithTag("KLineFragment", "onActivityCreated()");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log2.debugLogger.debugWithTag("KLineFragment", "onAttach()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The chart gets the new configuration first; then the header table is hidden in landscape
		// and shown in portrait.
		klineView.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			taxisHeadHelper.hide();
		} else {
			taxisHeadHelper.show();
		}
		Log2.debugLogger.debugWithTag("KLineFragment", "onConfigurationChanged()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log2.debugLogger.debugWithTag("KLineFragment", "onCreate()");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The head table is inflated separately with its last horizontal divider hidden, and
		// becomes the view of the TrendKlinePanel sub-panel.
		View view = inflater.inflate(R.layout.layout_kline, null);
		ViewGroup head = (ViewGroup) view
				.findViewById(R.id.head_taxis_container);
		View pLayout = inflater.inflate(R.layout.layout_head_taxis_table, null);
		pLayout.findViewById(R.id.head_taxis_last_h_divide).setVisibility(
				View.GONE);
		// taxisHeadHelper must exist before setSubPanel below and before bindData, which skips the
		// host update while it is null.
		taxisHeadHelper = new TaxisPanelManager(head, getActivity());
		head.setOnClickListener(new KLineSettingClickListener(this));

		klineView = (KlineView) view.findViewById(R.id.kline_test_id);
		klineView.setQuoteSource(AppConfig.getInstance());
        klineView.setStateListener(viewCallback);
		klineView.setCallback(new KLineLandscapeListener(this));
		TrendKlinePanel mTrendKlinePanel = new TrendKlinePanel(pLayout,
				getActivity());
		mTrendKlinePanel.setCallback(updateListener);
		taxisHeadHelper.setSubPanel(mTrendKlinePanel);
		indexCycleLayout = (IndexCycleLayout) view
				.findViewById(R.id.index_cycle_layout_id);
		indexCycleLayout.setCallback(new KLineViewProvider(this));
		Log2.debugLogger.debugWithTag("KLineFragment", "onCreateView()");
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log2.debugLogger.debugWithTag("KLineFragment", "onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log2.debugLogger.debugWithTag("KLineFragment", "onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log2.debugLogger.debugWithTag("KLineFragment", "onDetach()");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log2.debugLogger.debugWithTag("KLineFragment", "onHiddenChanged()");
		// Becoming visible registers this page with AppConfig and requests data; being hidden
		// leaves the page, as onPause does.
		if (!hidden) {
			AppConfig.getInstance().enterPage(getPageId());
			AppConfig.getInstance().dataRequester.requestData();
		} else {
			AppConfig.getInstance().leavePage();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppConfig.getInstance().leavePage();
		Log2.debugLogger.debugWithTag("KLineFragment", "onPause()");
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A pending refresh takes precedence: reload runs and bStoped stays set, so only a
			// later resume without a pending refresh requests data and clears it.
			if (needRefresh) {
				AppConfig.getInstance().reload();
				needRefresh = false;
			} else {
				if (bStoped) {
					AppConfig.getInstance().dataRequester.requestData();
					bStoped = false;
				}
			}
		} catch (Exception e) {
		}
		Log2.debugLogger.debugWithTag("KLineFragment", "onResume()");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log2.debugLogger.debugWithTag("KLineFragment", "onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks that the fragment went through onStop, so the next onResume requests fresh data
		// once.
		bStoped = true;
		Log2.debugLogger.debugWithTag("KLineFragment", "onStop()");
	}

	@Override
	public final int getPageId() {
		return 35072;
	}

	@Override
	public final void loadData() {
		if (klineView != null) {
			klineView.refresh();
		}
	}

	@Override
	public final void onMessage(String identity, int event) {
		// Events other than 1541 and 3500 are ignored.
		switch (event) {
		case 1541:
			if (indexCycleLayout != null) {
				indexCycleLayout.onStatusChanged(event);
			}
			break;
        case 3500:  {
            AppConfig.getInstance().dataRequester.requestData();
            break;
        }
		}
	}

	@Override
	public final int getDisplayMode() {
		return 3;
	}

	/**
	 * 重绘
	 */
	public final void redraw() {
		try {
			if (klineView != null) {
				// Recomputes the chart's layout parameters; exceptions from it are caught and
				// ignored.
				klineView.calcKLineParams();
			}
		} catch (Exception e1) {
		}
	}

	@Override
	public final void bindData() {
		// Skipped while either host or taxisHeadHelper is null, for example before onCreateView
		// has created the header manager.
		if (host != null && taxisHeadHelper != null) {
			host.onUpdate(taxisHeadHelper);
		}
	}
}
