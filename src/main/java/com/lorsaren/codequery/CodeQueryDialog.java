package com.lorsaren.codequery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.brilaria.config.NamedEntry;
import com.brilaria.config.PinyinUtils;
import com.game.net.records.FuturesNowData;
import com.lorsaren.adapter.SearchAdapter;
import com.lorsaren.market.TestQuoteActivity;
import com.lorsaren.service.PushBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract search (menu code 500): a dialog with an input line over a list of every contract the
 * quote server lists (AppConfig.contracts, asked for at the quote login). Typing filters the list by
 * name, code or pinyin through SearchAdapter; picking a contract opens its quote on the quote
 * screen, which requests it by market and code.
 */
public final class CodeQueryDialog implements TextWatcher, AdapterView.OnItemClickListener {

	private static CodeQueryDialog instance;

	private final Context context;
	private Dialog dialog;
	private EditText input;
	private SearchAdapter adapter;

	/** A contract of the list, searchable by its name, code and the pinyin of its name. */
	static final class ContractEntry extends NamedEntry {
		final String market;
		final String code;

		ContractEntry(String name, String market, String code) {
			// Both pinyin keys start with the lower-case code, so each key holds the code and a
			// form of the name together. The third key is the name's spelling alone.
			super(name, code.toLowerCase() + PinyinUtils.toPinyin(name),
					code.toLowerCase() + PinyinUtils.getInitials(name), PinyinUtils.toSpelling(name));
			this.market = market;
			this.code = code;
		}
	}

	private CodeQueryDialog(Context context) {
		this.context = context;
	}

	/** The dialog of the given screen; a new screen gets a new dialog. */
	public static synchronized CodeQueryDialog getInstance(Context context) {
		// A dialog built on one screen's context belongs to that screen. A call from another
		// screen closes the old dialog and builds a new instance. Synchronized keeps two callers
		// from both replacing the instance.
		if (instance == null || instance.context != context) {
			if (instance != null) {
				instance.dismissAll();
			}
			instance = new CodeQueryDialog(context);
		}
		return instance;
	}

	/** Every contract the quote server lists, in list order. */
	private static List loadContracts() {
		List contracts = new ArrayList();
		FuturesNowData[] quotes = AppConfig.getInstance().contracts;
		// With no contract list, the dialog opens on an empty list instead of failing.
		if (quotes == null) {
			return contracts;
		}
		for (int i = 0; i < quotes.length; i++) {
			contracts.add(new ContractEntry(CommonUtils.encodeCompact(quotes[i].depthBook.name),
					String.valueOf(quotes[i].depthBook.code.marketCode), CommonUtils.decodeUtf8Trimmed(quotes[i].depthBook.code.productCode)));
		}
		return contracts;
	}

	public final void showCodeDialog(Context owner) {
		// Views and contracts are built only on the first show of an instance. Contracts that
		// arrive later appear only in a new instance.
		if (dialog == null) {
			input = new EditText(owner);
			input.setSingleLine(true);
			input.setHint("输入代码、名称或拼音");
			input.addTextChangedListener(this);
			ListView listView = new ListView(owner);
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(this);
			adapter = new SearchAdapter(owner, loadContracts());
			listView.setAdapter(adapter);
			LinearLayout layout = new LinearLayout(owner);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					QueryConfig.screenHeight / 2));
			dialog = new Dialog(owner);
			dialog.setTitle("商品查询");
			dialog.setContentView(layout);
		}
		// Clearing the text also runs afterTextChanged, which resets the filter to the full list
		// once keys are built.
		input.setText("");
		dialog.show();
	}

	/** Closes the dialog if it is open. */
	public final void dismissAll() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// Until the adapter has built its search keys the full list stays shown.
		if (adapter.isDataLoaded()) {
			adapter.getFilter().filter(text);
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position refers to the filtered list, so the entry is read from the adapter.
		ContractEntry entry = (ContractEntry) adapter.getItem(position);
		dismissAll();
		PushBundle bundle = new PushBundle();
		bundle.setMarket(entry.market);
		bundle.setCode(entry.code);
		// The quote screen is started from the context this instance was made for, not from the
		// owner passed to showCodeDialog.
		Intent intent = new Intent(context, TestQuoteActivity.class);
		intent.putExtras(bundle.getBundle());
		context.startActivity(intent);
	}
}
