/*
 * Keeps two ints in the "MinutesDays" preference file. load() reads them into the fields, and
 * save() writes the values passed to it.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	分时多日图 保存 参数
 */
public final class MinutesDaysSettings {
    final AppSettings owner;

    public int lastMinutesDays = 0;
    public int lastMinDaySet = 0;

    public MinutesDaysSettings(AppSettings owner) {
        this.owner = owner;
    }


    public final void load() {
        SharedPreferences sp = owner.getContext().getSharedPreferences("MinutesDays", Activity.MODE_PRIVATE);

        lastMinutesDays = sp.getInt("lastMinutesDays", 0);
        lastMinDaySet = sp.getInt("lastMinDaySet", 0);
    }


    /**
     * Writes the arguments, not the fields, and leaves the fields unchanged. After save(3, 1),
     * lastMinutesDays keeps its old value until load() runs.
     */
    public final void save(int set1, int set2) {
        SharedPreferences.Editor ed = owner.getContext().getSharedPreferences("MinutesDays", Activity.MODE_PRIVATE).edit();

        ed.putInt("lastMinutesDays", set1);
        ed.putInt("lastMinDaySet", set2);

        ed.commit();
    }
}
