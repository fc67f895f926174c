/*
 * Dispatches clicks from the quote screen's buttons by view id. Most buttons switch the activity
 * between its quote, self-select, trend and K-line views. One opens the news title list, and one
 * opens the sliding block setup screen. Ids not listed are ignored.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.MenuActionHandler;

final class QuoteButtonClickListener implements View.OnClickListener {
    final TestQuoteActivity activity;

    QuoteButtonClickListener(TestQuoteActivity paramTestQuoteActivity) {
        this.activity = paramTestQuoteActivity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent;
        int i = paramView.getId();
        switch (i) {
            case R.id.quotebutton6:
                // The reset comes first, so the quote view is shown from its initial state.
                this.activity.resetQuoteView();
                this.activity.showQuoteView();
                break;
            case R.id.quotebutton1:
                this.activity.showSelfSelect(true);
                break;
            case R.id.quotebutton2:
                this.activity.showTrend(true);
                break;
            case R.id.quotebutton3:
                this.activity.showKLine();
                break;
            case R.id.quotebutton4:
                // Only for style flag 29184 is auto refresh paused and a refresh flagged before
                // the news list opens.
                if (this.activity.getStyleFlag() == 29184) {
                    this.activity.session.autoRefresh = false;
                    this.activity.session.setRefreshNeeded(true);
                }
                localIntent = new Intent(this.activity, JQuoteNewsTitle.class);
                Bundle localBundle = new Bundle();
                // The list type is passed as the int extra "iType" with the value 3843.
                localBundle.putInt("iType", 3843);
                localIntent.putExtras(localBundle);
                this.activity.startActivity(localIntent);
                break;
            case R.id.slidingbutton:
                // Marks the sector strip for reloading on resume, then opens the sliding block setup
                // screen.
                this.activity.needRefreshBlocks = true;
                MenuActionHandler.getInstance();
                MenuActionHandler.launchActivity(this.activity, SlidingBlockSetUp.class);
                break;
            default:
                break;
        }
    }
}
