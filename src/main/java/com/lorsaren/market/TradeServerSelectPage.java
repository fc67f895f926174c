/*
 * Picks a trade server from AppConfig's serverList, showing a full list with a letter side bar and
 * a filtered search list. When the list is missing, a Notifier message is shown and menu code 883
 * later loads the list and builds both adapters. Code 38 filters by searchText and swaps to the
 * search list. Side-bar letters jump to the first matching server and flash a hint that hides one
 * second later.
 */
package com.lorsaren.market;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.brilaria.config.TradeServerInfo;
import com.auth.login.AppConfig;
import com.auth.login.ConnectionConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.adapter.SearchAdapter;
import com.lorsaren.adapter.SearchResultAdapter2;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.TextCallback;

import java.util.List;

/**
 * 交易服务器选择页面
 */
public class TradeServerSelectPage extends ActivityInterface implements TextCallback {
	
	// 搜索列表
	ListView contactList, searchList;
	
	// 服务器列表适配器
	private SearchResultAdapter2 listAdapter;
	
	// 搜索适配器
	SearchAdapter searchAdapter;
	
	// 侧边栏
	MySideBar sideBar;
	
	// 文字提示组件
	TextView letterHint;
	
	// Handler
	private Handler handler = new Handler();
	
	/**
	 * matchIndex is kept between calls, so a letter with no match leaves the previous position.
	 */
	private int matchIndex;
	
	/**
	 * A single reused runnable lets removeCallbacks cancel an earlier pending hide.
	 */
	private HideViewRunnable2 hideHintTask = new HideViewRunnable2(this, (byte) 0);
	
	// 清空文字组件
	ImageView clearButton;
	
	// 输入框
	EditText searchInput;
	
	// 要搜索的文字
	CharSequence searchText = "";
	
	// 服务器列表
	List serverList;
	
	// 是否加载了列表
	private boolean dataLoaded = false;
	
	/**
	 * Copies name, ip and port onto the shared ConnectionConfig; nothing is persisted here.
	 */
	public static void storeSelectedServer(TradeServerInfo server) {
		ConnectionConfig info = GlobalConfig.getTradeClient().connectionConfig;
		info.name = server.name;
		info.ip = server.getServerIp();
		info.port = server.getServerPort();
	}
	
	/** 根据首字母查询相应的位置 */
	private int findPosition(String letter) {

		// A null serverList counts as empty. With py values "bj", "sh" and "sz", letter "s" gives
		// 1, and a server whose name contains "#" is skipped even when its py matches.
		int contactsSize = serverList == null ? 0 : serverList.size();
		for (int i = 0; i < contactsSize; i++) {
			TradeServerInfo info = (TradeServerInfo)serverList.get(i);
			if (info.py.startsWith(letter) && !info.name.contains("#")) {
				matchIndex = i;
				break;
			} else if (letter.equals("#")) {
				matchIndex = 0;
				break;
			}
		}
		return matchIndex;
	}
	
	/**
	 * 加载服务器列表
	 */
	private void loadServerList() {
		
		AppConfig config = AppConfig.getInstance();
		serverList = config.serverList;
		// Only the list's presence is checked, so an empty list still counts as loaded.
		dataLoaded = (serverList != null);
	}

	/** 隐藏输入法 */
	final void hideKeyboard() {
		searchInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
	
	/**响应拼音字母动作*/
	@Override
	public final void onText(String text) {

		hideKeyboard();
		letterHint.setText(text);
		letterHint.setVisibility(View.VISIBLE);

		/** 删除所有hide事件，重新设置hide */
		handler.removeCallbacks(hideHintTask);
		// The hint hides 1000 ms after the most recent letter tap.
		handler.postDelayed(hideHintTask, 1000);

		if (findPosition(text) >= 0) {
			matchIndex = findPosition(text);
			contactList.setSelection(matchIndex);
		}
	}
	
	@Override
	public final void handleMenuCode(int code){
		super.handleMenuCode(code);
		switch(code){
		case 38:
			// With empty searchText, the full list stays visible.
			if(!searchText.equals("")){
				searchAdapter.getFilter().filter(searchText);
				clearButton.setVisibility(View.VISIBLE);
				contactList.setVisibility(View.GONE);
				searchList.setVisibility(View.VISIBLE);
				sideBar.setVisibility(View.INVISIBLE);
			}
			break;
		case 883:
			dataLoaded = true;
			loadServerList();
			listAdapter = new SearchResultAdapter2(this, serverList,1);
			searchAdapter = new SearchAdapter(this, serverList);
			contactList.setAdapter(listAdapter);
			searchList.setAdapter(searchAdapter);
			searchList.setTextFilterEnabled(true);
			Notifier.showMessageRes(87);
			// If text was typed before the data arrived, code 38 goes to Notifier.showMessageRes,
			// the same code this switch uses to apply the filter.
			if(!searchText.equals("")){
				Notifier.showMessageRes( 38 );
			}
			break;
		}
	}
	
	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_search_list);
		
		contactList = (ListView)findViewById(R.id.lvShow);
		searchList = (ListView)findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		letterHint = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchInput = (EditText) findViewById(R.id.etSearchText);
	
		sideBar.setType(1);
		contactList.setTextFilterEnabled(true);
		letterHint.setVisibility(View.INVISIBLE);
		matchIndex = 0;
		
		// Without a list, the adapters stay null until code 883 arrives, but the listeners below
		// are attached either way.
		loadServerList();
		if (dataLoaded) {
			listAdapter = new SearchResultAdapter2(this, serverList,1);
			searchAdapter = new SearchAdapter(this, serverList);
			contactList.setAdapter(listAdapter);
			searchList.setAdapter(searchAdapter);
			searchList.setTextFilterEnabled(true);
		}
		else Notifier.showMessageRes(86);
		
		sideBar.setTextCallback(this);
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		clearButton.setOnClickListener(new ClearTextClickListener2(this));
		contactList.setOnItemClickListener(new ServerItemClickListener(this));
		searchList.setOnItemClickListener(new ServerFilterItemClickListener(this));
		contactList.setOnTouchListener(new ServerListTouchListener(this));
		searchList.setOnTouchListener(new ServerSearchTouchListener(this));

	}
}
