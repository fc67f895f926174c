/*
 * Click handler for a guide popup. When the popup is showing, it marks that guide type as seen in
 * MarketSettings, saves the settings and dismisses the popup.
 */
package com.lorsaren.fragment;

import android.view.View;

import com.auth.login.MarketSettings;

final class GuideDismissListener implements View.OnClickListener {
	final GuidePopupHelper helper;

	private final int guideType;

	private final MarketSettings settings;

	GuideDismissListener(final GuidePopupHelper guidePopupHelper, final int guideType, final MarketSettings settings) {
		helper = guidePopupHelper;
		this.guideType = guideType;
		this.settings = settings;
	}

	@Override
	public final void onClick(final View view) {
		boolean save = true;
		if (helper.popupWindow != null) {

			if (helper.popupWindow.isShowing()) {

				// Types 1, 2, 3 and 5 each set their own flag to 1, so refresh no longer shows
				// that guide. Any other type dismisses the popup without saving.
				switch (guideType) {
					case 1:
						settings.blockGuide = 1;
						break;
					case 2:
						settings.trendGuide = 1;
						break;
					case 3:
						settings.klineGuide = 1;
						break;
					case 5:
						settings.optionGuide = 1;
						break;
					default:
						save = false;
						break;
				}
				if (save) {
					settings.save();
				}
				helper.popupWindow.dismiss();
			}
		}
	}
}
