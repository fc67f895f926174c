/*
 * Robolectric test logs in as demo, opens the first market of the home grid, waits for the
 * contract list, and opens contract search through menu action 500. The dialog's first EditText
 * and ListView are found by walking its view tree and kept in fields for the test. Queries are
 * typed into the input, and the adapter's NamedEntry names are read back as the result. Picking a
 * result must open the quote screen with that contract in its extras and its data in the depth
 * book.
 */
package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.util.CommonUtils;
import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.NamedEntry;
import com.lorsaren.adapter.SearchAdapter;
import com.lorsaren.codequery.MenuActionHandler;
import com.lorsaren.market.TestQuoteActivity;
import com.lorsaren.service.PushBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * Contract search (menu 500, CodeQueryDialog) over every contract the quote server lists: by
 * pinyin initials, code and name, and a picked result opens its quote.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own AppHost.
	 */
	private final AppHost host = new AppHost();
	private EditText input;
	private ListView results;

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		noAutoLogin();
		Activity home = host.startAndLogin("demo", "123456");
		((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		host.follow();
		// The menu is opened only once the contract list is set, and then the search adapter's own
		// load is awaited.
		assertTrue(AppHost.waitFor(() -> AppConfig.getInstance().contracts != null, 10000));
		MenuActionHandler.getInstance().handleMenuAction(host.current, 500);
		AppHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		input = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
		results = (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
		assertTrue(AppHost.waitFor(() -> ((SearchAdapter) results.getAdapter()).isDataLoaded(), 10000));
	}

	@After
	public void tearDown() {
		noAutoLogin();
		StandIns.stopAll();
	}

	private static void noAutoLogin() {
		// Shuts AppConfig down and, only when a trade client exists, reloads its market settings,
		// sets autoSave to 0 and saves, so no remembered login carries into the next run.
		AppConfig.shutdown();
		if (GlobalConfig.getTradeClient() != null) {
			GlobalConfig.getTradeClient().marketSettings.load();
			GlobalConfig.getTradeClient().marketSettings.autoSave = 0;
			GlobalConfig.getTradeClient().marketSettings.save();
		}
	}

	/**
	 * Depth-first search: returns the view itself on a match, otherwise the first match among its
	 * children in child order, or null when the tree has none.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Types the text and returns the names listed once the filter has run. */
	private List<String> search(String text) throws Exception {
		input.setText(text);
		// The condition is never true, so this only waits 300 ms for the filter to run; a filter
		// slower than that would leave the earlier list.
		AppHost.waitFor(() -> false, 300);
		return shown();
	}

	/** The names the result list holds. */
	private List<String> shown() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++)
			names.add(((NamedEntry) results.getAdapter().getItem(i)).name);
		return names;
	}

	@Test
	public void codeNameAndPinyinInitialsFindAContractWhoseQuoteOpens() throws Exception {
		List<String> all = shown();
		assertTrue(all.toString(), all.containsAll(List.of("沪铜2602", "豆粕2605", "十债2603")));
		assertEquals(List.of("豆粕2605"), search("m26"));
		// The search deleted again: the whole list is shown again.
		input.setText("");
		// waitFor re-reads the list until it equals the full list again; the message shows the
		// list at the time of the assertion.
		assertTrue(shown().toString(), AppHost.waitFor(() -> shown().equals(all), 10000));
		assertEquals(List.of("豆粕2605", "豆粕购2900", "豆粕沽2900", "豆粕购3000", "豆粕沽3000"), search("豆粕"));
		assertEquals(List.of(), search("xyz"));
		// Contracts of every market, not only options' underlyings.
		assertEquals(List.of("沪锡2605"), search("hx"));
		assertEquals(List.of("沪锡2605"), search("sn26"));
		assertEquals(List.of("白银2606"), search("by"));
		assertEquals(List.of("十债2603"), search("T26"));
		assertEquals(List.of("沪铜2602", "沪铜2603"), search("ht"));
		// Taps the first result of the last search, which must open the quote of cu2602 in market
		// 1.
		results.performItemClick(null, 0, 0);
		AppHost.idle();
		assertTrue(host.follow() instanceof TestQuoteActivity);
		PushBundle asked = new PushBundle(host.current.getIntent().getExtras());
		assertEquals("1 cu2602", asked.getMarket() + " " + asked.getCode());
		// The depth book's product code is decoded as UTF-8 and trimmed, and it must match the
		// picked contract within 10 s.
		assertTrue(AppHost.waitFor(() -> "cu2602".equals(CommonUtils.decodeUtf8Trimmed(AppConfig.getInstance().currentData.depthBook.code.productCode)), 10000));
	}
}
