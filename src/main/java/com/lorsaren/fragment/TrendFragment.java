/*
 * Builds a trend chart bound to AppConfig's trend source, together with a head panel and a
 * fast-trade button bar, all in onCreateView. loadData refreshes the chart, and message 1285 makes
 * it lay itself out again. bindData hands the head panel manager to the host activity. Turning the
 * device landscape hides the head and the button bar; other orientations show them. Each time the
 * fragment becomes visible, it sets its page id as the current page.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.log.Log2;
import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.market.update.TaxisPanelManager;
import com.lorsaren.market.update.TrendKlineButtonBar;
import com.lorsaren.market.update.TrendKlinePanel;
import com.lorsaren.view.TrendView;

public class TrendFragment extends TechnicalLineFragment {
  TrendView trendView = null;
  private TrendKlineButtonBar quickTradeHelper = null;

  public TrendFragment() {
  }

  @Override
  public final int getPageId() {
    return 33792;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_trendview, null);
    this.trendView = (TrendView) view.findViewById(R.id.trend_test_id);
    this.trendView.setDataSource(AppConfig.getInstance().trendSource);
    // viewCallback can be null if the activity does not implement ScrollStateListener.
    this.trendView.setStateListener(this.viewCallback);
    this.trendView.setCallback(new TrendLandscapeListener(this));

    View taxisHead = inflater.inflate(R.layout.layout_head_taxis_table, null);
    ViewGroup head_container = (ViewGroup) view.findViewById(R.id.head_taxis_container);
    // Visibility 8 (View.GONE) hides the last divider of the head table.
    taxisHead.findViewById(R.id.head_taxis_last_h_divide).setVisibility(8);

    TrendKlinePanel headPanel = new TrendKlinePanel(taxisHead, this.getActivity());
    // updateListener can be null if the activity does not implement TaxisCallback.
    headPanel.setCallback(this.updateListener);

    // The panel manager wraps head_container and takes the inflated head panel as its sub-panel.
    this.taxisHeadHelper = new TaxisPanelManager(head_container, this.getActivity());
    this.taxisHeadHelper.setSubPanel(headPanel);
    // Taps on the head container go to TrendRefreshListener.
    head_container.setOnClickListener(new TrendRefreshListener(this));

    // The button bar is inflated on its own and added into the fast-trade container.
    View btnContainer = inflater.inflate(R.layout.layout_fast_trade, null);
    ViewGroup ll_fast_trade_container = (ViewGroup) view.findViewById(R.id.fast_trade_container);
    ll_fast_trade_container.addView(btnContainer);

    this.quickTradeHelper = new TrendKlineButtonBar(btnContainer, this.getActivity());
    TrendKlineButtonBar kc = this.quickTradeHelper;
    kc.setCallback(this.updateListener);

    TrendKlineButtonBar trendKlineButtonBar = this.quickTradeHelper;
    // Buttons 2, 3 and 5 follow trade availability as read once at view creation; button 4 is
    // always enabled.
    boolean hasTrade = AppConfig.getInstance().isTradeAvailable();
    trendKlineButtonBar.setButtonEnabled(2, hasTrade);
    trendKlineButtonBar.setButtonEnabled(3, hasTrade);
    trendKlineButtonBar.setButtonEnabled(4, true);
    trendKlineButtonBar.setButtonEnabled(5, hasTrade);

    Log.d("TrendFragment", "onCreateView()");
    return view;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Log.d("TrendFragment", "onHiddenChanged()");

    if (!hidden) {
      // 33792 matches getPageId.
      AppConfig.getInstance().setCurrentPage(33792);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d("TrendFragment", "onActivityCreated()");
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Log.d("TrendFragment", "onAttach()");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Orientation 2 is landscape. Both helpers are created in onCreateView, so this expects the
    // view to have been built.
    if (newConfig.orientation == 2) {
      this.quickTradeHelper.hide();
      this.taxisHeadHelper.hide();
    } else {
      this.quickTradeHelper.show();
      this.taxisHeadHelper.show();
    }

    Log.d("TrendFragment", "onConfigurationChanged()");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("TrendFragment", "onCreate()");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d("TrendFragment", "onDestroy()");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Log.d("TrendFragment", "onDestroyView()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Log.d("TrendFragment", "onDetach()");
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d("TrendFragment", "onPause()");
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("TrendFragment", "onResume()");
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.d("TrendFragment", "onStart()");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.d("TrendFragment", "onStop()");
  }

  @Override
  public final void onMessage(String s, int d) {
    switch (d) {
      case 1285:
        if (this.trendView != null) {
          this.trendView.relayout();
          Log2.debugLogger.debugWithTag("TrendFragment", "TrendView.relayout() is called.");
        }
    }
  }

  @Override
  public final int getDisplayMode() {
    // This mode is what FragmentRefreshTask passes to GuidePopupHelper for this fragment.
    return 2;
  }

  @Override
  public final void loadData() {
    if (this.trendView != null) {
      this.trendView.refresh();
    }
  }

  @Override
  public final void bindData() {
    // Skipped until onAttach has found an UpdateCallback and onCreateView has built the head
    // helper.
    if (this.host != null && this.taxisHeadHelper != null) {
      this.host.onUpdate(this.taxisHeadHelper);
    }
  }


}
