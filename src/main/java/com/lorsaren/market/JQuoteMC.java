package com.lorsaren.market;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.grid.db.DataDbHelper;
import com.auth.login.AppConfig;
import com.auth.login.AppSettings;
import com.auth.login.TradeConstants;
import com.game.net.records.MessageInfo;
import com.dialog.socket.TradeManager;
import com.brilaria.config.DialogHelper;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.codequery.Notifier;

import app.log.Log2;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JQuoteMC extends ActivityInterface {
	AppConfig dataManager;
	private RadioGroup tabGroup;
	public static JQuoteMC instance = null;
	private LinearLayout infoListLayout;
	private ImageButton refreshButton;
	private TextView noNewsView;
	private AppSettings hub;
	ListView infoList;
	TextView titleTextView, timeView;
	TextView contentText;
	private TextView titleView;
	RadioButton[] tabButtons;
	private HorizontalScrollView horizontalScroll;
	public int msgType = 424;
	int startIndex = 0, newsCount = 0;
	boolean showingContent = false;
	public boolean pendingResume;
	private boolean fetchRequested = false;
	String context;
	String currentKey = "";
	private View footerView;
	ArrayList keys = new ArrayList();
	private HashMap buttonMap = new HashMap();
	private String infoId, infoType, createTime, infoTitle, infoContent;
	LinearLayout infoContentLayout;
	private Button backButton;
	private ResumeReceiver resumeReceiver;

	/**
	 * Maps a tab key to its title; null, empty or unknown keys all give "" so callers can set the
	 * result as text directly.
	 */
	private String lookupText(String key) {
		String label = "";
		if (key != null && !key.equals("")) {
			if (dataManager.tabTitles.containsKey(key)) {
				label = (String) dataManager.tabTitles.get(key);
			} else {
				label = "";
			}
		}
		return label;
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		dataManager = AppConfig.getInstance();
		if (dataManager.infoItems != null) {
			newsCount = dataManager.infoItems.size();
		}
		// Marks a fetch as already requested when messages are cached, so updateView does not call
		// reloadInfo again on first build.
		fetchRequested = newsCount > 0;
		instance = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_message_center);
		this.refreshButton = (ImageButton) findViewById(R.id.mcreFresh);
		this.backButton = (Button) findViewById(R.id.mcback);
		this.titleView = (TextView) findViewById(R.id.tvMsgCenterTitle);
		this.infoContentLayout = (LinearLayout) findViewById(R.id.layoutInfoContent);
		this.infoListLayout = (LinearLayout) findViewById(R.id.layoutInfoList);
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.listhorblock);
		tabGroup = (RadioGroup) findViewById(R.id.innerlayout);
		infoList = (ListView) findViewById(R.id.lvInfoTitle);
		noNewsView = (TextView) findViewById(R.id.tvNoNews);
		titleTextView = (TextView) findViewById(R.id.tvContentTitle);
		timeView = (TextView) findViewById(R.id.tvContentTime);
		contentText = (TextView) findViewById(R.id.tvInfoContent);
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = factory.inflate(R.layout.layout_info_foot, null, false);
		adapter = new InfoListAdapter(this, (byte) 0);
		infoList.addFooterView(footerView);
		infoList.setAdapter(adapter);
		backButton.setOnClickListener(new RefreshClickListener2(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		infoList.setOnItemClickListener(new InfoItemClickListener(this));
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		this.hub = GlobalConfig.getTradeClient();
		this.hub.marketSettings.load();
		// Closes any open message dialog by sending it a synthetic back-key press before this
		// screen shows its own content.
		if(JQuoteMessageDialog.instance!=null){
			JQuoteMessageDialog.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		// Opening the message center resets the unread badge to zero and saves it at once.
		GlobalConfig.getTradeClient().incomeInfoSettings.newMessage = 0;
		GlobalConfig.getTradeClient().incomeInfoSettings.save();
		// Extras set msgType, the selected tab key and, for notification launches, the message
		// fields that case 873 shows when msgType is 1.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			msgType = extras.getInt("iType");
			currentKey = extras.getString("title");
			infoId = extras.getString("info_id");
			infoType = extras.getString("info_type");
			createTime = extras.getString("create_time");
			infoTitle = extras.getString("titles");
			infoContent = extras.getString("content");

			context = extras.getString("context");
			AppConfig.getInstance().currentId = context;
		}
		Notifier.showMessageRes(86);
		updateView();
		this.resumeReceiver = new ResumeReceiver(this, (byte) 0);
		IntentFilter ft = new IntentFilter();
		ft.addAction(this.getPackageName() + ".action.RESUME_CURRENTVIEW");
		// The receiver stays registered for the activity's lifetime and is unregistered in
		// onDestroy.
		registerReceiver(resumeReceiver, ft);
		Notifier.showMessageRes(87);

		// Cached notification rows are cleared on entry; onRestart only opens a message when new
		// rows have been stored since.
		DataDbHelper.getInstance(JQuoteMC.this).clearAll();
		TradeConstants.flagA = false;
		TradeConstants.flagB = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(resumeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back leaves the detail view first, otherwise closes the screen
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopSuspendService();
		}
		return false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Opens the newest stored type-2 notification only if flagB is set; flagB is cleared
		// afterwards either way, so each flag set triggers this once.
		List list = DataDbHelper.getInstance(this).queryByColumn("info_type", 2);
		if (list.size() > 0 && TradeConstants.flagB) {
			showingContent = true;
			msgType = 1;
			SharedPreferences prefs = getSharedPreferences("saveNotifyInfo", 0);
			infoType = prefs.getString("pminfo_type", "2");
			infoId = prefs.getString("pminfo_id", "0");
			// The stored id must be numeric; the default "0" is used when none was saved.
			int id = Integer.parseInt(infoId);
			if (!dataManager.readIds.contains(id)) {
				dataManager.readIds.add(Integer.valueOf(id));
			}
			this.infoListLayout.setVisibility(View.GONE);
			this.infoContentLayout.setVisibility(View.VISIBLE);
			MessageInfo message = (MessageInfo) list.get(0);
			infoTitle = message.title;
			createTime = message.createTime;
			infoContent = message.content;
			titleView.setText(lookupText(infoType));
			titleTextView.setText(message.title);
			timeView.setText(message.createTime);
			contentText.setText(message.content);
			// Tells listeners to clear the unread count for type 424 now that the message is
			// shown.
			Intent clearIntent = new Intent(this.getPackageName() + ".action.CLEAR_COUNT");
			clearIntent.putExtra("iType", 424);
			sendBroadcast(clearIntent);
			DataDbHelper.getInstance(this).clearAll();
		}
		TradeConstants.flagB = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pendingResume is a one-shot request: the detail for context is fetched once and the flag
		// is reset.
		if (pendingResume) {
			if (!CommonUtils.isBlank(context)) {
				dataManager.requestDetail(context);
				showingContent = true;
				updateView();
			}
			pendingResume = false;
		}
	}

	/**
	 * Returns false when it only leaves the detail view, and true when the screen finishes.
	 */
	final boolean stopSuspendService() {
		if (showingContent) {
			if (msgType == 1) {
				// A notification-opened message (msgType 1) returns to the tab of its own info
				// type, not the previously selected one.
				currentKey = infoType;
			}
			showingContent = false;
			context = null;
			((RadioButton) (buttonMap.get(currentKey))).performClick();
			msgType = 0;
			infoContentLayout.setVisibility(View.GONE);
			infoList.setVisibility(View.VISIBLE);
			this.infoListLayout.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			if (newsCount == 0) {
				titleView.setText("消息中心");
			} else {
				titleView.setText("消息中心[1-" + newsCount + "]");
			}
			if (newsCount == 0) {
				infoList.setVisibility(View.INVISIBLE);
			}
			return false;
		}
		// Read ids are copied into readState and saved only when there are any; an empty list
		// leaves the saved state unchanged.
		int len = dataManager.readIds.size();
		if (len > 0) {
			GlobalConfig.getTradeClient().infoReadSettings.readIds = new int[len];
			for (int i = 0; i < len; i++) {
				GlobalConfig.getTradeClient().infoReadSettings.readIds[i] = (Integer) dataManager.readIds
						.get(i);
			}
			GlobalConfig.getTradeClient().infoReadSettings.save();
		}
		this.finish();
		// Cleared after finish so other code stops reaching this screen through the static field.
		instance = null;
		return true;
	}

	final void updateView() {
		if (!showingContent) {
			this.infoListLayout.setVisibility(View.VISIBLE);
			this.infoContentLayout.setVisibility(View.GONE);
			buildTabs();
			infoList.removeFooterView(footerView);
			if (dataManager.tabTitles == null) {
				// fetchRequested makes reloadInfo run at most once while tab titles are still
				// missing.
				if (!fetchRequested) {
					fetchRequested = true;
					Notifier.showMessageRes(86);
					dataManager.reloadInfo();
				}
			}
			// The message list is requested only when a tab key is known.
			if (currentKey != null && !currentKey.equals("")) {
				dataManager.requestInfo(currentKey);
			}
			if (newsCount > 0) {
				titleView.setText("消息中心[1-" + newsCount + "]");
			} else {
				titleView.setText("消息中心");
			}
		} else {
			try {
				titleView.setText(lookupText(currentKey));
			} catch (Exception e) {
				dataManager.reloadInfo();
				titleView.setText("");
			}
			this.infoListLayout.setVisibility(View.GONE);
			this.infoContentLayout.setVisibility(View.VISIBLE);
		}
	}

	private View createDivider() {
		TextView v = new TextView(this);
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				2, RadioGroup.LayoutParams.FILL_PARENT);
		v.setBackgroundResource(R.drawable.radiobutton_divider);
		v.setLayoutParams(params);
		return v;
	}

	private void buildTabs() {
		if (dataManager.tabTitles == null || dataManager.tabTitles.size() <= 0) {
			return;
		}
		int len = dataManager.tabTitles.size();
		tabButtons = new RadioButton[len];
		RadioGroup innerLayout = null;
		// Up to three tabs share the fixed group with weight 1. More tabs go into a new RadioGroup
		// inside the horizontal scroll, 160dp each.
		if (len <= 3) {
			horizontalScroll.setVisibility(View.GONE);
			tabGroup.removeAllViews();
		} else {
			innerLayout = new RadioGroup(JQuoteMC.this);
			innerLayout.setLayoutParams(new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT, dpToPx(40)));
			innerLayout.setGravity(Gravity.CENTER_VERTICAL);
			innerLayout.setOrientation(RadioGroup.HORIZONTAL);
			horizontalScroll.setVisibility(View.VISIBLE);
			innerLayout.removeAllViews();
		}
		// Key order comes from tabTitles' iteration order, and keys keeps that same order for the
		// default tab below.
		Iterator iter = dataManager.tabTitles.keySet().iterator();
		keys.clear();
		for (int i = 0; i < len; i++) {
			if (iter.hasNext()) {
				String key = (String) iter.next();
				keys.add(key);
				tabButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(
						R.layout.checkmenu, null);
				RadioGroup.LayoutParams params0 = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.FILL_PARENT,
						RadioGroup.LayoutParams.FILL_PARENT, 1.0f);
				RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(
						dpToPx(160), RadioGroup.LayoutParams.FILL_PARENT);
				tabButtons[i].setButtonDrawable(null);
				if (len > 3) {
					tabButtons[i].setLayoutParams(params1);
				} else {
					tabButtons[i].setLayoutParams(params0);
				}
				tabButtons[i].setGravity(Gravity.CENTER);
				tabButtons[i].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.listinfomenu_bg));
				tabButtons[i].setTextColor(getResources().getColorStateList(
						R.color.mc_radiobutton_textcolor));
				tabButtons[i].setTextSize(18);

				buttonMap.put(key, tabButtons[i]);
				tabButtons[i].setText((String) dataManager.tabTitles.get(key));
				// Ids start at 1000 so the group can check a tab by its id. Tab i gets id 1000+i.
				tabButtons[i].setId(1000 + i);
				if (len > 3) {
					innerLayout.addView(tabButtons[i]);
					// Dividers go only between tabs: four tabs get three dividers.
					if (len > 0 && i < len - 1) {
						innerLayout.addView(createDivider());
					}
				} else {
					tabGroup.addView(tabButtons[i]);
					if (len > 0 && i < len - 1) {
						tabGroup.addView(createDivider());
					}
				}
				tabButtons[i]
						.setOnCheckedChangeListener(new CheckedChangeListener(
								this));
			}
		}
		// With no key given, the first tab is selected.
		if (currentKey == null || currentKey.equals("")) {
			if (dataManager.tabTitles != null && dataManager.tabTitles.size() > 0) {
				currentKey = (String) keys.get(0);
			}
		}
		int id = ((RadioButton) buttonMap.get(currentKey)).getId();
		if (len > 3) {
			tabGroup.setVisibility(View.GONE);
			// clearCheck before check makes the check change fire again even if the same id was
			// checked before.
			innerLayout.clearCheck();
			innerLayout.check(id);
			horizontalScroll.removeAllViews();
			horizontalScroll.addView(innerLayout);
		} else {
			tabGroup.clearCheck();
			tabGroup.check(id);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void startActivityWithMessage(Class intent, String title,
			String context, int iType) {
		Notifier.showMessageRes(87);
		Intent i = new Intent();
		Bundle extras = new Bundle();
		extras.putString("title", title);
		extras.putString("context", context);
		extras.putInt("iType", iType);
		i.putExtras(extras);
		i.setClass(this, intent);
		startActivity(i);
	}

	private InfoListAdapter adapter;

	@Override
	public final void handleMenuCode(int menuCode) {
		super.handleMenuCode(menuCode);
		switch (menuCode) {
		case 872:
			// A list response is applied only if it is for the current tab or untagged. Otherwise
			// it is dropped and pendingKey is reset.
			if (dataManager.pendingKey.equals(currentKey) || dataManager.pendingKey.equals("")) {
				noNewsView.setVisibility(View.GONE);
				if (GlobalConfig.getTradeClient().incomeInfoSettings.newMessage == 1) {
					GlobalConfig.getTradeClient().incomeInfoSettings.newMessage = 0;
					GlobalConfig.getTradeClient().incomeInfoSettings.save();
				}
				Notifier.showMessageRes(880);
				newsCount = dataManager.infoItems.size();
				// The load-more footer is shown while fewer than totalCount items are loaded and
				// totalCount exceeds 20. With 45 in total and 20 loaded it is added; at 45 it is
				// removed. At 200 or more items it is always removed.
				if (newsCount > 0 && newsCount < 200) {
					if (infoList.getFooterViewsCount() == 0
							&& dataManager.totalCount > 20
							&& newsCount != dataManager.totalCount) {
						infoList.addFooterView(footerView);
					} else if (newsCount >= dataManager.totalCount) {
						infoList.removeFooterView(footerView);
					}
				} else if (infoList.getFooterViewsCount() != 0) {
					infoList.removeFooterView(footerView);
				}
				if (newsCount == 0) {
					titleView.setText("消息中心");
					noNewsView.setVisibility(View.VISIBLE);
				}
				// A pending context id takes priority: its detail is requested and the view
				// switches to content mode.
				if (!CommonUtils.isBlank(context)) {
					dataManager.requestDetail(context);
					showingContent = true;
					updateView();
				} else if (msgType == 1) {
					showingContent = true;
					updateView();
					Notifier.showMessageRes(873);
				}
				if (!showingContent) {
					infoList.setVisibility(View.VISIBLE);
					if (newsCount == 0) {
						titleView.setText("消息中心");
					} else {
						titleView.setText("消息中心[1-" + newsCount + "]");
					}
				}
				adapter.notifyDataSetChanged();
				Notifier.showMessageRes(87);
			} else {
				dataManager.pendingKey="";
			}
			break;
		case 873:
			showingContent = true;
			// msgType 1 shows the fields taken from the launch extras or saved preferences rather
			// than the server detail.
			if (msgType == 1) {
				titleView.setText(lookupText(infoType));
				titleTextView.setText(infoTitle);
				timeView.setText(createTime);
				contentText.setText(infoContent);
				if (infoId != null) {
					// infoId must be numeric here; a non-numeric value throws.
					int i2rt = Integer.parseInt(infoId);
					if (!dataManager.readIds.contains(i2rt)) {
						dataManager.readIds.add(i2rt);
					}
				}
				// Here this screen counts a message as read as soon as it is shown.
				new LoadingTask(this, (byte) 0).execute();
			} else {
				String title = dataManager.titleText;
				String createTime = dataManager.createTimeRaw;
				titleView.setText(lookupText(currentKey));
				titleTextView.setText(title);
				timeView.setText(CommonUtils.reformatTimestamp(createTime));
				contentText.setText("\t\t"
						+ dataManager.contentText);
				try {
					// The context id, when present, overrides currentId and is cleared so it is
					// marked read only once. Parse failures are logged and the id is not recorded.
					int i = Integer.parseInt(dataManager.currentId);
					if (!CommonUtils.isBlank(context)) {
						i = Integer.parseInt(context);
						context = "";
					}
					if (!dataManager.readIds.contains(i)) {
						dataManager.readIds.add(i);
					}
				} catch (Exception e) {
					Log2.debugLogger.errorWithTag("JQuoteMC", e.toString(), e);
				}
			}
			Notifier.showMessageRes(87);
			break;
		case 1157:
			// Tab titles have arrived. The first page of the current tab is then requested,
			// starting at offset "0" and page "1", with a page size of 20.
			buildTabs();
			if (dataManager.tabTitles.size() > 0) {
				if (dataManager.requestInfo(this.currentKey, "0", "1",
						String.valueOf(20))) {
					Notifier.showMessageRes(86);
				}
			} else {
				noNewsView.setVisibility(View.VISIBLE);
			}
			// The detail title is filled only when it was left empty because the tab titles were
			// not loaded yet.
			if (titleView.getText().toString().equals("") && currentKey != null && !currentKey.equals("")) {
				if(showingContent){
					titleView.setText(lookupText(currentKey));
				}
			}
			break;
		case 21:
			// Network-error and kicked dialogs are shown only when the code cannot be deferred.
			if (!this.deferUntilReadyWithCode(menuCode)) {
				DialogHelper.showNetworkError(this);
			}
			break;
		case 81:
			MenuActionHandler.getInstance().handleMenuAction(this, menuCode);
			break;
		case 34848:
			TradeManager.getInstance().refreshing =false;
			break;
		case 80:
			if (!this.deferUntilReadyWithCode(menuCode)) {
				DialogHelper.showKickedDialog(this);
			}
			break;
		default:
			break;
		}
	}

}
