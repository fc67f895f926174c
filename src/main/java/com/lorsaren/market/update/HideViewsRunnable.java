/*
 * Runnable that, when run, hides the panel's pager and navigation layout with View.GONE (8), which
 * also frees their layout space.
 */
package com.lorsaren.market.update;

/**
 * 隐藏
 */
final class HideViewsRunnable implements Runnable {
	final SymbolNewsPanel holder;

	HideViewsRunnable(SymbolNewsPanel symbolNewsPanel) {
		this.holder = symbolNewsPanel;
	}

	// 隐藏指定view
	@Override
	public final void run() {
		this.holder.viewPager.setVisibility(8);
		this.holder.navigationLayout.setVisibility(8);
	}
}
