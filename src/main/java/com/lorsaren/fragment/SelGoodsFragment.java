package com.lorsaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaren.codequery.Notifier;

/**
 * Watch-list taxis page; page mode -3 makes all its columns kind 0.
 */
public class SelGoodsFragment extends CommonTaxisFragment {
  public SelGoodsFragment() {
  }

  @Override
  public final int getPageId() {
    return 28672;
  }

  @Override
  public final String getTitle() {
    return "我的自选";
  }

  @Override
  protected final void onRefresh() {
    // While editing, or before the adapter exists, no refresh runs; if logged in, editing is
    // turned off instead.
    if (!this.taxisController.isEditing() && this.taxisAdapter != null) {
      this.taxisController.prepareRefresh();
      int firstVisible = this.listView.getFirstVisiblePosition();
      int lastVisible = this.listView.getLastVisiblePosition();
      this.taxisController.setFirstVisible(firstVisible);
      // A last visible position of 0 or below is not passed on, so the previous value stays.
      if (lastVisible > 0) {
        this.taxisController.setLastVisible(lastVisible);
      }

      // If the host does not refresh, the selection is cleared.
      if (!this.host.refreshIfNeeded(true, true)) {
        this.handleBack();
      }
    } else if (this.host.isLoggedIn()) {
      this.taxisController.setEditing(false);
    }

  }

  @Override
  public final boolean handleBack() {
    this.taxisController.clearSelection();
    return true;
  }

  @Override
  public final void markNeedRefresh() {
    this.needScrollReset = true;
  }

  @Override
  public final void onEvent(int eventType) {
    switch (eventType) {
      case 2: {
        this.needScrollReset = true;
      }
    }
  }

  @Override
  public final void onFragmentShow() {
    this.needScrollReset = true;
    // The watch list is shown with filter 8888 and a reset scroll position.
    this.taxisController.setFilter(8888);
    Notifier.showMessageRes(0x56);
    this.host.refreshMarket();
  }

  @Override
  public final void onTabSelected() {

    this.host.setCurrentPage(28672);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The page mode must be set before the base class builds the view.
    this.setPageMode(-3);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected final void refreshTaxisData() {
    super.refreshTaxisData();
    if (this.needScrollReset) {
      this.needScrollReset = false;
      this.listView.setSelection(0);
      this.listView.resetColumnOffset();
      this.taxisController.setFocusRow(0);
    }
    return;
  }

}
