/*
 * Forwards clicks on a TrendKlinePanel's optional button to the owner's callback by calling
 * onPageError. Clicks do nothing while that callback is null.
 */
package com.lorsaren.market.update;

import android.view.View;

/** 自选按钮点击回调 */
final class OptionalClickListener implements View.OnClickListener {

    /** 拥有者 */
    final TrendKlinePanel owner;

    /**
     * 构造函数
     * @param owner 拥有者
     */
    OptionalClickListener(TrendKlinePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onPageError();
        }
    }
}
