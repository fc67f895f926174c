/*
 * Runs the main market screen: it hosts MainPageFragment and, on the first creation in a process,
 * does one-time startup work. That work stores a first-login flag, calls restartApp when JMain has
 * no instance, and starts SuspendService. A push launch then opens the message page; a normal
 * launch instead sends a broadcast, runs StartupTask, and shows the renewal reminder or else runs
 * the upgrade check, which falls through to checkNotices when no upgrade dialog is shown. Menu
 * codes are forwarded to the fragment, and DisplayConfig's menuActive follows this activity's
 * create and destroy.
 */
package com.lorsaren.market;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.log.Log2;
import app.device.DeviceChannel;
import app.prefs.OrgPrefs;
import app.util.AndroidUtils;
import app.util.CommonUtils;

import com.brilaria.config.GlobalConfig;
import com.auth.login.MarketSettings;
import com.auth.login.ReminderSettings;
import com.game.net.records.LoginResponse;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.JMain;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;
import com.lorsaren.fragment.MainPageFragment;
import com.lorsaren.fragment.InfoContentDbHelper;
import com.lorsaren.service.PushBundle;
import com.lorsaren.service.SuspendService;
import com.lorsaren.system.JQuoteChildSetUp;
import com.lorsaren.system.UpgradeDownloading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TestMainActivity extends CommonActivity{
	
	private PushBundle pushInfo;
	
	/**启动时主程序实例是否为空*/
	private boolean initPending = false;
	
	private MainPageFragment mainFragment;
	
	
	 /**
	  * This flag is static, so the startup block in onCreate runs once per process, and onCreate
	  * clears it at the end of that block.
	  */
	 public static boolean firstLaunch = true;
	
	Dialog reminderDialog;
	
	private int daysLeft = 0;//到期剩余天数
	
	/**
	 * Shows a non-cancelable renewal dialog and returns true when the account expires within 8
	 * days or has already expired. It returns false with no UI when retryAttempts is 0 or the
	 * condition fails. A daysLeftText that does not parse counts as 8, which never opens the
	 * dialog.
	 */
	private boolean showRenewReminder() {
		
		if(GlobalConfig.retryAttempts == 0){
			return false;
		}
		
		try {
			daysLeft = Integer.parseInt(session.reminderInfo.daysLeftText);
		} catch (Exception e) {
			daysLeft = 8;
		}
		
		ReminderSettings settings = GlobalConfig.getTradeClient().reminderSettings;
		Calendar cal = Calendar.getInstance();
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);
		
		// noMoreRemindToday is reset when the stored reminderDay differs from today's day of
		// month, so a checked box only silences that day.
		if(currentDay != settings.reminderDay){
			settings.noMoreRemindToday = 0;
		}
		
		/** 未勾选今日不再提示且剩余天数小于8时显示续费提示 */
		if((!GlobalConfig.isConnected || settings.noMoreRemindToday == 0) && daysLeft < 8){
			
			reminderDialog = new Dialog(this, R.style.MyDialog);
			String renewUrl = session.reminderInfo.renewUrl;
			String accountName = session.reminderInfo.accountName;
			String expireDate = session.reminderInfo.expireDate;
			

			View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_exreminder, null);
			TextView reminderView = (TextView) dialogView.findViewById(R.id.tvremider);
			Button renewButton = (Button) dialogView.findViewById(R.id.btnReminderRenew);
			CheckBox dontRemind = (CheckBox) dialogView.findViewById(R.id.cbNoMoreReminder);
			Button okButton = (Button) dialogView.findViewById(R.id.btnreminderok);
			
			// The dialog width is fixed at 300 dp converted to pixels, and the height wraps its
			// content.
			int width = dpToPx(300);
			reminderDialog.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			reminderDialog.setCancelable(false);
			reminderDialog.show();
			
			okButton.setOnClickListener(new CheckBoxClickListener(this, dontRemind));
			
			renewButton.setOnClickListener(new DialClickListener(this, renewUrl));
			
			if( daysLeft >= 0){	// 8天内快到期
				reminderView.setText(GlobalConfig.buildExpiringSoonNotice(Integer.toString(daysLeft), CommonUtils.formatChineseDate(expireDate), accountName, renewUrl));
			} else {			// 已到期
				reminderView.setText(GlobalConfig.buildAccountExpiredNotice(accountName, renewUrl));
			}
			// An empty renewUrl disables the renew button.
			if(renewUrl.equals(""))
				renewButton.setEnabled(false);

			return true; 
		}
		return false;
	}
	
	
	/**
	 * Shows the upgrade dialog and returns true only when upgradeFlag is "1", showGoUp is 0 and
	 * isVersionGreater holds for codeText and latestVersion. Otherwise it runs checkNotices and
	 * returns false.
	 */
	final boolean checkUpgrade() {
	
		boolean b = true;
		String latestVersion = getSessionHelper().getChannel().getSession().getUserInfo().latestVersion;
		if(session.upgradeFlag.equals("1") && GlobalConfig.getTradeClient().marketSettings.showGoUp == 0
				&& CommonUtils.isVersionGreater(QueryConfig.codeText,latestVersion)){
			
			String mesg = getResources().getString(R.string.upgrade_latest_version);
			DeviceChannel device = getSessionHelper().getChannel();
			latestVersion = device.getSession().getUserInfo().latestVersion;
			new AlertDialog.Builder(this).setIcon(null).setTitle(String.format(mesg,latestVersion)).setMessage(device.getSession().getName())
			.setNegativeButton(R.string.upgrade_now, new UpgradeClickListener(this))
			.setPositiveButton(R.string.show_next_time, new ConfirmClickListener3(this))
			.setOnCancelListener(new CancelListener(this)).show();
		} else {
			b = false;
			checkNotices();
		}
		return b;
	}
	
	/**
	 * Notices are shown first when the session's orgId differs from the stored one and unread
	 * notices exist. Failing that, they are shown on a version change after an earlier launch, or
	 * when new unread notices exist and no restart was needed. In every case notice state is saved
	 * and the current version becomes lastVersion, so one version change shows notices only once.
	 */
	final void checkNotices() {
		boolean showed = false;

		MarketSettings settings = GlobalConfig.getTradeClient().marketSettings;
		String lastVersion = settings.lastVersion;
		String curVersion = getResources().getString(R.string.app_version).trim();
		
		NoticeManager manager = new NoticeManager(this);
		manager.setNotices(getNoticeList());
		// A null or empty lastVersion marks a first launch, which turns off the version-change
		// path.
		boolean updated = (lastVersion != null && !"".equals(lastVersion));	// 不是第一次启动
		boolean versionChanged = !curVersion.equals(lastVersion);
		boolean hasNew = manager.hasNewNotices(), hasNotice = manager.hasUnread();
		boolean hasNewUnread = hasNew && hasNotice;
		Log2.debugLogger.debug("有新公告：" + hasNew + " && 有公告：" + hasNotice);

		
		LoginResponse session = getSessionHelper().getChannel().getSession().getUserInfo();
		if(session != null){
			OrgPrefs orgPreferences = new OrgPrefs(this);
			/** 分组变化且有公告时显示公告 */
			if(session.orgId != orgPreferences.orgId && hasNotice){
				manager.show();
				showed = true;
			}
			// orgId is stored on every call, so the org-change path fires once for each change.
			orgPreferences.orgId = session.orgId;
			orgPreferences.save();
		}
		
		if(!showed && (updated && versionChanged || hasNewUnread && !initPending)){
			manager.show();
		}
		manager.saveNotices();
		settings.lastVersion = curVersion;
		settings.save();
	}
	
	
	/**
	 * Never returns null: a missing list becomes an empty one, so callers can call size()
	 * directly.
	 */
	private static List getNoticeList() {
		List list = getSessionHelper().getChannel().getSession().getItems();
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	/** 允许下载时打开升级下载页面 */
	static void openUpgradeDownload(TestMainActivity activity, String url) {
		if (activity.session.downloadEnabled) {
			Intent intent = new Intent();
			intent.setClass(activity, UpgradeDownloading.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Packs the push fields into a Bundle under fixed keys (title, context, iType, info_id,
	 * info_type, create_time, titles, content) and starts cls, which must read the same keys.
	 */
	private void openInfoPage(Class cls,String action,String category,int iType,String id, String InfoTitle, String createTime ,String titles,String content){
		Notifier.showMessageRes(87);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", action);
		bundle.putString("context", category);
		bundle.putInt("iType",iType);
		bundle.putString("info_id", id);
		bundle.putString("info_type", InfoTitle);
		bundle.putString("create_time", createTime);
		bundle.putString("titles", titles);
		bundle.putString("content", content);
		intent.putExtras(bundle);
		intent.setClass(this, cls);
		startActivity(intent);
		
	}
	
	
	@Override
	protected final View getCustomView() {
		return customView;
	}

	@Override
	public final void startActivityAndFinish(Class cls) {
		Intent i = new Intent();
		i.setClass(this, cls);
		startActivity(i);
	}

	@Override
	public final void startActivityWithType(Class cls, int type) {
		Notifier.showMessageRes(87);
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("iType", type);
		i.putExtras(bundle);
		i.setClass(this, cls);
		startActivity(i);
	}
	
	
	@Override
	public final void handleMenuCode(int menuCode) {
		// The base class handles the code first, and the fragment then receives it together with
		// pendingTitle.
		super.handleMenuCode(menuCode);
		if(mainFragment!=null){
			mainFragment.onMessage(pendingTitle,menuCode);
		}
	}
	
	@Override
	protected final void onCleanup() {
		new InfoContentDbHelper(this).clearContents();
	}

	/**标题风格*/
	@Override
	protected final void onStateRefresh(int state) {
		// Home title bar: the notification, setup and app-name title buttons are shown and all
		// others are hidden, whatever state is passed.
		notificationButton.setVisibility(View.VISIBLE);
		systemSetupButton.setVisibility(View.VISIBLE);
		longTitleButton.setVisibility(View.VISIBLE);
		longTitleButton.setText(R.string.app_name);
		customTitleNameButton.setVisibility(View.GONE);
		dropDownButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		returnButton.setVisibility(View.GONE);
		tradeButton.setVisibility(View.GONE);
	
	}
	
	@Override
	public final void initContentView(){
		// 设置内容视图
		this.setContentView(R.layout.layout_market);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 首屏的启动类型
		session.viewFlags = 36864;
		
		customView = findViewById(R.id.mainContainer);
		mainFragment = (MainPageFragment) getSupportFragmentManager().findFragmentById(R.id.mainFragment);
		
		// 获取推送信息
		pushInfo = new PushBundle(getIntent().getExtras());
		
		if (firstLaunch) {
			// 保存启动标记到共享配置
			SharedPreferences.Editor prefs = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
			prefs.putBoolean("FirstLogin", true);
			prefs.commit();

				// With no JMain instance, initPending makes checkNotices skip the new-unread path,
				// and restartApp is called.
				if (JMain.instance == null) {
					initPending = true;
					restartApp();
				}
				savePushToken(); // 保存推送token

				// 启动服务
				startService(new Intent(this, SuspendService.class));

				if (SuspendService.instance != null) {
					SuspendService.instance.refreshNotifications();
				} 

			// 检查推送启动/做推送相应的逻辑处理
			if ("service".equals(pushInfo.getStartFlag())&&!AndroidUtils.showWarningIfNeeded(this)) {
				if("1".equals(pushInfo.getInfoType())){
					this.openInfoPage(JQuoteToMC.class, "", "", 1, pushInfo.getInfoId(),pushInfo.getInfoType(),pushInfo.getCreateTime(),pushInfo.getTitles(),pushInfo.getContent());
					Log2.debugLogger.debugWithTag("TestMainActivity", "to JQuoteToMC 预警中心");
				}else{
					this.openInfoPage(JQuoteToMC.class, "", "", 2, pushInfo.getInfoId(),pushInfo.getInfoType(),pushInfo.getCreateTime(),pushInfo.getTitles(),pushInfo.getContent());
					Log2.debugLogger.debugWithTag("TestMainActivity", "to JQuoteToMC 消息中心");
				}
			} else {
				sendBroadcast(new Intent(getPackageName() + ".action.STARANANOTHERTPUSHMESSAGE"));
				
				SharedPreferences.Editor sharePrefs = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
				sharePrefs.putBoolean( "first", false);
				sharePrefs.commit();// 执行提交
				new StartupTask(this, (byte) 0).execute(new Void[0]);
				
				if (session.upgradeVisible) {
					session.setUpgradeVisible(true);
				}
				
				if(!"service".equals(pushInfo.getStartFlag()) && !showRenewReminder()){			// 不是从推送进来且未显示续费提示时检查升级
					checkUpgrade();
				}
			}

			// This runs for both push and normal launches. Clearing firstLaunch afterwards makes
			// later onCreate calls skip the whole block.
			DisplayConfig.updateContractList(this, session);
			firstLaunch = false;
		}
		// menuActive is turned on here and off in onDestroy, so it follows the life of this
		// activity.
		DisplayConfig.instance.menuActive = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DisplayConfig.instance.menuActive = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (session.viewFlags == 36864) {
			setTitle(R.string.app_name);
		}
	}
   //TitleButton

	@Override
	protected final void onTitleTrade() {
		MenuActionHandler.getInstance().handleMenuAction(this, 400);
	}
	
	@Override
	protected final void onTitleNotification() {
		NoticeManager manager = new NoticeManager(this);
		List notices = getNoticeList();
		manager.setNotices(notices);
		// Notices are shown only when the list is non-empty and some are unread. Otherwise the
		// notice_nothing text is shown.
		if(getNoticeList().size()>0 && manager.hasUnread()){
			manager.show();
		}else{
			Notifier.showMessage(getResources().getText(R.string.notice_nothing).toString());
		}
	}

	@Override
	protected final void onTitleSystemSetup() {
		startActivityAndFinish(JQuoteChildSetUp.class);

	}

}
