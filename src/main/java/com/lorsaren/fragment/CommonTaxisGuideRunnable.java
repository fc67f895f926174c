package com.lorsaren.fragment;

/**
 * Shows the guide only after a row height is known, since the guide position depends on it.
 */
final class CommonTaxisGuideRunnable implements Runnable {
	final CommonTaxisFragment fragment;

	CommonTaxisGuideRunnable(final CommonTaxisFragment commonTaxisFragment) {
		fragment = commonTaxisFragment;
	}

	@Override
	public final void run() {
		// The page may have been left (its activity gone) in the 1.5 s before this runs.
		if (fragment.taxisManager.getPageCount() > 0 && fragment.getActivity() != null) {
			new GuidePopupHelper(fragment.getActivity(), fragment.getView(), fragment.getDisplayMode()).refresh();
		}
	}
}
