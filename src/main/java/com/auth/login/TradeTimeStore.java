/*
 * Keeps a trade-time string under the preferences key "tradetime" and caches it in text:
 * setTradeTime writes both, load() refreshes the cache, and getText returns the cache without
 * touching storage.
 */
package com.auth.login;

import android.content.SharedPreferences;

public final class TradeTimeStore {
    final AppSettings owner;
    private String prefsName;
    /** The stored trade-time text as of the last load() or setTradeTime(). */
    private String text = "";

    public TradeTimeStore(AppSettings settings) {
        this.owner = settings;
        this.prefsName = "TradeTime129";
    }

    /**
     * Reads storage on every call, so it can differ from getText() if other code changed the file
     * since the last load() or setTradeTime().
     */
    public final String getTradeTime() {
        android.content.SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
        return prefs.getString("tradetime", "");
    }

    public final void setTradeTime(String timeStr) {
        android.content.SharedPreferences prefs = this.owner.context.getSharedPreferences(this.prefsName, 0);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString("tradetime", timeStr);
        editor.commit();
        this.text = timeStr;
    }

    public final void load() {
        this.text = getTradeTime();
    }

    public final String getText() {
        return this.text;
    }
}
