/*
 * Keeps counts of new messages, new warnings and cleared messages, plus a string of warning ids.
 * load() and save() use the same four keys in one preference file, and a missing key reads as 0 or
 * "".
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 新消息与预警的数量信息
 */
public final class IncomeInfoSettings {
    final AppSettings owner;
    public String prefsName;

    public int clearedMessages;
    public int newMessage;    //	新数据的数量
    public int newWarning;
    public String warningIds;


    public IncomeInfoSettings(AppSettings owner) {
        this.owner = owner;
        prefsName = "INCOMEINFO129";
        clearedMessages = 0;
        newMessage = 0;   //	新数据的数量
        newWarning = 0;
        warningIds = "";
    }


    public final void load() {
        SharedPreferences sp1 = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        newMessage = sp1.getInt("iNewMessage", 0);
        newWarning = sp1.getInt("iNewWarning", 0);
        // The key is spelled "iclearMesssage" with three s's. save() uses the same spelling, and
        // both must change together to keep stored values.
        clearedMessages = sp1.getInt("iclearMesssage", 0);
        warningIds = sp1.getString("warning_ids", "");
    }


    public final void save() {
        SharedPreferences.Editor ed = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();

        ed.putInt("iNewMessage", newMessage);
        ed.putInt("iNewWarning", newWarning);
        ed.putInt("iclearMesssage", clearedMessages);

        ed.putString("warning_ids", warningIds);

        // commit() writes synchronously; its boolean result is ignored.
        ed.commit();
    }
}
