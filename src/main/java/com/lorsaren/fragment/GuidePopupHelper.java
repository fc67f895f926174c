/*
 * Shows a full-screen guide popup over a parent view, at most once per guide type. refresh checks
 * the type's flag in the shared MarketSettings and calls showGuide only while that flag is 0.
 * showGuide sets the flag to 1 in memory, builds a NewGuideView with a help bitmap and shows it
 * centred. Saving the flag is left to GuideDismissListener, which runs when the popup is clicked.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.log.Log2;
import com.auth.login.AppConfig;
import com.auth.login.MarketSettings;
import com.auth.login.QuoteTable2;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.NewGuideViewFactory;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.widget.NewGuideView;

public final class GuidePopupHelper {

	/**
	 * Null until showGuide builds a popup; GuideDismissListener reads it to dismiss that popup.
	 */
	PopupWindow popupWindow;

	private NewGuideView guideView = null;

	private final Context context;

	private final View parentView;

	/**
	 * Types 1, 2, 3 and 5 have guides; refresh shows nothing for any other value.
	 */
	private final int guideType;

	public GuidePopupHelper(final Context context, final View mParent, final int guideType) {
		this.context = context;
		parentView = mParent;
		this.guideType = guideType;
	}

	private void showGuide(final int guideType) {
		// Number of rows above the highlight, used to place it; it is 3 unless reduced to 1 below.
		int rowCount = 3;
		final int orientation = context.getResources().getConfiguration().orientation;
		final MarketSettings settings = GlobalConfig.getTradeClient().marketSettings;
		switch (guideType) {
			case 1: {
				settings.blockGuide = 1;
				guideView = NewGuideViewFactory.createGuideView(1, context);
				final QuoteTable2 quoteTable = AppConfig.getInstance().quoteTable;
				// Orientation 2 is landscape, where the highlight goes on the first row. In
				// portrait, a table with fewer than 3 records also uses one row.
				if (orientation == 2) {
					rowCount = 1;
				} else {
					int length;
					try {
						// If the table or its records are missing, the exception is logged and no
						// guide is shown, while the blockGuide flag stays 1 in memory but unsaved.
						length = quoteTable.records.length;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					if (length < 3) {
						rowCount = 1;
					}
				}
				// vertical position of the highlighted row below both title bars
				final float topY = (float) rowCount * quoteTable.getPageCount() + QueryConfig.topOffset
						+ context.getResources().getDimension(R.dimen.taxis_title_height)
						+ context.getResources().getDimension(R.dimen.customTitleHeight);
				Log2.debugLogger.warnWithTag("showPosition", new StringBuilder(String.valueOf(topY)).toString());
				guideView.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.newguideselect));
				// For example, rowCount 3 with a page count of 40 gives 120 plus the top offset
				// and both title heights; the float is truncated to int here.
				guideView.setTopY((int) topY);
				// The highlight is one page count tall, the same unit used per row above it.
				guideView.setHeight(quoteTable.getPageCount());
				break;
			}
			case 2:
				// Types 2, 3 and 5 show only in portrait. In landscape the method returns before
				// anything is built, and the flag stays 0.
				if (orientation != 2) {
					settings.trendGuide = 1;
					guideView = NewGuideViewFactory.createGuideView(2, context);
					guideView.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.trendhlep));
					break;
				}
				return;
			case 3:
				if (orientation != 2) {
					settings.klineGuide = 1;
					guideView = NewGuideViewFactory.createGuideView(3, context);
					guideView.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blockhelp));
					break;
				}
				return;
			case 5:
				if (orientation != 2) {
					settings.optionGuide = 1;
					// Type 5 reuses the guide view kind and bitmap of type 3.
					guideView = NewGuideViewFactory.createGuideView(3, context);
					guideView.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blockhelp));
					break;
				}
				return;
			default:
				break;
		}
		guideView.setOnClickListener(new GuideDismissListener(this, guideType, settings));
		// -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
		popupWindow = new PopupWindow(guideView, -1, -1, true);

		if (parentView == null) {
			Log2.debugLogger.warn("----mParent Null");
		}

		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows this helper's guide only while its flag in MarketSettings is still 0.
	 */
	public final void refresh() {
		final MarketSettings settings = GlobalConfig.getTradeClient().marketSettings;
		final int type = guideType;
		switch (type) {
			case 1:
				if (settings.blockGuide == 0) {
					// For type 1, an existing popup is dismissed if it is showing and no new one
					// is built, so one helper shows guide 1 at most once.
					if (popupWindow != null) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						return;
					}
					showGuide(type);
				}
				return;
			case 2:
				// Types 2, 3 and 5 can show again from the same helper, but only while no popup of
				// it is showing.
				if (settings.trendGuide == 0 && (popupWindow == null || !popupWindow.isShowing())) {
					showGuide(type);
				}
				return;
			case 3:
				if (settings.klineGuide == 0 && (popupWindow == null || !popupWindow.isShowing())) {
					showGuide(type);
				}
				return;
			case 5:
				if (settings.optionGuide == 0 && (popupWindow == null || !popupWindow.isShowing())) {
					showGuide(type);
				}
				return;
			default:
				return;
		}
	}
}
