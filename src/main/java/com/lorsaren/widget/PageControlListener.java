/*
 * Forwards each page-change index to the held PageControlView so its indicators follow the current
 * page.
 */
package com.lorsaren.widget;

final class PageControlListener implements PageChangeListener{
	final PageControlView view;
	PageControlListener(PageControlView pageControlView) {
		this.view = pageControlView;
	}

	@Override
	public final void onPageChanged(int page) {
		this.view.updateIndicators(page);
	}

}
