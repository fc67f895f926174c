/*
 * Holds a reminder day and a don't-remind-today value. save() writes them to the "Reminder" file;
 * this class has no load(), and AppSettings' Context constructor reads the same keys directly.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	提醒设置
 */
public final class ReminderSettings {
	final AppSettings owner;
	
	public int reminderDay;
	public int noMoreRemindToday;

    public ReminderSettings(AppSettings owner) {
        this.owner = owner;
        reminderDay = 0;
        noMoreRemindToday = 0;
    }
	
	public final void save() {
		SharedPreferences sp = owner.getContext().getSharedPreferences("Reminder", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		
		// These keys must match the ones AppSettings reads at startup.
		editor.putInt("iReminderDay",        reminderDay);
		editor.putInt("iNoMoreRemindToday", noMoreRemindToday);
		
		editor.commit();
	}
}
