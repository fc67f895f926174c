/*
 * Base for the app's screens: each instance adds itself to a static list and becomes the current
 * activity, and the lifecycle hooks point shared globals such as Notifier.activity and
 * DialogHelper's context at the screen in front. While the app is not in the foreground, the
 * deferUntilReady methods queue PendingMessage entries, and onResume starts a one-second Timer
 * with a MessageQueueTask whenever that queue is non-empty. Text and codes reach the UI through
 * messageHandler, with the text stored in pendingTitle or pendingContext first. exitWithCleanup
 * handles push-related state when pushSwitch is 0, closes the connection, folds traffic stats,
 * runs onCleanup, then finishes every listed activity before posting a final runnable.
 */
package com.lorsaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.device.DeviceProvider;
import app.prefs.LeftAppPrefs;
import app.util.AndroidUtils;
import app.util.CommonUtils;
import com.grid.db.DataDbHelper;
import com.auth.login.AppConfig;
import com.auth.login.TradeConstants;
import com.auth.login.TrafficStatsSettings;
import com.game.net.records.MessageInfo;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.ProgressHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.market.JQuoteMessageDialog;
import com.lorsaren.service.SuspendService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

public abstract class AbstractActivity extends FragmentActivity
{
  /**
   * Static, so it holds whichever instance was created or resumed last; the constructor and
   * onResume both set it.
   */
  public static Activity currentActivity;
  /**
   * Raw list of live instances: the constructor appends, onDestroy removes, and exitWithCleanup
   * finishes each one left.
   */
  protected static ArrayList activityStack;
  /**
   * One ServiceHolder for the whole process, shared by every subclass through getSessionHelper.
   */
  private static final DeviceProvider sessionHelper = new ServiceHolder();
  private int codeRows = 0;
  /**
   * Set true at the end of showLoading and false at the end of hideLoading, even when adding or
   * removing the bar threw.
   */
  private boolean loadingShown = false;
  /**
   * refreshTask and refreshTimer are created together in onResume and dropped together by
   * cancelRefreshTimer.
   */
  public MessageQueueTask refreshTask;
  public Timer refreshTimer;
  /**
   * PendingMessage entries queued by the deferUntilReady methods while the app is not in the
   * foreground.
   */
  public LinkedList pendingTasks;
  /**
   * postMessage and postTitle store text here before sending to the handler; showDialogFor and
   * handleAction read pendingTitle.
   */
  public String pendingTitle = "";
  public int pendingType = 0;
  public String pendingContext = "";
  protected final Handler messageHandler = new ActivityMessageHandler(this);
  /**
   * Null until showLoading adds it to the window, and null again after hideLoading removes it.
   */
  ProgressBar loadingBar = null;

  /**
   * Each new instance becomes the current activity and is appended to a static list until it is
   * destroyed, so exitWithCleanup can finish every activity still alive.
   */
  public AbstractActivity()
  {
    // The constructor runs before onCreate, so these globals point at the new screen before it is
    // shown.
    Notifier.activity = this;
    currentActivity = this;
    this.pendingTasks = new LinkedList();
    if (activityStack == null)
      activityStack = new ArrayList();
    activityStack.add(this);
  }

  /**
   * Does nothing when no traffic settings exist; otherwise adds the session counters into their
   * history totals and adds elapsed online time.
   */
  public static void accumulateStats()
  {
    long l1 = 0L;
    if (GlobalConfig.getTradeClient().trafficStatsSettings != null)
    {
      // The session counts are added here but not zeroed in this method.
      GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsHistory += GlobalConfig.getTradeClient().trafficStatsSettings.sendGprsCount;
      GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsHistory += GlobalConfig.getTradeClient().trafficStatsSettings.receiveGprsCount;
      GlobalConfig.getTradeClient().trafficStatsSettings.sendDataHistory += GlobalConfig.getTradeClient().trafficStatsSettings.sendDataCount;
      GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataHistory += GlobalConfig.getTradeClient().trafficStatsSettings.receiveDataCount;
      GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionHistory += GlobalConfig.getTradeClient().trafficStatsSettings.disconnectionCount;
      long l2 = CommonUtils.getServerTime();
      long l3 = l2 - GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused;
      // The first call only records the start time; later calls add the elapsed time.
      if (GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused == 0L)
        GlobalConfig.getTradeClient().trafficStatsSettings.historyUnused = l2;
      else
        l1 = l3;
      TrafficStatsSettings localTrafficStatsSettings = GlobalConfig.getTradeClient().trafficStatsSettings;
      // Example: with historyUnused 1000, a call at server time 4000 adds 3000; historyUnused is
      // not moved here, so each later call adds the time since that first start.
      localTrafficStatsSettings.historyOnlineTime = (l1 + localTrafficStatsSettings.historyOnlineTime);
      GlobalConfig.getTradeClient().trafficStatsSettings.accumulate(0, 0, 0, 0, 0, true);
    }
  }

  /**
   * Runs AppConfig.shutdown, then kills this process without waiting for any activity callbacks.
   */
  public static void exitApp()
  {
    AppConfig.shutdown();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }

  public static DeviceProvider getSessionHelper()
  {
    return sessionHelper;
  }

  private void stopSuspendService()
  {
    stopService(new Intent(this, SuspendService.class));
  }

  /**
   * Stores density and screen size in QueryConfig, then derives how many code rows and columns
   * fit. Example: height 1280, bars totalling 200, codeSize plus codeWidth 80, codeGap 5 and the
   * default padding 35 give a pitch of 40 and (1280-80-200)/40 = 25 rows.
   */
  public final void computeLayoutMetrics()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    QueryConfig.codeScale = localDisplayMetrics.density;
    QueryConfig.screenWidth = localDisplayMetrics.widthPixels;
    QueryConfig.screenHeight = localDisplayMetrics.heightPixels;
    QueryConfig.contentHeight = (QueryConfig.screenHeight - QueryConfig.topBarHeight - QueryConfig.bottomBarHeight);
    int i = QueryConfig.codeGap + getRowPadding();
    this.codeRows = ((QueryConfig.screenHeight - QueryConfig.codeSize - QueryConfig.codeWidth - QueryConfig.bottomBarHeight - QueryConfig.topBarHeight) / i);
    int j = this.codeRows;
    int k = QueryConfig.codeRowCount;
    // Subclasses returning false keep the existing global row count; codeRows is still updated.
    if (shouldAdjustRows())
      QueryConfig.codeRowCount = this.codeRows;
    Log.d("AbstractActivity", this.codeRows + "/" + QueryConfig.codeRowCount);
    // Uses the longer screen side, so the column count is the same in portrait and landscape.
    QueryConfig.codeColumnCount = ((QueryConfig.screenWidth > QueryConfig.screenHeight ? QueryConfig.screenWidth : QueryConfig.screenHeight) - QueryConfig.codeSize - QueryConfig.codeWidth - QueryConfig.bottomBarHeight - QueryConfig.topBarHeight) / i;
  }

  /**
   * Only codes 2 and 424 open JQuoteMessageDialog; 424 also passes pendingTitle as the title with
   * an empty context, and any other code does nothing.
   */
  public void showDialogFor(int paramInt)
  {
    if (paramInt == 2)
    {
      startActivityWithType(JQuoteMessageDialog.class, paramInt);
      return;
    }
    if (paramInt == 424)
      startActivityWithMessage(JQuoteMessageDialog.class, this.pendingTitle, "", paramInt);
  }

  public final void showExitDialog(Context paramContext)
  {
    // The push alias is cleared before the dialog appears, so it stays cleared even if the user
    // cancels.
    if ((GlobalConfig.getTradeClient().marketSettings.pushSwitch == 0) && (GlobalConfig.getTradeClient().marketSettings.pushEnabled > 0))
      AppConfig.getInstance().setPushAlias("");
    new AlertDialog.Builder(paramContext).setTitle(R.string.app_name).setIcon(null).setMessage("您确定退出吗？").setNegativeButton("取消", new DialogCancelClickListener(this)).setPositiveButton("确定", new DialogConfirmClickListener(this)).setOnCancelListener(new DialogCancelListener(this)).show();
  }

  /**
   * In the background the code is only queued. In the foreground the dialog shows only while
   * showChart is true, and clearing it makes later calls skip the dialog until something sets it
   * again.
   */
  public final void handleDisconnect(Context paramContext, int paramInt)
  {
    if ((!deferUntilReadyWithCode(paramInt)) && (DisplayConfig.instance.showChart))
    {
      DisplayConfig.instance.showChart = false;
      DialogHelper.showDisconnectDialog(paramContext);
      AppConfig.getInstance().reconnectState = 0;
    }
  }

  public void startActivityAndFinish(Class paramClass)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this, paramClass);
    startActivity(localIntent);
    finish();
  }

  public void startActivityWithType(Class paramClass, int paramInt)
  {
    // Any progress indicator is dismissed before the new screen starts; the type travels in the
    // extras under iType.
    ProgressHelper.dismissProgress();
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putInt("iType", paramInt);
    localIntent.putExtras(localBundle);
    localIntent.setClass(this, paramClass);
    startActivity(localIntent);
  }

  public void startActivityWithMessage(Class paramClass, String paramString1, String paramString2, int paramInt)
  {
    ProgressHelper.dismissProgress();
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    localBundle.putString("title", paramString1);
    localBundle.putString("context", paramString2);
    localBundle.putInt("iType", paramInt);
    localIntent.putExtras(localBundle);
    localIntent.setClass(this, paramClass);
    startActivity(localIntent);
  }

  public void handleAction(String paramString)
  {
    // Shows pendingTitle, the text last stored by postTitle or by postMessage with a code other
    // than 49.
    DialogHelper.showTradeServerAlert(this, this.pendingTitle);
  }

  /**
   * Code 49 routes the text to pendingContext and every other code to pendingTitle, stored before
   * sending so the handler finds it. Example: postMessage("x", 49) sends arg1 49 with
   * pendingContext "x".
   */
  public final void postMessage(String paramString, int paramInt)
  {
    Message localMessage = new Message();
    localMessage.arg1 = paramInt;
    if (paramInt == 49)
      this.pendingContext = paramString;
    else
      this.pendingTitle = paramString;
    this.messageHandler.sendMessage(localMessage);
  }

  /**
   * Returns true and queues a PendingMessage with the code and text when the app is not in the
   * foreground; otherwise returns false and queues nothing, so callers act directly only on false.
   */
  public final boolean deferUntilReady(int paramInt, String paramString)
  {
    boolean bool;
    if (AndroidUtils.isAppInForeground(this))
      bool = false;
    else
      bool = true;
    if (bool)
      this.pendingTasks.add(new PendingMessage(this, paramInt, paramString));
    return bool;
  }

  /**
   * The first call creates the bar and adds it to the window; an existing bar is just made visible
   * unless already shown. Exceptions are printed and loadingShown is still set.
   */
  public void showLoading()
  {
    try
    {
      if (this.loadingBar == null)
      {
        this.loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        WindowManager localWindowManager = (WindowManager)getSystemService("window");
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-2, -2, 10, 10, 2, 40, 1);
        localWindowManager.addView(this.loadingBar, localLayoutParams);
      }
      else
      {
        // A held bar with loadingShown false occurs when hideLoading's removeView threw before the
        // bar was cleared.
        if (this.loadingShown)
          return;
        this.loadingBar.setVisibility(0);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.loadingShown = true;
  }

  public void postArg(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.arg1 = paramInt;
    localMessage.arg1 = paramInt;
    this.messageHandler.sendMessage(localMessage);
  }

  public final void postTitle(String paramString)
  {
    this.pendingTitle = paramString;
    Message localMessage = new Message();
    localMessage.arg1 = 0;
    this.messageHandler.sendMessage(localMessage);
  }

  public void hideLoading()
  {
    try
    {
      if ((this.loadingShown) && (this.loadingBar != null))
      {
        ((WindowManager)getSystemService("window")).removeView(this.loadingBar);
        this.loadingBar = null;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.loadingShown = false;
  }

  /**
   * Unlike the other post methods the value goes in what, with arg1 fixed at 1560.
   */
  public final void postWhat(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    localMessage.arg1 = 1560;
    this.messageHandler.sendMessage(localMessage);
  }

  /**
   * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at density 2.0, dpToPx(10) returns 20, and the cast
   * truncates fractions.
   */
  public final int dpToPx(int paramInt)
  {
    return (int)TypedValue.applyDimension(1, paramInt, getResources().getDisplayMetrics());
  }

  public final boolean isLoadingShown()
  {
    return this.loadingShown;
  }

  public final Handler getHandler()
  {
    return this.messageHandler;
  }

  /**
   * Menu code 870 opens the 424 dialog and 871 the 2 dialog; other codes are ignored.
   */
  public void handleMenuCode(int paramInt)
  {
    switch (paramInt)
    {
    case 870:
      showDialogFor(424);
      break;
    case 871:
      showDialogFor(2);
      break;
    default:
      break;
    }
  }

  /**
   * Timer.cancel drops any scheduled runs; clearing both fields lets onResume start a fresh timer,
   * and repeated calls do nothing.
   */
  public final void cancelRefreshTimer()
  {
    if (this.refreshTimer != null)
    {
      this.refreshTimer.cancel();
      this.refreshTimer = null;
      this.refreshTask = null;
    }
  }

  public final boolean deferUntilReadyWithCode(int paramInt)
  {
    boolean bool;
    if (AndroidUtils.isAppInForeground(this))
      bool = false;
    else
      bool = true;
    if (bool)
      this.pendingTasks.add(new PendingMessage(this, paramInt, ""));
    return bool;
  }

  public final void savePushToken()
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService("phone");
    // The identifier is looked up only while GlobalConfig.lastError is empty: the telephony device
    // id first, else the Wi-Fi MAC address.
    if ("".equals(GlobalConfig.lastError))
    {
      if (localTelephonyManager.getDeviceId() != null)
      {
        GlobalConfig.lastError = localTelephonyManager.getDeviceId();
      }
      else
      {
        WifiManager localWifiManager = (WifiManager)getSystemService("wifi");
        GlobalConfig.lastError = localWifiManager.getConnectionInfo().getMacAddress();
      }
    }
    // With an identifier and push enabled, it becomes the push alias and pushSwitchOn is committed
    // as true.
    if ((!"".equals(GlobalConfig.lastError)) && (GlobalConfig.getTradeClient().marketSettings.pushEnabled > 0))
    {
      AppConfig.getInstance().setPushAlias(GlobalConfig.lastError);
      SharedPreferences.Editor localEditor = getSharedPreferences("sharepreference", 0).edit();
      localEditor.putBoolean("pushSwitchOn", true);
      localEditor.commit();
    }
  }

  public final void showNoticeBar(int paramInt)
  {
    // Values outside 0..1 are stored as 0; for example 5 gives 0 and 1 gives 1.
    int j = (paramInt > 1) || (paramInt < 0) ? 0 : paramInt;
    LeftAppPrefs localLeftAppPrefs = new LeftAppPrefs(this);
    localLeftAppPrefs.setHasLeftApp(j);
    localLeftAppPrefs.save();
  }

  public void exitWithCleanup()
  {
    // With pushSwitch 0, stored messages are cleared, pushSwitchOn is committed false and the
    // service is stopped before the common shutdown steps.
    if (GlobalConfig.getTradeClient().marketSettings.pushSwitch == 0)
    {
      DataDbHelper.getInstance(this).clearAll();
      SharedPreferences.Editor localEditor = getSharedPreferences("sharepreference", 0).edit();
      localEditor.putBoolean("pushSwitchOn", false);
      localEditor.commit();
      stopSuspendService();
    }
    showNoticeBar(1);
    try
    {
      AppConfig.getInstance().connection.close();
    }
    catch (Exception localException)
    {
      // failures while closing on exit are ignored
    }
    sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));
    stopSuspendService();
    accumulateStats();
    onCleanup();
    // Finishes every activity not yet destroyed, then posts the final step so it runs after the
    // finish calls.
    for (AbstractActivity localActivity : (ArrayList<AbstractActivity>)activityStack)
      localActivity.finish();
    this.messageHandler.post(new ActivityStaticRunnable(this));
  }

  /**
   * Empty hook; subclass exit work placed here runs before every listed activity is finished.
   */
  protected void onCleanup()
  {
  }

  /**
   * Added to QueryConfig.codeGap to give the row pitch in computeLayoutMetrics.
   */
  protected int getRowPadding()
  {
    return 35;
  }

  protected boolean shouldAdjustRows()
  {
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Keeps the list to live instances so exitWithCleanup does not finish this one again.
    activityStack.remove(this);
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    Notifier.activity = this;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Paired with onResume, which sets it back to true.
    DisplayConfig.instance.showBorder = false;
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    sendBroadcast(new Intent(getPackageName() + ".action.RESUNE_FRONT"));
    // The clear-count broadcast, with iType 2, goes out when either hint is off.
    if ((GlobalConfig.getTradeClient().marketSettings.infoHint == 0) || (GlobalConfig.getTradeClient().marketSettings.warnHint == 0))
    {
      Intent localIntent = new Intent(getPackageName() + ".action.CLEAR_COUNT");
      localIntent.putExtra("iType", 2);
      sendBroadcast(localIntent);
    }
    Notifier.activity = this;
    DialogHelper.setAppContext(this);
    // Only the newest stored message decides: type 2 shows the 424 dialog when infoHint is 1,
    // clearing a set newMessage flag first; any other type shows the 2 dialog when warnHint is 1.
    if ((DataDbHelper.getInstance(this).queryAll().size() > 0) && (!TradeConstants.skipNotice))
    {
      if (((MessageInfo)DataDbHelper.getInstance(this).queryLatest().get(0)).type == 2)
      {
        if (GlobalConfig.getTradeClient().marketSettings.infoHint == 1)
        {
          if (GlobalConfig.getTradeClient().incomeInfoSettings.newMessage == 1)
          {
            GlobalConfig.getTradeClient().incomeInfoSettings.newMessage = 0;
            GlobalConfig.getTradeClient().incomeInfoSettings.save();
          }
          showDialogFor(424);
        }
      }
      else if (GlobalConfig.getTradeClient().marketSettings.warnHint == 1)
      {
        showDialogFor(2);
      }
    }
    // skipNotice suppresses the notice for one restart only.
    TradeConstants.skipNotice = false;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Notifier.activity = this;
    DialogHelper.setAppContext(this);
    GlobalConfig.initTradeClient(this);
    currentActivity = this;
    if (GlobalConfig.deviceId.equals(""))
      GlobalConfig.deviceId = getApplicationInfo().packageName;
    // Queued work starts a Timer running a MessageQueueTask every second after a one-second delay;
    // any earlier timer is cancelled first so only one runs.
    if (this.pendingTasks.size() > 0)
    {
      cancelRefreshTimer();
      this.refreshTimer = new Timer();
      this.refreshTask = new MessageQueueTask(this);
      this.refreshTimer.scheduleAtFixedRate(this.refreshTask, 1000L, 1000L);
    }
    DisplayConfig.instance.showBorder = true;
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    sendBroadcast(new Intent(getPackageName() + ".action.INTO_BACK"));
  }
}
