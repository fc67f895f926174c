/*
 * Keeps a local stock list, a server list, a date string and a stock type in one preference file.
 * It also carries two GlobalConfig strings: load() copies them into GlobalConfig, and save()
 * writes them back from there.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.brilaria.config.GlobalConfig;

/**
 * 本地自选股数据的存储
 */
public final class LocalStockSettings {
    final AppSettings owner;

    private String prefsName = "LocalStock129";
    public int stockType = 0;
    public String localStock = "";
    public String localServers = "";
    public String currentDate = "";

    public LocalStockSettings(AppSettings owner) {
        this.owner = owner;
    }


    public final void load() {
        SharedPreferences lcSp = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        stockType = lcSp.getInt("stockType", 0);
        localStock = lcSp.getString("localSaveStock", "");
        localServers = lcSp.getString("localSaveServers", "");
        currentDate = lcSp.getString("currentDate", "");

        // Overwrites GlobalConfig on every load(); an absent key sets the value to "".
        GlobalConfig.quoteServerIp = lcSp.getString("quoteIp", "");
        // The "quotePort" key feeds GlobalConfig.tradeAccount, and save() writes tradeAccount back
        // under the same key, so the pair must change together.
        GlobalConfig.tradeAccount = lcSp.getString("quotePort", "");
    }


    public final void save() {
        SharedPreferences lcSp = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = lcSp.edit();

        ed.putString("localSaveStock", localStock);
        ed.putString("localSaveServers", localServers);
        ed.putString("currentDate", currentDate);
        ed.putInt("stockType", stockType);

        // These two come from GlobalConfig, not from fields of this class, so they are saved as
        // they stand in GlobalConfig when save() runs.
        ed.putString("quoteIp", GlobalConfig.quoteServerIp);
        ed.putString("quotePort", GlobalConfig.tradeAccount);

        ed.commit();
    }
}
