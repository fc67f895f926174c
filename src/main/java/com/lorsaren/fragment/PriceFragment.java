/*
 * Shows the deal-detail view bound to AppConfig's deal source. loadData refreshes that view once
 * it exists. Each time the fragment becomes visible, it registers its page id as the current page.
 * The other lifecycle overrides only call the superclass and write a debug log line.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auth.login.AppConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.view.DealDetailView;

public class PriceFragment extends BaseFragment {
  /**
   * Null until onCreateView runs, so an earlier loadData changes nothing.
   */
  private DealDetailView dealDetailView = null;

  @Override
  public final int getPageId() {
    return 0x8F00;
  }

  @Override
  public final void loadData() {
    Log.d("PriceFragment", "成交明细刷新");

    if (this.dealDetailView != null) {
      this.dealDetailView.refresh();
    }

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d("PriceFragment", "onActivityCreated()");
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Log.d("PriceFragment", "onAttach()");
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.d("PriceFragment", "onConfigurationChanged()");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("PriceFragment", "onCreate()");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent; the view is then wired to the shared deal source before it is
    // returned.
    View view = inflater.inflate(R.layout.layout_price, null);
    this.dealDetailView = (DealDetailView) view
        .findViewById(R.id.price_view_id);
    this.dealDetailView.setDataSource(AppConfig.getInstance().dealSource);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d("PriceFragment", "onDestroy()");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Log.d("PriceFragment", "onDestroyView()");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Log.d("PriceFragment", "onDetach()");
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    Log.d("PriceFragment", "onHiddenChanged()");

    if (!hidden) {
      // 36608 is the same value as 0x8F00 returned by getPageId.
      AppConfig.getInstance().setCurrentPage(36608);
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d("PriceFragment", "onPause()");
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("PriceFragment", "onResume()");
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.d("PriceFragment", "onStart()");
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.d("PriceFragment", "onStop()");
  }
}
