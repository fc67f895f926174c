package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.fragment.CommonTaxisFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * Quote lists (TestQuoteActivity): a market's list from the quote stand-in with its pushed prices,
 * sorting by a column header, and the favourites added and removed through the long-press menu.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {
	private final AppHost host = new AppHost();
	private Activity home;

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		noAutoLogin();
		host.launch();
		host.passGuide();
		host.follow();
		home = host.loginQuote("demo", "123456");
	}

	@After
	public void tearDown() {
		noAutoLogin();
		StandIns.stopAll();
	}

	/** The app's statics outlive a test: its quote connection is closed as on exit, auto-login off. */
	private static void noAutoLogin() {
		com.auth.login.AppConfig.shutdown();
		if (GlobalConfig.getTradeClient() != null) {
			GlobalConfig.getTradeClient().marketSettings.load();
			GlobalConfig.getTradeClient().marketSettings.autoSave = 0;
			GlobalConfig.getTradeClient().marketSettings.save();
		}
	}

	/** Taps market `position` of the home grid (0 上海期货 of the stand-in) and waits for its rows. */
	private void openMarket(int position, String code) throws Exception {
		((GridView) home.findViewById(R.id.gridText)).performItemClick(null, position, position);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains(code), 10000));
	}

	/** The rows shown: name and cells, each row ending with the code column. */
	private List<List<String>> rows() {
		List<String> texts = host.texts();
		List<List<String>> rows = new ArrayList<>();
		int columns = texts.indexOf("代码") - texts.indexOf("最新") + 2;
		for (int i = texts.indexOf("▶") + 1; i + columns <= texts.size() && texts.get(i).matches(".*\\d$"); i += columns)
			rows.add(texts.subList(i, i + columns));
		return rows;
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Holds a finger on the row of the named contract until the long-press menu opens; returns it. */
	private View longPress(String fragmentTag, String name) throws Exception {
		CommonTaxisFragment fragment = (CommonTaxisFragment) ((FragmentActivity) host.current).getSupportFragmentManager()
				.findFragmentByTag(fragmentTag);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview1);
		View row = null;
		for (int i = 0; i < list.getChildCount() && row == null; i++)
			if (find(list.getChildAt(i), name) != null)
				row = list.getChildAt(i);
		AppHost.longPress(list, row);
		java.lang.reflect.Field bar = CommonTaxisFragment.class.getDeclaredField("floatBar");
		bar.setAccessible(true);
		return ((PopupWindow) bar.get(fragment)).getContentView();
	}

	@Test
	public void marketListShowsTheServersContractsAndPushedPrices() throws Exception {
		openMarket(0, "cu2602");
		List<List<String>> shown = rows();
		List<String> names = new ArrayList<>();
		for (List<String> row : shown) {
			names.add(row.get(0));
			assertTrue(row.toString(), Float.parseFloat(row.get(1)) > 0);
		}
		assertTrue(names.toString(), names.containsAll(List.of("沪铜2602", "沪铜2603", "沪铝2602")));
		assertFalse(host.texts().contains("m2605"));
		// Prices the server pushes later (250) replace those of the rows.
		String before = shown.toString();
		assertTrue(AppHost.waitFor(() -> !rows().toString().equals(before), 15000));
	}

	@Test
	public void columnHeaderSortsTheList() throws Exception {
		openMarket(0, "cu2602");
		find(host.current.getWindow().getDecorView(), "最新").performClick();
		assertTrue(AppHost.waitFor(() -> sortedByLatest(true), 10000));
		find(host.current.getWindow().getDecorView(), "最新").performClick();
		assertTrue(AppHost.waitFor(() -> sortedByLatest(false) && rows().get(0).get(0).equals("黄金2606"), 10000));
	}

	private boolean sortedByLatest(boolean descending) {
		List<List<String>> shown = rows();
		for (int i = 1; i < shown.size(); i++) {
			float a = Float.parseFloat(shown.get(i - 1).get(1)), b = Float.parseFloat(shown.get(i).get(1));
			if (descending ? a < b : a > b)
				return false;
		}
		return shown.size() > 2;
	}

	@Test
	public void favouritesAddedAndRemovedFromTheLongPressMenu() throws Exception {
		// Without favourites the home tile only tells so.
		GridView tiles = (GridView) home.findViewById(R.id.gridimage);
		tiles.performItemClick(null, 0, 0);
		AppHost.idle();
		assertEquals(null, host.follow());

		openMarket(0, "rb2605");
		View menu = longPress("taxis", "螺纹2605");
		assertEquals("加自选", ((TextView) menu.findViewById(R.id.fBtnAddDelSel)).getText().toString());
		menu.findViewById(R.id.fBtnAddDelSel).performClick();
		assertTrue(GlobalConfig.getTradeClient().localStockSettings.localStock.contains("rb2605"));

		host.back(home);
		tiles.performItemClick(null, 0, 0);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("rb2605"), 10000));
		assertTrue(host.texts().contains("我的自选"));
		assertFalse(host.texts().contains("cu2602"));

		menu = longPress("self_select", "螺纹2605");
		assertEquals("删自选", ((TextView) menu.findViewById(R.id.fBtnAddDelSel)).getText().toString());
		menu.findViewById(R.id.fBtnAddDelSel).performClick();
		AppHost.idle();
		assertFalse(GlobalConfig.getTradeClient().localStockSettings.localStock.contains("rb2605"));
		// The emptied watch list closes its page.
		assertTrue(host.current.isFinishing());
	}
}
