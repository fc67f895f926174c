/*
 * On the dialog's confirm button, turns off the market setting showGoUp by setting it to 0, saves
 * the market settings, then continues with the main activity's notice check.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import com.brilaria.config.GlobalConfig;

final class ConfirmClickListener3 implements DialogInterface.OnClickListener {
    final TestMainActivity activity;

    ConfirmClickListener3(TestMainActivity paramTestMainActivity) {
        this.activity = paramTestMainActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        GlobalConfig.getTradeClient().marketSettings.showGoUp = 0;
        GlobalConfig.getTradeClient().marketSettings.save();
        this.activity.checkNotices();
    }
}
