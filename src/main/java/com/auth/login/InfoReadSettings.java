/*
 * Persists the ids of read items as a count under "allinfolen" plus one int key per index:
 * "readid0", "readid1", and so on.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 个人资讯是否已读
 */
public final class InfoReadSettings {
    final AppSettings owner;

    private String prefsName = "INFOSTATE129";

    private int count = 0;
    public int[] readIds = null;


    public InfoReadSettings(AppSettings owner) {
        this.owner = owner;
    }


    public final void load() {
        SharedPreferences sp = owner.context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        count = sp.getInt("allinfolen", 0);
        // The array is sized to the stored count, so a stored 0 or a missing key gives an empty
        // array, not null.
        readIds = new int[count];

        if (count != 0) {
            for (int i = 0; i < count; i++) {
                readIds[i] = sp.getInt("readid" + i, 0);
            }
        }
    }


    public final void save() {
        if (readIds != null)
            count = readIds.length;
        SharedPreferences.Editor ed = owner.context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();

        ed.putInt("allinfolen", count);

        for (int i = 0; i < count; i++) ed.putInt("readid" + i, readIds[i]);

        ed.commit();
    }
}
