/*
 * Hides the server selection page's letterHint view when run; visibility 8 is GONE, so the view
 * also gives up its layout space.
 */
package com.lorsaren.market;

final class HideViewRunnable2 implements Runnable {
    final TradeServerSelectPage page;

    private HideViewRunnable2(TradeServerSelectPage paramTradeServerSelectPage) {
        this.page = paramTradeServerSelectPage;
    }

    HideViewRunnable2(TradeServerSelectPage paramTradeServerSelectPage, byte unused) {
        this(paramTradeServerSelectPage);
    }

    @Override
    public final void run() {
        this.page.letterHint.setVisibility(8);
    }
}
