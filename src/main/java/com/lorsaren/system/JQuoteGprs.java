/*
 * Shows per-session and cumulative traffic, packet, online-time and disconnection figures kept in
 * the trade client's trafficStatsSettings, and lets them be reset. onCreate looks up the eight
 * text views and calls updateStats once. handleMenuCode calls updateStats again on code 38, the
 * same code stopSuspendService passes to Notifier.showMessageRes after zeroing the counters.
 * updateStats reads the shared settings and also writes them: it starts the online clock in
 * historyUnused when that is 0, and it may call stopSuspendService itself. Each line shows the
 * session value, then session plus history.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.game.net.records.SyncSettings;
import com.brilaria.config.DateTime;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;
import app.util.CommonUtils;

public class JQuoteGprs extends ActivityInterface
{

  /**
   * Static handle to the activity, assigned in onCreate; no shown code clears it.
   */
  public static JQuoteGprs instance=null;
  
  private TextView sendData=null;//发送流量
  private TextView receiveData=null;//接收流量
  private TextView sendPackage=null;//发送数据包
  private TextView receivePackage=null;//接收数据包
  private TextView historyStart=null;//历史开始时间
  private TextView currentOnline=null;//当前在线
  private TextView historyOnline=null;//历史在线
  private TextView totalDropLine=null;//总断线次数

  /**
   * Zeroes every session and history counter and sets the start time to SyncSettings.version. It
   * restarts the online clock base historyUnused at the current server time, calls accumulate with
   * zero deltas and a true flag, and shows message resource 38. It is static, so it runs without
   * an open activity; updateStats also calls it when the stored online days exceed the days since
   * the start time.
   */
  public static void stopSuspendService()
  {
    GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsCount=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsHistory=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsCount=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsHistory=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.sendDataCount=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.sendDataHistory=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataCount=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataHistory=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionCount=0;
    GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionHistory=0;
    // The start time is reset to SyncSettings.version, the same packed value updateStats falls
    // back to when historyStart is 0.
    GlobalConfig.getTradeClient().trafficStatsSettings.historyStart=SyncSettings.version;
    GlobalConfig.getTradeClient().trafficStatsSettings.historyOnlineTime=0L;
    GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused=
        CommonUtils.getServerTime();
    GlobalConfig.getTradeClient().trafficStatsSettings.accumulate(0, 0, 0, 0, 0, true);
    Notifier.showMessageRes(38);
  }

  /**
   * Fills every text view from trafficStatsSettings; must run after onCreate has looked up the views.
   */
  private void updateStats()
  {
    // Shifting right by 10 divides bytes by 1024 with truncation, e.g. 3000 bytes gives 2 kb.
    // Because + binds tighter than >>, the next line shifts the sum of history and session, not
    // the session count alone.
    int i=GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsCount >> 10;
    int j=GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsHistory
        + GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsCount >> 10;
    sendData.setText(i + "kb" + " / " + j + "kb");

    int k=GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsCount >> 10;
    int l=GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsCount
        + GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsHistory >> 10;
    receiveData.setText(k + "kb" + " / " + l + "kb");

    // Packet counts are shown raw: session first, then session plus history.
    int m=GlobalConfig.getTradeClient().trafficStatsSettings.sendDataCount;
    int n=GlobalConfig.getTradeClient().trafficStatsSettings.sendDataCount
        + GlobalConfig.getTradeClient().trafficStatsSettings.sendDataHistory;
    sendPackage.setText(m + " / " + n);

    int i1=GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataCount;
    int i2=GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataCount
        + GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataHistory;
    receivePackage.setText(i1 + " / " + i2);

    // A zero historyStart means no start time is stored, so the packed SyncSettings.version value
    // is shown instead.
    DateTime startDate=new DateTime();
    if (GlobalConfig.getTradeClient().trafficStatsSettings.historyStart == 0L)
    {
      startDate.setFromPacked(SyncSettings.version);
    }
    else
    {
      startDate.setFromPacked(GlobalConfig.getTradeClient().trafficStatsSettings.historyStart);
    }
    // Renders as year-MM-dd followed by formatTime's text, with month and day zero-padded to two
    // digits.
    historyStart.setText(new StringBuffer().append(startDate.year).append("-")
        .append(CommonUtils.padTwoDigits(startDate.month)).append("-")
        .append(CommonUtils.padTwoDigits(startDate.day)).append(" ")
        .append(startDate.formatTime()).toString());

    // Session online time is server time minus historyUnused, in milliseconds. A zero
    // historyUnused means the clock has not started, so the elapsed time counts as 0 and the clock
    // starts now.
    long now=CommonUtils.getServerTime();
    long l1=now
        - GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused;
    if (GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused == 0L)
    {
      l1=0;
      GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused=now;
    }
    // Splits milliseconds by 86,400,000, 3,600,000 and 60,000 into days, hours and minutes. For
    // example, 90,061,000 ms shows 1天1时1分 and the leftover second is dropped.
    long l2=l1 / 86400000;
    l1=l1 % 86400000;
    long l3=l1 / 3600000;
    l1=l1 % 3600000;
    long l4=l1 / 60000;
    currentOnline.setText(new StringBuffer().append(l2).append("天").append(l3)
        .append("时").append(l4).append("分").toString());

    // The elapsed time is taken again with a fresh server time; the cumulative figure is this
    // session's time added to historyOnlineTime.
    long historyNow=CommonUtils.getServerTime();
    long l5=historyNow
        - GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused;
    if (GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused == 0L)
    {
      l5=0;
      GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused=historyNow;
    }
    long total=GlobalConfig.getTradeClient().trafficStatsSettings.historyOnlineTime + l5;
    // A total smaller than l5 means historyOnlineTime was negative; it is then cleared and only the
    // session time is shown.
    if (total < l5)
    {
      if (GlobalConfig.getTradeClient().trafficStatsSettings.historyOnlineTime < 0)
      {
        GlobalConfig.getTradeClient().trafficStatsSettings.historyOnlineTime=0L;
      }
    }
    else
    {
      l5=total;
    }
    // Whole days online; integer division truncates, so 47 hours counts as 1 day.
    long l6=l5 / 86400000;

    long l9=l6;
    Boolean ifObtainRightTime = true;
    DateTime logindate = new DateTime();
	// The online days are checked against whole days since historyStart as stored, both truncated.
	// For example, 3 online days against a start 2.5 days back (2 whole days) triggers the reset.
	logindate.setFromPacked(GlobalConfig.getTradeClient().trafficStatsSettings.historyStart);
	long logindatetime = CommonUtils.parseServerTime(logindate);
    // more online days than days since the start time: statistics are reset
    if (l9 > (CommonUtils.getServerTime() - logindatetime)
		/ 86400000) {
		ifObtainRightTime = false;
	}
    String str="";
    
	// After a reset the history line is left empty. The lines filled earlier keep the values read
	// before stopSuspendService ran, while the disconnection line, read afterwards, shows the
	// zeroed counters.
	if (!ifObtainRightTime) {
		stopSuspendService();
		str = "";
	} else {
		// Formats the cumulative total l5 the same way as the session line.
		long l7 = l5 % 86400000;
		long l8 = l7 / 3600000;
		l7 %= 3600000;
		long l10 = l7 / 60000;
		str = new StringBuffer().append(l6).append("天").append(l8).append("时")
				.append(l10).append("分").toString();
	}
    historyOnline.setText(str);

    // Disconnections: the session count, then session plus history.
    int i3=GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionCount;
    int i4=GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionCount
        + GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionHistory;
    totalDropLine.setText(i3 + " / " + i4);
  }  

  @Override
  public final void handleMenuCode(int stateCode)
  {
    super.handleMenuCode(stateCode);
    switch (stateCode){
      case 80:
        // Code 80 shows the kicked dialog only when deferUntilReadyWithCode returns false for this
        // code.
        if (!deferUntilReadyWithCode(stateCode))
        {
          DialogHelper.showKickedDialog(JQuoteGprs.this);
        }
       break;
      case 38:
        // Code 38 recomputes every text and invalidates each view so it is redrawn with the new
        // values.
        updateStats();
        sendData.invalidate();
        receiveData.invalidate();
        sendPackage.invalidate();
        receivePackage.invalidate();
        historyStart.invalidate();
        currentOnline.invalidate();
        historyOnline.invalidate();
        totalDropLine.invalidate();
        break;
      default:
       break;
    }
  }
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_quotegprs);
    // Sets the shared GlobalConfig.selectedIndex to 4 each time the activity is created.
    GlobalConfig.selectedIndex=4;
    setTitle("流量统计（本次/历史）");
    instance=this;
    
    // All eight views must be found before updateStats runs, because it writes to each of them
    // without null checks.
    sendData=(TextView) findViewById(R.id.senddata);
    receiveData=(TextView) findViewById(R.id.receivedata);
    sendPackage=(TextView) findViewById(R.id.sendpackage);
    receivePackage=(TextView) findViewById(R.id.receivepackage);
    historyStart=(TextView) findViewById(R.id.historystart);
    currentOnline=(TextView) findViewById(R.id.currentonline);
    historyOnline=(TextView) findViewById(R.id.historyonline);
    totalDropLine=(TextView) findViewById(R.id.totledropline);
    updateStats();

    ((Button)findViewById(R.id.btngprsclear)).setOnClickListener(new GprsBackClickListener(this));
    ((Button)findViewById(R.id.btngprsback)).setOnClickListener(new GprsFinishClickListener(this));
	    }
	  
  protected void onRestart()
  {
    super.onRestart();
  }
}
