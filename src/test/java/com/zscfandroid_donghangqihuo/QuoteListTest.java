package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.lorsaren.fragment.CommonTaxisFragment;
import com.lorsaren.market.JQuoteTaxisTitleSetUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
		home = host.startAndLogin("demo", "123456");
	}

	@After
	public void tearDown() {
		noAutoLogin();
		if (GlobalConfig.getTradeClient() != null)
			GlobalConfig.getTradeClient().futureTaxis.availableColumns = GlobalConfig.getTradeClient().futureTaxis.columnOrder = null;
		StandIns.stopAll();
	}

	/** The app's statics outlive a test: its quote connection is closed as on exit, auto-login off. */
	private static void noAutoLogin() {
		com.auth.login.AppConfig.shutdown();
		if (GlobalConfig.getTradeClient() != null) {
			GlobalConfig.getTradeClient().marketSettings.load();
			GlobalConfig.getTradeClient().marketSettings.autoSave = 0;
			GlobalConfig.getTradeClient().marketSettings.enterType = 0;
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
		// The rows on screen (five of the eight; a sort picked earlier in the process still holds).
		((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 0, 0);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> rows().size() >= 5, 10000));
		List<List<String>> shown = rows();
		List<String> shanghai = List.of("沪铜2602", "沪铜2603", "沪铝2602", "黄金2606", "螺纹2605", "橡胶2605", "沪锡2605", "白银2606");
		for (List<String> row : shown) {
			assertTrue(row.toString(), shanghai.contains(row.get(0)));
			assertTrue(row.toString(), Float.parseFloat(row.get(1)) > 0);
		}
		assertEquals(shown.size(), shown.stream().map(row -> row.get(0)).distinct().count());
		assertFalse(host.texts().contains("m2605"));
		// Prices the server pushes later (250) replace those of the rows.
		String before = shown.toString();
		assertTrue(AppHost.waitFor(() -> !rows().toString().equals(before), 15000));
		// A finger drag up the list scrolls it on to the rows below the screen: all eight are seen.
		java.util.Set<String> seen = new java.util.HashSet<>();
		shown.forEach(row -> seen.add(row.get(0)));
		dragUp(host.current.findViewById(R.id.listview1));
		assertTrue(rows().toString(), AppHost.waitFor(() -> {
			rows().forEach(row -> seen.add(row.get(0)));
			return seen.containsAll(shanghai);
		}, 10000));
		for (List<String> row : rows())
			assertTrue(row.toString(), Float.parseFloat(row.get(1)) > 0);

		// The sector strip switches to another market's list.
		ViewGroup strip = host.current.findViewById(R.id.listblock);
		View second = strip.getChildAt(1);
		float x = (second.getLeft() + second.getRight()) / 2f, y = (second.getTop() + second.getBottom()) / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		strip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("m2605") && !host.texts().contains("cu2602"), 10000));

		// The strip's choice (板块, SlidingBlockSetUp): 郑州期货 taken off, saved and gone from the strip.
		Activity quote = host.current;
		quote.findViewById(R.id.slidingbutton).performClick();
		host.follow();
		find(host.current.findViewById(R.id.listblockssetup), "郑州期货").performClick();
		host.current.findViewById(R.id.btnblockssetupsave).performClick();
		host.back(quote);
		assertTrue(host.texts().contains("大连期货") || host.texts().contains(" 大连期货 "));
		assertFalse(host.texts().toString(), host.texts().toString().contains("郑州期货"));
		assertFalse(java.util.Arrays.asList(GlobalConfig.getTradeClient().tradeStore.focusNames).contains("郑州期货"));
	}

	/** A slow finger drag from the bottom of the view to its top, as a user scrolls a list on. */
	private static void dragUp(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 4f, from = view.getHeight() - 5f, to = 5f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, x, to, 0));
		AppHost.idle();
	}

	@Test
	public void optionsBoardShowsTheCallsAndPutsOfAnUnderlying() throws Exception {
		// 期货期权, market -1999 of the auth reply, opens the T-quote board of its first underlying.
		((GridView) home.findViewById(R.id.gridText)).performItemClick(null, 4, 4);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().containsAll(List.of("沪铜期权", "沪铜2602", "行权价", "购", "沽"))
				&& host.texts().stream().anyMatch(text -> text.trim().equals("70000")), 10000));
	}

	@Test
	public void columnHeadersSortTheListAndAreSetUp() throws Exception {
		openMarket(0, "cu2602");
		tapHeaderAsSlowly("最新");
		assertTrue(AppHost.waitFor(() -> sortedByLatest(true), 10000));
		tapHeaderAsSlowly("最新");
		assertTrue(AppHost.waitFor(() -> sortedByLatest(false) && rows().get(0).get(0).equals("黄金2606"), 10000));

		// The futures headers set up (menu 412) without 涨跌 are saved and shown.
		Activity quote = host.current;
		host.menu(412);
		assertTrue(host.follow() instanceof JQuoteTaxisTitleSetUp);
		ListView columns = host.current.findViewById(R.id.listtaxissetup);
		for (int i = 0; i < columns.getChildCount(); i++)
			if (find(columns.getChildAt(i), "涨跌") != null)
				find(columns.getChildAt(i), "涨跌").performClick();
		host.current.findViewById(R.id.btntaxissetupsave).performClick();
		host.back(quote);
		assertFalse(host.texts().contains("涨跌"));
		assertTrue(host.texts().containsAll(List.of("最新", "买价", "au2606")));
		assertFalse(new String(GlobalConfig.getTradeClient().futureTaxis.availableColumns, "ISO-8859-1").contains("\u0002"));
	}

	/**
	 * Taps a column header; the list's refresh of the rows on screen (after each rebuild, or when a
	 * scroll stops) goes out before the sort's reply is read, as on a slow machine: the sorted reply
	 * must still be shown.
	 */
	private void tapHeaderAsSlowly(String header) {
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		find(host.current.getWindow().getDecorView(), header).performClick();
		((CommonTaxisFragment) ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("taxis")).doRefresh();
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
	public void favouritesAddedReorderedAndRemoved() throws Exception {
		// Without favourites the home tile only tells so.
		GridView tiles = (GridView) home.findViewById(R.id.gridimage);
		tiles.performItemClick(null, 0, 0);
		AppHost.idle();
		assertEquals(null, host.follow());

		openMarket(0, "rb2605");
		for (String name : List.of("螺纹2605", "黄金2606")) {
			View menu = longPress("taxis", name);
			assertEquals("加自选", ((TextView) menu.findViewById(R.id.fBtnAddDelSel)).getText().toString());
			menu.findViewById(R.id.fBtnAddDelSel).performClick();
		}
		assertTrue(stored().matches(".*rb2605.*au2606.*"));

		host.back(home);
		tiles.performItemClick(null, 0, 0);
		Activity watch = host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> names().equals(List.of("螺纹2605", "黄金2606")), 10000));
		assertTrue(host.texts().contains("我的自选"));
		// A finger held on the empty space below the two rows as long as a long press takes: no crash.
		ListView list = host.current.findViewById(R.id.listview1);
		float x = list.getWidth() / 2f, below = list.getHeight() - 5f, y = list.getChildAt(1).getBottom() - 10f;
		touch(list, MotionEvent.ACTION_DOWN, x, below);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		touch(list, MotionEvent.ACTION_UP, x, below);
		AppHost.idle();
		// A short drag of the columns to the left: they spring back to where they were.
		TextView latest = find(host.current.getWindow().getDecorView(), "最新");
		int[] at = new int[2], after = new int[2];
		latest.getLocationInWindow(at);
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x - 35, y);
		touch(list, MotionEvent.ACTION_UP, x - 35, y);
		AppHost.idle();
		latest.getLocationInWindow(after);
		assertEquals(at[0], after[0]);
		// Menu 4121 makes the watch list the start page of the quote login, and cancels it again.
		host.menu(4121);
		assertEquals(2, GlobalConfig.getTradeClient().marketSettings.enterType);
		host.menu(4121);
		assertEquals(0, GlobalConfig.getTradeClient().marketSettings.enterType);

		// Menu 402: 黄金2606 moved up and saved.
		host.menu(402);
		host.follow();
		ListView setup = host.current.findViewById(R.id.listblockssetup);
		List<View> buttons = new ArrayList<>();
		collectButtons(setup.getChildAt(1), buttons);
		buttons.get(0).performClick();
		host.current.findViewById(R.id.btnblockssetupsave).performClick();
		host.back(watch);
		assertTrue(stored().matches(".*au2606.*rb2605.*"));
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> names().equals(List.of("黄金2606", "螺纹2605")), 10000));

		View menu = longPress("self_select", "螺纹2605");
		assertEquals("删自选", ((TextView) menu.findViewById(R.id.fBtnAddDelSel)).getText().toString());
		menu.findViewById(R.id.fBtnAddDelSel).performClick();
		assertFalse(stored().contains("rb2605"));
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> names().equals(List.of("黄金2606")), 10000));

		longPress("self_select", "黄金2606").findViewById(R.id.fBtnAddDelSel).performClick();
		AppHost.idle();
		assertEquals("[]", stored());
		// The emptied watch list closes its page.
		assertTrue(host.current.isFinishing());
	}

	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private static String stored() {
		return GlobalConfig.getTradeClient().localStockSettings.localStock;
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (List<String> row : rows())
			names.add(row.get(0));
		return names;
	}

	/** The plain buttons (no check boxes) under the view, in layout order. */
	private static void collectButtons(View view, List<View> out) {
		if (view instanceof android.widget.Button && !(view instanceof android.widget.CompoundButton))
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
