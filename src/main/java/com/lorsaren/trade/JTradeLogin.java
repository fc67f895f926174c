/*
 * Runs the trade login screen in one of two modes, chosen by the iType extra. Value 121 uses the
 * dialog layout and is the only mode that shows loading indicators; any other value uses the full
 * layout with a custom title bar. onCreate loads the per-user connection settings, then initViews
 * and initControls bind the widgets from shared GlobalConfig state, and onResume checks the saved
 * server against AppConfig's list. Login progress arrives as numeric codes in handleMenuCode,
 * which re-enables inputs, colors the tips line, saves login and connection state and moves on to
 * the next activity.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.auth.login.ConnectionConfig;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.TradeServerInfo;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.fasttrade.ConditionDeal;
import com.lorsaren.fasttrade.FastTrade;
import com.lorsaren.market.TradeServerSelectPage;

import java.util.Iterator;
import java.util.List;

public class JTradeLogin extends ActivityInterface {
	EditText loginName = null;
	EditText loginPassword = null;
	Button mButtonConfirm, backButton;
	Button serverButton = null;
	AppConfig tradeConfig;
	CheckBox autoSaveCheckBox = null;
	CheckBox saveSettlementCheckBox = null; // 保存结算单
	TextView tipsText = null;	
	EditText verificationCode;
	/**
	 * Holds the iType extra read in onCreate; 121 selects the dialog layout and gates the loading
	 * indicators, and it stays -1 until then.
	 */
	int type = -1;
	private String title;
	private Button mButtonCancel;
	private LinearLayout verificationlayout;
	
	MyPicture mp;
	boolean bConfigChanged = false;
	/**
	 * Code drawn by the picture view, kept across configuration changes so the rebuilt view shows
	 * the same code.
	 */
	String verificationCodeString=null;

	/**
	 * Drops focus first, then asks the input method service to hide the soft keyboard tied to this
	 * field's window.
	 */
	private void hideKeyboard(EditText editText) {
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Locks the text fields, server chooser, checkboxes and picture view; enableInputs reverses
	 * this.
	 */
	static void disableInputs(JTradeLogin login) {
		login.verificationCode.setEnabled(false);
		login.loginName.setEnabled(false);
		login.loginPassword.setEnabled(false);
		login.serverButton.setClickable(false);
		login.autoSaveCheckBox.setClickable(false);
		login.saveSettlementCheckBox.setClickable(false);
		login.mp.setClickable(false);
	}

	private void hideInputs() {
		hideKeyboard(loginName);
		hideKeyboard(loginPassword);
	}

	/**
	 * Looks up every widget again, so it must run after each setContentView.
	 */
	private void initViews() {
		loginName = (EditText) findViewById(R.id.loginName);
		loginPassword = (EditText) findViewById(R.id.loginPwd);
		mButtonConfirm = (Button) findViewById(R.id.btnLogin);
		backButton = (Button) findViewById(R.id.btnBack);	
		mp=(MyPicture) findViewById(R.id.mypicture);
		verificationCode=(EditText) findViewById(R.id.verification_code);
		tipsText = (TextView) findViewById(R.id.tvlogintrade);
		serverButton = (Button) findViewById(R.id.loginSpinnerServer);
		verificationlayout=(LinearLayout) findViewById(R.id.verificationlayout);
		// Reads the connection name loaded in onCreate; an empty name shows the placeholder text
		// instead.
		String serverName = GlobalConfig.getTradeClient().connectionConfig.name;
		if (serverName.equals(""))
			serverName = "请选择";
		// 验证码
		try {
			// The verification row is shown only when this string resource equals exactly "1"; any
			// other value, or a failure reading it, hides the row.
			String Flagcode=getString(R.string.verificationcode);
			if("1".equals(Flagcode)){
				verificationlayout.setVisibility(View.VISIBLE);
			}else{
				verificationlayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			verificationlayout.setVisibility(View.GONE);
		}
		serverButton.setText(serverName);
		mButtonCancel = (Button) findViewById(R.id.btnTradeCancel);
	}

	/**
	 * Needs initViews first, since it writes into loginName, loginPassword and serverButton.
	 */
	private void initControls() {
		int serverSize = 0;

		// 记住密码
		autoSaveCheckBox = (CheckBox) findViewById(R.id.cb_autosave);
		saveSettlementCheckBox = (CheckBox) findViewById(R.id.cb_saveJiesuan);

		// The suffix must be set before load so that the saved login status for this user id is
		// read.
		GlobalConfig.getTradeClient().loginStatus.setSuffix(GlobalConfig.getTradeClient().authStore.userId);
		GlobalConfig.getTradeClient().loginStatus.load();
		GlobalConfig.getTradeClient().stockSettingsStore.load();
		// A saveTrade of 0 ticks the remember box and keeps the stored login id; any other value
		// blanks the id, so the name field starts empty.
		if (GlobalConfig.getTradeClient().stockSettingsStore.saveTrade == 0) {
			autoSaveCheckBox.setChecked(true);
		} else {
			//是否显示上次登录成功的用户名；0：显示
			GlobalConfig.getTradeClient().loginStatus.loginId = "";
		}
		// The settlement box starts ticked only when the selected tab index is 0.
		saveSettlementCheckBox.setChecked(GlobalConfig.selectedTabIndex == 0);
		saveSettlementCheckBox.setOnCheckedChangeListener(new LoginCheckedChangeListener(this));
		loginName.setText(GlobalConfig.getTradeClient().loginStatus.loginId);
		loginPassword.setText("");// 每次密码都为空

		ArrayAdapter<String> serverAdapter = new ArrayAdapter<String>(JTradeLogin.this,android.R.layout.simple_spinner_item);
		// 设置列表显示样式
		serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
		//服务器
		if (tradeConfig.serverList != null)
			serverSize = tradeConfig.serverList.size();
		// Clamps the saved server index to the list's last position, e.g. three servers and
		// tradeSel 5 give 2; a null or empty list clamps it to -1.
		if (GlobalConfig.getTradeClient().stockSettingsStore.tradeSel > (serverSize - 1))
			GlobalConfig.getTradeClient().stockSettingsStore.tradeSel = serverSize - 1;
		serverButton.setOnClickListener(new LoginSubmitListener(this));
		mButtonConfirm.setOnClickListener(new LoginConfirmListener(this));	
		backButton.setOnClickListener(new LoginCancelListener(this));
		mButtonCancel.setOnClickListener(new LoginFinishListener(this));
	}

	/**
	 * Also makes the confirm button clickable again.
	 */
	final void enableInputs() {
		verificationCode.setEnabled(true);
		loginName.setEnabled(true);
		loginPassword.setEnabled(true);
		mButtonConfirm.setClickable(true);
		serverButton.setClickable(true);
		autoSaveCheckBox.setClickable(true);
		saveSettlementCheckBox.setClickable(true);
		mp.setClickable(true);
	}

	private static void saveCurrentServer() {
		ConnectionConfig serverConfig = GlobalConfig.getTradeClient().connectionConfig;
		TradeServerInfo serverInfo = new TradeServerInfo();
		serverInfo.name = serverConfig.name;
		serverInfo.setServerIp(serverConfig.ip);
		serverInfo.setServerPort(serverConfig.port);
	}

	final void setTipsNormal() {
		tipsText.setTextColor(getResources().getColor(R.color.trade_login_tips));
	}

	private void setTipsError() {
		tipsText.setTextColor(getResources().getColor(R.color.black_red));
	}

	@Override
	public final void startActivityAndFinish(Class cls){
		Notifier.postMessage(87);
        Bundle bundle = new Bundle();
        bundle.putString("title","1");
        bundle.putString("context","1");
        bundle.putInt("iType",-1000);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
	}

	@Override
	public final void startActivityWithMessage(Class cls, String messageTitle, String messageContext, int messageType){
		Notifier.postMessage(87);
        Bundle bundle = new Bundle();
        bundle.putString("title",messageTitle);
        bundle.putString("context",messageContext);
        bundle.putInt("iType",messageType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, cls);
        startActivity(intent);
        if (messageType != 424) {
        	finish();
        }
	}

	@Override
	public final void showLoading() {
		if (type == 121) {
			super.showLoading();
		}
	}

	@Override
	public final void hideLoading() {
		if (type == 121) {
			super.hideLoading();
		}
	}

	@Override
	public final void handleMenuCode(int i)
	{
		super.handleMenuCode(i);
		switch (i)
		{
		case 5:
			enableInputs();
			break;
		case 81:
			enableInputs();
			handleDisconnect(this, i);
			break;
		case 1110:
			DialogHelper.showAlert(this, "温馨提示", pendingTitle);
			break;
		case 1111:
			finish();
			break;
		// Saves the login status and connection config before leaving, so the next visit reloads
		// them.
		case 34821:
			GlobalConfig.isNewsEnabled = true;
			GlobalConfig.getTradeClient().loginStatus.save();
			saveCurrentServer();
			GlobalConfig.getTradeClient().connectionConfig.save();

			// 以对话框方式登录时
			if (type == 121) {
				// With title conditionDeal the screen moves on only if condition orders are
				// enabled, otherwise it stays open; any other title opens FastTrade with that
				// title.
				if (title.equals("conditionDeal")) {
					TradeManager tm = TradeManager.getInstance();
					boolean enable = tm.isConditionOrderEnabled(this);
					if (enable) {
						startActivityAndFinish(ConditionDeal.class);
					}
				} else {
					startActivityWithMessage(FastTrade.class, title, "", 0);
				}
			} else {
				// iType -1 is not 424, so this screen finishes after opening JTradeOrder.
				startActivityWithMessage(JTradeOrder.class, "","", -1);
			}

			break;

		case 34822:// 结算单成功返回时
			GlobalConfig.getTradeClient().loginStatus.save();
			saveCurrentServer();
			GlobalConfig.getTradeClient().connectionConfig.save();
			// The dialog heading is the settlement label alone when title is null or empty,
			// otherwise the label followed by title; type 1 also finishes this screen.
			if (title == null || title.equals(""))
				startActivityWithMessage(JDialog.class, "结算单", pendingTitle, 1);
			else
				startActivityWithMessage(JDialog.class, "结算单" + title, pendingTitle, 1);
			break;

		// Inputs are re-enabled even when the code is deferred; the alert, red tips and button
		// swap happen only when deferUntilReady returns false.
		case 34837:
			enableInputs();
			if (!deferUntilReady(i, pendingTitle))
			{
				GlobalConfig.isNewsEnabled = false;
				DialogHelper.showTradeServerAlert(this, pendingTitle);
				setTipsError();
				tipsText.setText("请设置网络");
				// In the full layout the back button is hidden and the confirm button shown,
				// leaving confirm as the visible one of the pair.
				if (type != 121) {
					backButton.setVisibility(View.GONE);
					mButtonConfirm.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 34838:
		case 34839:
			setTipsNormal();
			tipsText.setText(pendingTitle);
			break;
		// Unlike 34837, inputs are re-enabled only when the code is not deferred, and the tips
		// show pendingTitle.
		case 34840:
			if (!deferUntilReady(i, pendingTitle))
			{
				enableInputs();
				DialogHelper.showTradeServerAlert(this, pendingTitle);
				setTipsError();
				tipsText.setText(pendingTitle);
				if (type != 121) {
					backButton.setVisibility(View.GONE);
					mButtonConfirm.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void finish() {
		super.finish();
		hideInputs();
	}

	@Override
	public final void exitWithCleanup()
	{
		GlobalConfig.selectedIndex = 0;
		AppConfig.ClientSession.logout();
		finish();
	}


	/**
	 * Opens the server selection page without finishing, so this screen remains beneath it.
	 */
	public final void stopSuspendService()
	{
		Intent intent = new Intent(); 
		intent.setClass(this, TradeServerSelectPage.class);
		startActivity(intent);
	}

	@Override
	 public void onConfigurationChanged(Configuration newConfig)
	 {
	  super.onConfigurationChanged(newConfig);
	  hideInputs();
	  String tips = tipsText.getText().toString();
	  String user = loginName.getText().toString();
	  String pwd = loginPassword.getText().toString();
	  int btnLoginM = mButtonConfirm.getVisibility();
	  int btnBackM = backButton.getVisibility(); 
	  String verificationCodeS=verificationCode.getText().toString().trim();
	  boolean select = autoSaveCheckBox.isChecked();
	  String server = serverButton.getText().toString();
	  bConfigChanged = true;
	  // The picture code is captured the first time, or when the view reports getRefreshed() as 1;
	  // otherwise the earlier code is reused.
	  if(verificationCodeString==null || mp.getRefreshed()==1){
		  verificationCodeString = mp.getCode().toString();
	  }
	  if (type == 121) {
		  setContentView(R.layout.layout_dialog_trade_login);
	  } else {
		  setContentView(R.layout.layout_tradelogin);
	  }
	  initViews();
	  initControls();
	  
	  // Restoring must follow initControls, which resets the name to the stored login id and
	  // clears the password.
	  verificationCode.setText(verificationCodeS);
      mButtonConfirm.setVisibility(btnLoginM);
      backButton.setVisibility(btnBackM);   
      loginName.setText(user);     
      loginPassword.setText(pwd);     
      
      autoSaveCheckBox.setChecked(select);
      serverButton.setText(server);
      tipsText.setText(tips);
      
      //改变文本
      mp.setCode(verificationCodeString);
      //改变图片
	  mp.invalidate();
	 }
	
	@Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		  
		Bundle bundle=this.getIntent().getExtras();  
		title=bundle.getString("title");
		pendingTitle=bundle.getString("context");
		type = bundle.getInt("iType");
		// The theme and the custom title feature must be requested before content is set; mode 121
		// skips both.
		if (type != 121) {
			setTheme(R.style.MyTitleBackground);
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.onCreate(savedInstanceState);
		 
		tradeConfig = AppConfig.getInstance();
		// Loads the connection config for the current user id before initViews reads its name.
		GlobalConfig.getTradeClient().connectionConfig.setSuffix(GlobalConfig.getTradeClient().authStore.userId);
		GlobalConfig.getTradeClient().connectionConfig.load();
		
		if (type == 121) {
			setContentView(R.layout.layout_dialog_trade_login);
		} else {
			setContentView(R.layout.layout_tradelogin);
		}
	    
	 	initViews();
	 	initControls();
		//设置自定义标题栏
		if (type != 121) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_customtitle);
			Button tTitleTv = (Button)findViewById(R.id.btnCustomTitleName);
			tTitleTv.setText(R.string.logintitle);
			//设置返回按钮
			Button btnReturn = (Button)findViewById(R.id.btnTitleReturn);
			btnReturn.setOnClickListener(new LoginActionListener(this));	
			tTitleTv.setVisibility(View.VISIBLE);
			btnReturn.setVisibility(View.VISIBLE);
		}
		// Marks this screen in GlobalConfig, notifies any registered callback, and clears the
		// trade manager's logged-in state and flags.
		GlobalConfig.selectedIndex=9;
		GlobalConfig.isPushEnabled = true;
		TradeManager tm = TradeManager.getInstance();
		if (tm.callback != null) {
			tm.callback.postUpdate();
		}
		tm.isLoggedIn = false;
		tm.resetFlags();
		//设备id
		WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo thisWifi = wm.getConnectionInfo();
		String mid = thisWifi.getMacAddress();
		TradeManager.userAccount = mid;
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (4 == keyCode) {
			exitWithCleanup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String serverName = GlobalConfig.getTradeClient().connectionConfig.name;
		List servers = AppConfig.getInstance().serverList;
		// 已保存的服务器不在列表中时清除
		if (!serverName.equals("") && servers != null && !servers.isEmpty()) {
			boolean found = false;
			Iterator iterator = servers.iterator();
			while (iterator.hasNext()) {
				if (serverName.equals(((TradeServerInfo) iterator.next()).name)) {
					found = true;
					break;
				}
			}
			if (!found) {
				serverName = "";
				GlobalConfig.getTradeClient().connectionConfig.reset();
			}
		}
		if (serverName.equals("")) {
			if (servers != null && servers.size() > 0) {
				serverName = ((TradeServerInfo) servers.get(0)).name;
				TradeServerSelectPage.storeSelectedServer((TradeServerInfo) servers.get(0));
			} else {
				serverName = "请选择";
			}
		}
		serverButton.setText(serverName);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideInputs();
		return super.onTouchEvent(event);
	}
}
