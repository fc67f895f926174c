/*
 * Closes the JQuoteSendMessage screen when the attached view is clicked, without setting any
 * result first.
 */
package com.lorsaren.system;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final JQuoteSendMessage activity;

    FinishClickListener(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
