/*
 * Handles the reminder dialog's button. It records in the trade client's reminder settings whether
 * reminders stay off for the rest of today, saves those settings, closes the dialog and then runs
 * the upgrade check.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

import com.brilaria.config.GlobalConfig;

import java.util.Calendar;

final class CheckBoxClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    final TestMainActivity activity;

    CheckBoxClickListener(TestMainActivity paramTestMainActivity, CheckBox paramCheckBox) {
        this.activity = paramTestMainActivity;
        this.checkBox = paramCheckBox;
    }

    @Override
    public final void onClick(View paramView) {
        Calendar localCalendar = Calendar.getInstance();
        if (this.checkBox.isChecked()) {
            // Calendar field 5 is DAY_OF_MONTH, so ticking the box on the 17th stores 17.
            GlobalConfig.getTradeClient().reminderSettings.reminderDay = localCalendar.get(5);
            GlobalConfig.getTradeClient().reminderSettings.noMoreRemindToday = 1;
        } else {
            // Unticked clears the day to 0 but leaves noMoreRemindToday as it was.
            GlobalConfig.getTradeClient().reminderSettings.reminderDay = 0;
        }
        // Both branches save before the dialog is dismissed and the upgrade check starts.
        GlobalConfig.getTradeClient().reminderSettings.save();
        this.activity.reminderDialog.dismiss();
        this.activity.checkUpgrade();
    }
}
