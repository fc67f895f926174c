/*
 * Loads and saves the trade module's settings in the private SharedPreferences file trade129.
 * Besides this class's own fields, load() and save() also move three static GlobalConfig values
 * through the same file, under the keys ShowRisk, m_firstShowRisk and SettleInfo. Loading
 * therefore overwrites those shared values for every reader of GlobalConfig.
 */
package com.auth.login;

import android.content.SharedPreferences;
import com.brilaria.config.GlobalConfig;

/**
 * 交易模块配置信息的存取
 */

public final class TradeSettings {

  /**
   * These values hold only until load(). For missing keys, load() uses its own fallbacks, which
   * differ here for SaveTrade (0), m_iTradeSel (1) and m_bAddWarnMsg (true).
   */
  public TradeSettings(AppSettings host) {
    this.host = host;
    this.prefsName = "trade129";

    this.saveTrade = 1;
    this.conTrade = 0;
    this.tradePwd = "";
    this.tradeOk = 1;
    this.modifyPrice = 0;
    this.entrustNumber = 1;// 下单功能配置的总手
    this.entrustPrice = "1";// 下单功能配置的当前价
    this.tradeSel = 0;
    this.addWarnMsg = false;
    this.addToWatchlist = 0;
    this.refreshAfterOrder = 1;
  }

  public final void load() {
    SharedPreferences sp = host.context.getSharedPreferences(prefsName, 0);
    this.saveTrade = sp.getInt("SaveTrade", 0);
    this.conTrade = sp.getInt("ConTrade", 0);
    GlobalConfig.holdDataCount = sp.getInt("ShowRisk", 0);
    GlobalConfig.withdrawDataCount = sp
        .getInt("m_firstShowRisk", 0);
    // SettleInfo falls back to 1, while the other two GlobalConfig counts fall back to 0.
    GlobalConfig.selectedTabIndex = sp.getInt("SettleInfo", 1);
    this.tradePwd = sp.getString("tradePwd", "");
    this.tradeOk = sp.getInt("TradeOK", 1);
    this.modifyPrice = sp.getInt("m_iTradeModifyPrice", 0);
    this.entrustNumber = sp.getInt("EntrustNumber", 1);
    this.entrustPrice = sp.getString("m_iEntrustPrice", "1");
    this.tradeSel = sp.getInt("m_iTradeSel", 1);
    this.addWarnMsg = sp.getBoolean("m_bAddWarnMsg", true);
    this.addToWatchlist = sp.getInt("m_iAddToSelf", 0);
    this.refreshAfterOrder = sp.getInt("m_iRefreshAfterOrder", 1);
  }

  public final void save() {
    SharedPreferences.Editor edt = host.context.getSharedPreferences(
        prefsName, 0).edit();
    edt.putInt("SaveTrade", this.saveTrade);
    edt.putInt("ConTrade", this.conTrade);
    // The GlobalConfig values are read at save time, so any changes made elsewhere since load()
    // are persisted as well.
    edt.putInt("ShowRisk", GlobalConfig.holdDataCount);
    edt.putInt("m_firstShowRisk", GlobalConfig.withdrawDataCount);
    edt.putInt("SettleInfo", GlobalConfig.selectedTabIndex);
    // tradePwd is written whatever saveTrade holds; save() does not consult that flag.
    edt.putString("tradePwd", this.tradePwd);
    edt.putInt("TradeOK", this.tradeOk);
    edt.putInt("m_iTradeModifyPrice", this.modifyPrice);
    edt.putInt("EntrustNumber", this.entrustNumber);
    edt.putString("m_iEntrustPrice", this.entrustPrice);
    edt.putInt("m_iTradeSel", this.tradeSel);
    edt.putBoolean("m_bAddWarnMsg", this.addWarnMsg);
    edt.putInt("m_iAddToSelf", this.addToWatchlist);
    edt.putInt("m_iRefreshAfterOrder", this.refreshAfterOrder);
    edt.commit();
  }

  final AppSettings host; // 指向配置管理类的引用
  private String prefsName; // 键名前缀-属性名
  public int saveTrade; // 是否保存交易密码
  public int conTrade; // 是否跟随交易服务器
  public String tradePwd; // 交易密码
  public int tradeOk; // 是否二次确认交易
  public int modifyPrice; // 是否修改现价
  public int entrustNumber; // 下单功能配置的总手
  public String entrustPrice; // 下单功能配置的当前价
  public int tradeSel; // 下单功能配置的V点 当前价 交易确认 V点交易指令
  public boolean addWarnMsg; // 警告信息是否被添加
  public int addToWatchlist; // 下单项是否加入自选
  public int refreshAfterOrder; // 下单后是否刷新

}
