/*
 * Hosts two warning pages in one container, an add page (SetEarlyWarning) and a list page
 * (MyWarningList), and switches between them by hiding every page except the chosen one. Pages are
 * kept in a map by tag. The same tags are used with the fragment manager, so restored fragments
 * are reused instead of being added again. The intent extra iType picks the page to open, both at
 * creation and for each new intent. Menu codes other than 1156 go to whichever page is visible,
 * and the title's clear button asks for confirmation first.
 */
package com.lorsaren.market.warning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.auth.login.AppConfig;
import com.game.net.records.PositionMessage;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 预警
 * 
 */
public class QuoteEarlyWarning extends ActivityInterface implements View.OnClickListener {

	/**
	 * Maps each tag to its fragment and holds every page that was added or restored. switchToPage
	 * and getCurrentFragment both walk it.
	 */
	private Map pages = new HashMap();
	private RadioButton addWarnRadio = null;
	private RadioButton myListRadio = null;
	/**
	 * 预警类型 Intent input
	 */
	int requestType = 5500;
	private RadioGroup warningTypeGroup;
	private Button clearButton;
	AppConfig dataManager;

	/**
	 * 显示页面
	 * 
	 * @param page
	 * @param name
	 */
	private void showFragment(Fragment page, String name) {
		// Does nothing when the tag is null or empty or the page is null.
		if ((name != null) && !"".equals(name) && page != null) {
			FragmentManager fgManager = getSupportFragmentManager();
			FragmentTransaction transation = fgManager.beginTransaction();
			// The fragment is added only if the manager has none with this tag, so the same tag is
			// never added twice; otherwise the one the manager already holds is kept.
			Fragment restored = fgManager.findFragmentByTag(name);
			if (restored == null) {
				transation.add(R.id.fragmentContainer, page, name);
			} else {
				page = restored;
			}
			// The map stores the fragment the manager actually holds, so later hide and show calls
			// act on the attached instance.
			pages.put(name, page);
			transation.commit();
		}
	}

	/**
	 * 切换页面
	 * 
	 * @param page
	 */
	private synchronized void switchToPage(String page) {
		final FragmentTransaction transation = getSupportFragmentManager()
				.beginTransaction();
		// Every page other than the requested one is hidden in the same transaction that shows it.
		// The requested tag must already be in the map, and showAddPage and showMyListPage make
		// sure of that by calling showFragment first.
		for (Iterator iter = pages.keySet().iterator(); iter.hasNext();) {
			String key_ = (String) iter.next();
			if (!key_.equals(page)) {
				Fragment fg = (Fragment) pages.get(key_);
				if (fg != null) {
					transation.hide(fg);
				}
			}
		}
		transation.show((Fragment) pages.get(page));
		transation.commit();
	}

	/**
	 * 设预警类型
	 * @param requestType 
	 */
	private void setRequestType(int requestType) {
		this.requestType = requestType;
			// Only 5500 and 5501 are kept. Any other value, such as 0, falls back to 5500, which
			// opens the add page.
			if (this.requestType != 5500
					&& this.requestType != 5501) {
					this.requestType = 5500;
			}
	}

	/**
	 * 停止输入服务
	 */
	final void stopSuspendService() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus. The resulting exception, like any
			// other here, is caught and ignored.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * The warning request of the clear button: no contract and no condition flag, which asks for
	 * every warning of this user to be removed.
	 */
	final PositionMessage getRecord() {
		String userId = String.valueOf(getSessionHelper().getChannel().getSession().getUserInfo().id);
		return AppConfig.createWarning("0", new byte[0], "", "", "", "", "", "", userId, "15", 0);
	}

	/**
	 * 显示添加预警页面
	 */
	final void showAddPage() {
		String addPage = "add_warning";
		// The add page is created only the first time; later calls reuse the mapped instance.
		if (pages.get(addPage) == null) {
			SetEarlyWarning sewFg = new SetEarlyWarning();
			showFragment(sewFg, addPage);
		}
		switchToPage(addPage);
		// The clear button is visible only while the list page is shown.
		clearButton.setVisibility(View.GONE);
		addWarnRadio.setChecked(true);
	}

	/**
	 * 显示预警清单页面
	 */
	final void showMyListPage() {
		String myPage = "my_warning";
		if (pages.get(myPage) == null) {
			MyWarningList myFg = new MyWarningList();
			showFragment(myFg, myPage);
		}
		switchToPage(myPage);
		clearButton.setVisibility(View.VISIBLE);
		myListRadio.setChecked(true);
		// Sends the same pair of scheduled messages as MyWarningList.startPolling, here to the
		// activity's handler: 2 after 10 ms, then 1 after 1000 ms.
		dataManager.scheduleMessage(getHandler(), 2, 10L);
		dataManager.scheduleMessage(getHandler(), 1, 1000L);
	}

	/**
	 * 获得当前打开的页面
	 * 
	 * @return
	 */
	private Fragment getCurrentFragment() {
		// Returns the first page that is not hidden, in the map's iteration order. If no page is
		// visible, it returns a new QuoteWarningFragment.
		Iterator iter = pages.keySet().iterator();
		while (iter.hasNext()) {
			Object key_ = iter.next();
			Fragment fg = (Fragment) pages.get(key_);
			if ((fg != null) && !fg.isHidden()) {
				return fg;
			}
		}
		QuoteWarningFragment curFg = new QuoteWarningFragment(this);
		return curFg;
	}

	@Override
	public final void handleMenuCode(int type) {
		super.handleMenuCode(type);
		switch (type) {
		case 1156:
			// The expiry date shown is 15 days after the current moment. Calendar does the
			// counting, so it rolls over month and year ends, and the result is formatted as
			// year-month-day.
			Calendar ca = Calendar.getInstance();
			Date date = new Date();
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			// 设置时间为当前时间
			ca.setTime(date);
			// 当前时间基础上增加15天
			ca.add(Calendar.DAY_OF_YEAR, 15);
			StringBuilder sb = new StringBuilder();
			sb.append("该预警的有效天数为15天，截止日期到");
			sb.append(format.format(ca.getTime()))
				.append("。")
				.append("在有效期内，当其中一个条件被触发后，不会再次预警。");
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(null)
					.setTitle("添加成功")
					.setMessage(sb.toString())
					.setPositiveButton("确定",
							new WarningOpenQuoteListener(this)).show();
			Notifier.showMessageRes(87);
			break;
		default:
				// Every other code goes to the visible page, and the cast requires that page to be
				// a BasicFragment.
				Fragment currFg = getCurrentFragment();
				((BasicFragment) currFg).handleMessage(type);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题标签键
		case R.id.btnNewsTitleReturn:
			stopSuspendService();
			finish();
			break;
		case R.id.btnNewsTitleTrade:
			stopSuspendService();
			String message = "删除全部内容";
			// The dialog cannot be dismissed with back or an outside touch, so the user must
			// choose one of its two buttons.
			new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
					.setCancelable(false)
					.setPositiveButton("确定", new WarningSaveListener(this))
					.setNegativeButton("取消", new WarningCancelListener(this))
					.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		dataManager = AppConfig.getInstance();
		// requestWindowFeature has to run before setContentView, and setFeatureInt after it, for
		// the custom title to be installed.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_early_warning);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.layout_custom_news_title);
		addWarnRadio = (RadioButton) findViewById(R.id.rbAddWarn);
		myListRadio = (RadioButton) findViewById(R.id.rbMylist);
		warningTypeGroup = (RadioGroup) findViewById(R.id.rgEarlyWarning);
		warningTypeGroup
				.setOnCheckedChangeListener(new WarningCheckListener(this));
		Button returnButton = ((Button) findViewById(R.id.btnNewsTitleReturn));
		Button titleButton = ((Button) findViewById(R.id.btnNewsTitleName));
		clearButton = (Button) findViewById(R.id.btnNewsTitleTrade);
		String prewarning = "预警";
		titleButton.setText(prewarning);
		String clear = "清除";
		clearButton.setText(clear);
		// Stays hidden until the list page is shown.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		// Pages the manager restored (e.g. after rotation) join the map, so switchToPage hides them.
		String[] restoredTags = { "add_warning", "my_warning" };
		for (int i = 0; i < restoredTags.length; i++) {
			Fragment restoredPage = getSupportFragmentManager().findFragmentByTag(restoredTags[i]);
			if (restoredPage != null)
				pages.put(restoredTags[i], restoredPage);
		}
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without extras, requestType keeps its current value, which is 5500 at creation.
		if (b != null) {
			setRequestType(b.getInt("iType", 5500));
		}
		// The list page is not opened directly here; a WarningRefreshRunnable is posted 500 ms
		// later instead.
		if (this.requestType == 5501) {
			getHandler().postDelayed(new WarningRefreshRunnable(this), 500L);
		} else {
			showAddPage();
		}
		getWindow().getDecorView().setOnTouchListener(new WarningTouchListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike onCreate, a missing extras bundle keeps the type from the previous intent, and
		// 5501 opens the list page at once.
		Bundle b = intent.getExtras();
		if (b != null) {
			setRequestType(b.getInt("iType", 5500));
		}
		if (this.requestType == 5501) {
			showMyListPage();
		} else {
			showAddPage();
		}
	}
}
