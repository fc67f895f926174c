/*
 * Saves and restores one trade login ID and password as strings in a private SharedPreferences
 * file, named tradeaccount129 unless setSuffix renames it.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 交易登陆帐户信息的存取
 */

public final class TradeAccount {

  public String loginId; // 交易登陆帐号

  public TradeAccount(AppSettings host) {
    this.host = host;
    this.prefsName = "tradeaccount129";
    this.loginId = "";
    this.loginPassword = "";
  }

  public final void load() {
    SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
    this.loginId = sp.getString("TradeLoginID", "");
    this.loginPassword = sp.getString("TradeLoginPW", "");
  }

  public final void setSuffix(String suffix) {
    // Renaming happens only while the default name is in place, e.g. suffix 7 gives tradeaccount7
    // and later calls keep that name; call it before load() and save() so both use the same file.
    if (prefsName.equals("tradeaccount129")) {
      prefsName = new StringBuilder("tradeaccount").append(suffix).toString();
    }
  }

  public final void save() {
    SharedPreferences.Editor edt = host.context.getSharedPreferences(
        prefsName, 0).edit();

    edt.putString("TradeLoginID", this.loginId);
    edt.putString("TradeLoginPW", this.loginPassword);
    edt.commit();
  }

  final AppSettings host;
  private String prefsName; // 键名前缀

  public String loginPassword; // 交易登陆密码

}
