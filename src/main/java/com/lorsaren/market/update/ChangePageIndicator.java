/*
 * Highlights one of three page-dot images to show which swipe page is current, or none of them.
 * The constructor looks up the three ImageViews in the parent view and then calls setCurrentPage,
 * so the dots are drawn before any outside call. setCurrentPage checks its flag, stores it, and
 * sets the pressed or normal drawable on each dot.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zscfandroid_donghangqihuo.R;

/**
 * 滑動頁頁面指示控件
 *
 *
 */
public final class ChangePageIndicator extends BasePanel {
	/*
	 * 圖片資源
	 */
	private ImageView page1Image = null;
	private ImageView page2Image = null;
	private ImageView page3Image = null;

	/**
	 * Holds the last accepted flag. It starts at 0, so a new indicator shows the first dot
	 * pressed.
	 */
	private int currentPage = 0;

	/**
	 * 建構函數
	 *
	 * @param parentView
	 */
	public ChangePageIndicator(View parentView, Activity owner) {
		super(parentView, owner);

		this.page1Image = (ImageView) parentView.findViewById( R.id.trend_kline_change_page_p1 );
		this.page2Image = (ImageView) parentView.findViewById( R.id.trend_kline_change_page_p2 );
		this.page3Image = (ImageView) parentView.findViewById( R.id.trend_kline_change_page_p3 );

		// All three findViewById lookups above must have succeeded, because setCurrentPage
		// dereferences each image.
		this.setCurrentPage( this.currentPage );
	}

	/**
	 * 設定當前頁面
	 * 
	 * @param flag
	 *            ChangePageFlag.FLAG_TREND_VIEW、ChangePageFlag.FLAG_KLINE_VIEW、
	 *            ChangePageFlag.FLAG_INFO_VIEW、ChangePageFlag.FLAG_NONE_VIEW 四个项中的一项。
	 */
	public final void setCurrentPage(int flag) {
		// 设置当前页为ChangePageFlag.FLAG_TREND_VIEW、ChangePageFlag.FLAG_KLINE_VIEW、
		// ChangePageFlag.FLAG_INFO_VIEW、ChangePageFlag.FLAG_NONE_VIEW 四个项中的一项。
		// 0:分时, 1:K线, 2:资讯, 3:无
		if (flag != 0 && flag != 1 && flag != 2
				&& flag != 3) {
			// Any flag outside 0 to 3 throws before currentPage or the images change, so a bad
			// call leaves the display as it was.
			throw new IllegalArgumentException("flag必须是ChangePageFlag.FLAG_TREND_VIEW、" + "ChangePageFlag.FLAG_KLINE_VIEW、" + "ChangePageFlag.FLAG_INFO_VIEW、"
					+ "ChangePageFlag.FLAG_NONE_VIEW " + "四项中的一项。");
		}
		this.currentPage = flag;

		switch (flag) {
		case 0:
			this.page1Image.setImageResource( R.drawable.icon_page_press );
			this.page2Image.setImageResource( R.drawable.icon_page_normal );
			this.page3Image.setImageResource( R.drawable.icon_page_normal );
			break;
		case 1:
			this.page1Image.setImageResource( R.drawable.icon_page_normal );
			this.page2Image.setImageResource( R.drawable.icon_page_press );
			this.page3Image.setImageResource( R.drawable.icon_page_normal );
			break;
		case 2:
			this.page1Image.setImageResource( R.drawable.icon_page_normal );
			this.page2Image.setImageResource( R.drawable.icon_page_normal );
			this.page3Image.setImageResource( R.drawable.icon_page_press );

			break;
		// After the check above, only flag 3 reaches here. It sets all three dots to normal, so
		// setCurrentPage(3) shows no page selected.
		default:
			this.page1Image.setImageResource( R.drawable.icon_page_normal );
			this.page2Image.setImageResource( R.drawable.icon_page_normal );
			this.page3Image.setImageResource( R.drawable.icon_page_normal );
		}
	}

}
