package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.MenuActionHandler;

/**
 * Routes the quote toolbar buttons to activity actions by view id.
 */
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
                // Resets before showing so the quote view opens from its initial state.
                this.activity.resetQuoteView();
                this.activity.showQuoteView();
                break;
            case R.id.quotebutton1:
                TestQuoteActivity.access$1200(this.activity);
                break;
            case R.id.quotebutton2:
                TestQuoteActivity.access$1300(this.activity);
                break;
            case R.id.quotebutton3:
                this.activity.showKLine();
                break;
            case R.id.quotebutton4:
                // While the style flag is 29184, period updates are paused and marked for refresh
                // before the news page opens.
                if (this.activity.getStyleFlag() == 29184) {
                    this.activity.session.periodSettings.setPaused(true);
                    this.activity.session.periodSettings.setRefreshNeeded(true);
                }
                localIntent = new Intent(this.activity, JQuoteNewsTitle.class);
                Bundle localBundle = new Bundle();
                // Opens the news list with iType 3843.
                localBundle.putInt("iType", 3843);
                localIntent.putExtras(localBundle);
                this.activity.startActivity(localIntent);
                break;
            case R.id.slidingbutton:
                // Runs the activity's own step first, then opens the sliding block setup screen.
                TestQuoteActivity.access$1700(this.activity);
                MenuActionHandler.getInstance();
                MenuActionHandler.launchActivity(this.activity, SlidingBlockSetUp.class);
                break;
            default:
                break;
        }
    }
}
