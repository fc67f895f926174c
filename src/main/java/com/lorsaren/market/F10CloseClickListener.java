/*
 * Closes the F10 page by finishing its activity whenever the attached view is clicked.
 */
package com.lorsaren.market;

import android.view.View;

final class F10CloseClickListener implements View.OnClickListener {
    final JQuoteF10 page;

    F10CloseClickListener(JQuoteF10 paramJQuoteF10) {
        this.page = paramJQuoteF10;
    }

    @Override
    public final void onClick(View paramView) {
        this.page.finish();
    }
}
