/*
 * Shows a list of company entries from CompanyRepository with a letter side bar and a search box.
 * Entries are loaded in onCreate, but the adapters are attached only when the "loadComplete" extra
 * is true; otherwise message 86 is posted and the lists stay empty until menu code 882 loads them
 * and builds the adapters. Code 38 swaps the full list for the filtered search list. A side-bar
 * letter hides the keyboard, shows the letter for one second and scrolls the full list to the
 * first entry whose py starts with it.
 */
package com.lorsaren.market;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.config.CompanyRepository;
import com.brilaria.config.ServerEntry;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.AbstractActivity;
import com.lorsaren.adapter.SearchResultAdapter2;
import com.lorsaren.adapter.SearchResultAdapter;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.widget.MySideBar;
import com.lorsaren.widget.TextCallback;

import java.util.List;

public class NewRegeistActivity extends AbstractActivity implements TextCallback {
	/**
	 * Last position found by findPosition; it is returned again when no entry matches, and starts
	 * at 0 from onCreate.
	 */
	private int matchIndex;
	private HideViewRunnable hideHintTask;
	/**
	 * Letter taps are ignored while this is false; it comes from the "loadComplete" extra or is
	 * set by code 882.
	 */
	private boolean dataLoaded;
	ListView listView;
	TextView letterHint;
	ListView searchListView;
	MySideBar sideBar;
	ImageView clearButton;
	EditText searchEdit;
	SearchResultAdapter searchAdapter;
	private SearchResultAdapter2 contactAdapter;
	List contacts;
	private Handler handler;
	public List resultList;
	public ServerEntry[] contactArray;
	/**
	 * Starts as an empty string; while it is empty the search list is never shown.
	 */
	CharSequence searchText;

	public NewRegeistActivity() {
		this.hideHintTask = new HideViewRunnable(this, (byte) 0);
		this.handler = new RegeistHandler(this);
		this.resultList = null;
		this.contactArray = null;
		this.searchText = "";
		this.dataLoaded = false;
	}

	private int findPosition(String text) {
		int i = 0;
		// Linear scan for the first entry whose py starts with text. Example: py values "a", "bj",
		// "bs" and text "b" give 1.
		for (int length = this.contacts.size(); i < length; i++) {
			ServerEntry map = (ServerEntry) this.contacts.get(i);
			if (map.py.startsWith(text)) {
				this.matchIndex = i;
				break;
			}
		}
		return this.matchIndex;
	}

	final void hideKeyboard() {
		this.searchEdit.clearFocus();
		((InputMethodManager) getSystemService("input_method"))
				.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
	}

	private void loadContacts() {
		CompanyRepository repository = CompanyRepository.getOrCreate(this);
		contacts = repository.getCompanies();
	}

	@Override
	public final void onText(final String letter) {
		if (dataLoaded) {
			hideKeyboard();
			letterHint.setText(letter);
			letterHint.setVisibility(View.VISIBLE);
			// Removing the pending task first restarts the one-second window, so the hint stays up
			// while letters are tapped in quick succession.
			handler.removeCallbacks(hideHintTask);
			handler.postDelayed(hideHintTask, 1000L);
			int i = findPosition(letter);
			if (i >= 0) {
				i = findPosition(letter);
				listView.setSelection(i);
			}
		}
	}

	@Override
	public final void handleMenuCode(int menuId) {
		super.handleMenuCode(menuId);
		switch (menuId) {
		case 882: {
			// Marks the data ready, reloads the entries and builds both adapters; code 87 is
			// posted, and 38 as well when search text exists, so the filter runs on the new data.
			dataLoaded = true;
			loadContacts();
			contactAdapter = new SearchResultAdapter2(this, contacts, 0);
			searchAdapter = new SearchResultAdapter(this, contacts);
			listView.setAdapter(contactAdapter);
			searchListView.setAdapter(searchAdapter);
			Notifier.showMessageRes(87);
			if (!searchText.equals("")) {
				Notifier.showMessageRes(38);
			}
		}
			break;
		case 38: {
			if (!searchText.equals("")) {
				// 0 is View.VISIBLE and 8 is View.GONE: the clear button and search list replace
				// the side bar and full list.
				clearButton.setVisibility(0);
				searchListView.setVisibility(0);
				sideBar.setVisibility(8);
				listView.setVisibility(8);
				searchAdapter.getFilter().filter(searchText);
				searchListView.setAdapter(searchAdapter);
			}
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.layout_search_list);
		listView = (ListView) findViewById(R.id.lvShow);
		searchListView = (ListView) findViewById(R.id.lvShowSearch);
		sideBar = (MySideBar) findViewById(R.id.myView);
		sideBar.setType(0);
		letterHint = (TextView) findViewById(R.id.tvLetter);
		clearButton = (ImageView) findViewById(R.id.ibSearchClear);
		searchEdit = (EditText) findViewById(R.id.etSearchText);

		listView.setTextFilterEnabled(true);
		letterHint.setVisibility(View.INVISIBLE);
		matchIndex = 0;
		Bundle extras = getIntent().getExtras();
		// Extras must be present; without a true "loadComplete" the adapters stay unset and
		// message 86 is posted instead.
		this.dataLoaded = extras.getBoolean("loadComplete");
		loadContacts();
		if (dataLoaded) {
			contactAdapter = new SearchResultAdapter2(NewRegeistActivity.this, contacts, 0);
			searchAdapter = new SearchResultAdapter(this, contacts);
			listView.setAdapter(contactAdapter);
			searchListView.setAdapter(searchAdapter);
		} else {
			Notifier.showMessageRes(86);
		}
		sideBar.setTextCallback(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		searchListView.setOnItemClickListener(new ResultItemClickListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnTouchListener(new KeyboardDismissTouchListener(this));
		searchListView.setOnTouchListener(new OverlayTouchListener(this));
	}
}
