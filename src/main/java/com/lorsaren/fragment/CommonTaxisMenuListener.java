/*
 * Handles the buttons of the fragment's floating action bar by forwarding each one to the hosting
 * TestQuoteActivity, then closes the bar. The add/remove button toggles the selected contract's
 * watch-list membership through the fragment's dataManager.
 */
package com.lorsaren.fragment;

import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.market.TestQuoteActivity;

final class CommonTaxisMenuListener implements View.OnClickListener {
	final CommonTaxisFragment fragment;

	CommonTaxisMenuListener(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void onClick(final View view) {
		// When the host is any other activity, nothing happens and the bar stays open.
		if (fragment.getActivity() instanceof TestQuoteActivity) {

			final TestQuoteActivity activity = (TestQuoteActivity) fragment.getActivity();
			switch (view.getId()) {

				case R.id.fBtnAddDelSel:
					if (fragment.dataManager.isInFavorites()) {

						// A contract in the watch list is removed from it; the watch-list page
						// (28672) is then shown again, or left when nothing is left in it.
						if (fragment.getPageId() != 28672) {
							fragment.dataManager.setSelfSelect(false);
							break;
						}
						fragment.dataManager.setSelfSelect(false);
						if (!activity.showSelfSelect(false))
							activity.finish();
						break;
					}
					fragment.dataManager.setSelfSelect(true);
					break;
				case R.id.fBtnQuickBuy:
					activity.onRefreshStart();
					break;
				case R.id.fBtnQuickSell:
					activity.onRefreshEnd();
					break;
				case R.id.fBtnWarning:
					activity.onDataChanged();
					break;
				case R.id.fBtnConditionOrder:
					activity.onPageLoaded();
					break;
				default:
					break;
			}
			// The bar is dismissed after every click inside the host check, including ids that no
			// case matches.
			fragment.floatBar.dismiss();
		}
	}
}
