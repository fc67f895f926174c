/*
 * Runnable that, each time it runs, builds a GuidePopupHelper from the fragment's activity, view
 * and display mode and refreshes it.
 */
package com.lorsaren.fragment;

final class FragmentRefreshTask implements Runnable {
  final BaseFragment fragment;

  FragmentRefreshTask(BaseFragment f) {
    this.fragment = f;
  }

  @Override
  public final void run() {
    (new GuidePopupHelper(this.fragment.getActivity(), this.fragment.getView(), this.fragment.getDisplayMode())).refresh();
  }
}
