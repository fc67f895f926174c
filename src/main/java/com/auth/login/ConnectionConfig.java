/*
 * Holds one trade login server entry (name, ip, port) and persists it in a private
 * SharedPreferences file whose name is set by setSuffix(). setSuffix must run before load() or
 * save() so they pick that file. The connected flag lives only in memory and is never stored.
 */
package com.auth.login;

import android.content.SharedPreferences;

/**
 * 登陆模块连接配置信息的存取
 */

public final class ConnectionConfig {

  public ConnectionConfig(AppSettings host) {
    this.host = host;
    this.prefsName = "";
    this.name = "";
    this.ip = "";
    this.port = "";
    this.connected = false;
  }

  public final void reset() {
    this.name = "";
    this.ip = "";
    this.port = "";
    this.connected = false;
    // The cleared strings are persisted at once, overwriting the stored server entry.
    save();
  }

  final AppSettings host;
  private String prefsName;// 键名前缀-属性名

  public String name; // 服务器名
  public String ip; // ip
  public String port; // 端口号
  public boolean connected;// 连接上一次任务是否是连接

  public final void setSuffix(String suffix) {
    // Only the first call names the file, e.g. suffix 2 gives tradeLogin2; later calls see a
    // non-empty name and do nothing.
    if (prefsName.equals("")) {
      prefsName = new StringBuilder("tradeLogin").append(suffix).toString();
    }
  }

  public final void load() {
    SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
    this.name = sp.getString("ConTradeName", "");
    this.ip = sp.getString("ConTradeIP", "");
    this.port = sp.getString("ConTradePort", "");
  }

  public final void save() {
    SharedPreferences.Editor edt = host.context.getSharedPreferences(
        prefsName, 0).edit();
    edt.putString("ConTradeName", this.name); // 写入服务器名
    edt.putString("ConTradeIP", this.ip);
    edt.putString("ConTradePort", this.port);
    edt.commit();
  }
}
