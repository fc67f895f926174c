/*
 * A list page with taxis type -3 and page id 28672. A refresh asks for data only for the visible
 * row range, using the first and last visible positions as offset and limit. A refused request
 * clears the selection. needsScrollToTop is set by markNeedRefresh, event 2 and onFragmentShow.
 * refreshAdapter then clears it after moving to row 0, resetting the column offset and the current
 * row.
 */
package com.lorsaren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaren.codequery.Notifier;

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
  protected final void onRefreshRequest() {
    // While editing, or before the adapter exists, no data is requested; a logged-in connection
    // instead ends editing mode.
    if (!this.taxisManager.isEditing() && this.taxisAdapter != null) {
      this.taxisManager.prepareRefresh();
      int firstVisible = this.listView.getFirstVisiblePosition();
      int lastVisible = this.listView.getLastVisiblePosition();
      this.taxisManager.setOffset(firstVisible);
      // A last visible position of 0 leaves the previous limit unchanged.
      if (lastVisible > 0) {
        this.taxisManager.setLimit(lastVisible);
      }

      // When the data manager refuses the refresh, handleBack clears the selection.
      if (!this.dataManager.requestRefresh(true, getPageId())) {
        this.handleBack();
      }
    } else if (this.dataManager.connection.isLoggedIn()) {
      this.taxisManager.setEditing(false);
    }

  }

  public final boolean handleBack() {
    this.taxisManager.clearSelection();
    return true;
  }

  /**
   * Only sets the flag; the scroll happens on the next refreshAdapter.
   */
  public final void markNeedRefresh() {
    this.needsScrollToTop = true;
  }

  @Override
  public final void onEvent(int eventType) {
    switch (eventType) {
      case 2: {
        this.needsScrollToTop = true;
      }
    }
  }

  public final void onFragmentShow() {
    this.needsScrollToTop = true;
    // Column mode 8888 is set before the message is shown and local data is loaded.
    this.taxisManager.setColumnMode(8888);
    Notifier.showMessageRes(0x56);
    this.dataManager.loadLocalData();
  }

  @Override
  public final void subscribeData() {

    this.dataManager.setCurrentPage(28672);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The taxis type is set before super.onCreateView, so the base class sees -3 while it builds
    // the view.
    this.setTaxisType(-3);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected final void refreshAdapter() {
    super.refreshAdapter();
    // Runs after the superclass has filled the list, so row 0 exists to be selected.
    if (this.needsScrollToTop) {
      this.needsScrollToTop = false;
      this.listView.setSelection(0);
      this.listView.resetColumnOffset();
      this.taxisManager.setCurrentRow(0);
    }
    return;
  }

}
