/*
 * Starts NewRegeistActivity for a result with request code 100 when clicked. It passes a
 * loadComplete flag that mirrors what the activity's messageHelper reports from isLoaded at that
 * moment.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorsaren.market.NewRegeistActivity;

final class OpenRegisterClickListener implements android.view.View.OnClickListener {
    final JQuoteSendMessage activity;

    OpenRegisterClickListener(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, NewRegeistActivity.class);
        Bundle bundle = new Bundle();
        // The flag is read again on each click, so a load that finishes later changes the value
        // sent next time.
        if (this.activity.messageHelper.isLoaded()) {
            bundle.putBoolean("loadComplete", true);
        } else {
            bundle.putBoolean("loadComplete", false);
        }
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 100);
    }
}
