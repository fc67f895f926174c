package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dialog.socket.TradeManager;
import com.grid.CellGrid;
import com.lorsaren.trade.ListViewTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StandIns;

/**
 * Orders on JTradeOrder (301, confirmation per the trade settings) and the tables of ListViewTable
 * (positions 1 with quick close, day orders 2, cancellable 4, drawn by JTradeTableInfo from
 * TradeManager's CellGrid),
 * against the trade stand-in, which fills at the quote stand-in's price; account 80001 holds
 * cu2602 long 2, account 80026 y2605 short 3 (trade-accounts.txt).
 */
@RunWith(RobolectricTestRunner.class)
// The tables are drawn: JTradeTableInfo sizes its grid from measured text, which needs real fonts.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeOrderTest {
	private AppHost host;
	private Activity order;

	@Before
	public void start() throws Exception {
		StandIns.startAll();
		// Auto-login off, as QuoteLoginTest leaves it: the app's settings outlive a test (statics).
		com.auth.login.AppSettings settings = com.brilaria.config.GlobalConfig.getTradeClient();
		if (settings != null) {
			settings.marketSettings.load();
			settings.marketSettings.autoSave = 0;
			settings.marketSettings.save();
		}
		host = new AppHost();
		host.startAndLogin("demo", "123456");
		// No trade login stands from an earlier test (app statics outlive a test).
		TradeManager.getInstance().isLoggedIn = false;
		// Each test then logs in with its own account.
		host.openTrade();
	}

	@After
	public void stop() {
		// The app's links closed as its process's end would: the trade link (as 退出交易 does; the
		// trade side exists only past the quote login) and the quote link, so neither reconnects
		// into the next test's stand-ins.
		if (host != null && host.current != null && !(host.current instanceof com.lorsaren.JMain))
			TradeManager.getInstance().callback.postUpdate();
		AppHost.exitApp();
		StandIns.stopAll();
	}

	/** Waits for the app's alert, closes it and returns its message. */
	private static String answer() throws Exception {
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 30000));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = Shadows.shadowOf(dialog).getMessage().toString();
		ShadowDialog.reset();
		// A dialog shows either button. The first visible one closes it, after the reset, so the
		// next wait sees only a new dialog.
		for (int which : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE })
			if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
				dialog.getButton(which).performClick();
				break;
			}
		AppHost.idle();
		return message;
	}

	/**
	 * Types the price and lots and taps 买入 (its one-second lock past); confirms the order dialog
	 * and returns the server's answer, or returns the app's refusal (a toast).
	 */
	private String buy(String price, String lots) throws Exception {
		// Waits past 买入's one-second lock from the previous tap, or the tap would be ignored.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		((EditText) order.findViewById(R.id.OrderPrice)).setText(price);
		((EditText) order.findViewById(R.id.OrderNumber)).setText(lots);
		ShadowDialog.reset();
		// Both cleared so a leftover toast or dialog is not taken for this tap's result.
		ShadowToast.reset();
		order.findViewById(R.id.orderbtnBuyPrice).performClick();
		AppHost.idle();
		// A toast means the app refused the input before any confirmation.
		if (ShadowToast.getTextOfLatestToast() != null)
			return ShadowToast.getTextOfLatestToast();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// This screen's confirmation uses half-width colons; FastTrade's and quick close's use
		// full-width ones.
		assertEquals("合约:cu2602\n方向:买入  开仓\n数量:" + lots + "\n价格:" + price + "\n确认吗？",
				Shadows.shadowOf(confirm).getMessage().toString());
		ShadowDialog.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return answer();
	}

	private int last() {
		return Integer.parseInt(((TextView) order.findViewById(R.id.OrderCurrentPrice)).getText().toString());
	}

	/** The rows the table screen draws, cells joined by |. */
	private static List<String> rows() {
		List<String> out = new ArrayList<>();
		CellGrid grid = TradeManager.getInstance().getTradeTable();
		// Row 0 is the header. The grid is null before any table has been received.
		for (int r = 1; grid != null && r < grid.cells.length; r++) {
			StringBuilder row = new StringBuilder();
			for (int c = 0; c < grid.cells[r].length; c++)
				row.append(c > 0 ? "|" : "").append(grid.cells[r][c].style.getText());
			// Rows with an empty first cell are blank padding and are left out.
			if (!grid.cells[r][0].style.getText().isEmpty())
				out.add(row.toString());
		}
		return out;
	}

	private static boolean tableShows(String start) {
		return rows().stream().anyMatch(row -> row.startsWith(start));
	}

	/** Taps a query button once the app's one-query-a-second limit (DialogHelper) lets it through. */
	private static void query(View button) throws Exception {
		// The condition never holds, so this just lets 1050 ms pass, beyond the one-second limit.
		AppHost.waitFor(() -> false, 1050);
		button.performClick();
	}

	/** From the order screen, 查询 opens the positions table (1). */
	private ListViewTable positions() throws Exception {
		query(order.findViewById(R.id.btnQuote02));
		AppHost.idle();
		ListViewTable table = (ListViewTable) host.follow();
		assertEquals(1, table.tableType);
		return table;
	}

	@Test
	public void orderFillsIntoPositionsAndQuickCloseClosesIt() throws Exception {
		order = host.loginTrade("80001", "111111");
		// 500 above the last price, so the buy fills at once.
		String answer = buy(String.valueOf(last() + 500), "1");
		assertEquals("委托发送成功\n委托号为:1", answer);

		// Filled at once at the quote's price: long cu2602 2 + 1 lots, 1 of them today's.
		ListViewTable table = positions();
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> tableShows("cu2602|3|1|"), 10000));
		// The second position, m2605 long 5 with none today, stays through the close below.
		assertTrue(rows().stream().anyMatch(row -> row.startsWith("m2605|5|0|")));
		assertTrue(((TextView) table.findViewById(R.id.tabletitle)).getText().toString().startsWith("持仓单 [1-2]"));

		// 快速平仓 on the first row: the app takes the contract's quote, asks to sell the 3 lots to
		// close, and sends it; the position goes.
		ShadowDialog.reset();
		query(table.findViewById(R.id.quickclose));
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("委托确认", Shadows.shadowOf(confirm).getTitle().toString());
		String message = Shadows.shadowOf(confirm).getMessage().toString();
		assertTrue(message, message.startsWith("合约：cu2602\n方向：卖出  平仓\n数量：3\n价格："));
		ShadowDialog.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The close is the second order of the session.
		assertEquals("委托发送成功\n委托号为:2", answer());
		// Waits until the cu2602 row is gone while m2605 is still listed.
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> !tableShows("cu2602|") && tableShows("m2605|"), 10000));

		// 查委托: the day orders (2) show both filled.
		query(table.findViewById(R.id.btnTrade03));
		AppHost.idle();
		assertEquals(2, table.tableType);
		// Both the buy and the close are filled, and no other order is listed.
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> rows().size() == 2
				&& rows().stream().allMatch(row -> row.startsWith("cu2602|") && row.contains("已成")), 10000));
	}

	@Test
	public void unfilledOrderIsCancelledAndEmptyPriceOrLotsAreRefused() throws Exception {
		order = host.loginTrade("80001", "111111");
		// An empty price and zero lots are refused by the app, so they use no order number.
		assertEquals("价格不能为空或为0，请重新输入！", buy("", "1"));
		assertEquals("成交量不能为空或为0，请重新输入！", buy(String.valueOf(last()), "0"));
		// 2000 below the last price, so the buy stays unfilled (已报) and can be cancelled.
		String low = String.valueOf(last() - 2000);
		assertEquals("委托发送成功\n委托号为:1", buy(low, "1"));

		// 查可撤: the cancellable orders (4) list it; tapped and 撤单, the server cancels it (302).
		ListViewTable table = positions();
		query(table.findViewById(R.id.btnTrade04));
		AppHost.idle();
		assertEquals(4, table.tableType);
		assertEquals("撤单", ((Button) table.findViewById(R.id.btnTrade04)).getText().toString());
		// Cells: contract, direction, price, lots, then status.
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> tableShows("cu2602|买开|" + low + "|1|1|已报"), 10000));
		View grid = table.findViewById(R.id.mytradetable);
		// Row 0 is the header, so 1.5 row heights is the middle of the first order's row.
		float y = TradeManager.getInstance().rowHeight * 1.5f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// A down and up at one point count as a tap that selects the row.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
		AppHost.idle();
		ShadowDialog.reset();
		// In this table the same button reads 撤单 and cancels the selected row.
		query(table.findViewById(R.id.btnTrade04));
		assertEquals("委托号1，撤单结果：撤单成功\n", answer());
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> rows().isEmpty(), 10000));
	}

	/**
	 * y2605 is in no list the app holds (the quote screen shows 上海期货): its quote is asked for, so
	 * its profit shows and quick close buys it back at its own price. 返回 leads to the order screen
	 * set to open, whose price steps go down and up as labelled.
	 */
	@Test
	public void positionOfAContractNotListedShowsProfitAndQuickClosesIt() throws Exception {
		order = host.loginTrade("80026", "262626");
		ListViewTable table = positions();
		// The profit may be negative: the quote moves either way.
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> rows().stream().anyMatch(row -> row.matches("y2605\\|3\\|0\\|-?[0-9]+\\|.*")), 10000));
		// The profit counts the contract's unit: rb2605 (10 a lot) long 6 at 3606, at the listed price.
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> java.util.Arrays.stream(com.auth.login.AppConfig.getInstance().quoteTable.records)
				.filter(quote -> new String(quote.depthBook.code.productCode).trim().equals("rb2605") && quote.lastPrice != 3606)
				.anyMatch(quote -> rows().stream().anyMatch(row -> row.startsWith("rb2605|6|0|" + ((int) quote.lastPrice - 3606) * 60 + "|"))), 10000));
		ShadowDialog.reset();
		query(table.findViewById(R.id.quickclose));
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = Shadows.shadowOf(confirm).getMessage().toString();
		assertTrue(message, message.startsWith("合约：y2605\n方向：买入  平仓\n数量：3\n价格："));
		ShadowDialog.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first order for 80026 in this session.
		assertEquals("委托发送成功\n委托号为:1", answer());
		assertTrue(String.valueOf(rows()), AppHost.waitFor(() -> !tableShows("y2605|") && tableShows("rb2605|"), 10000));

		// 返回 opens the order screen.
		table.findViewById(R.id.btnTrade05).performClick();
		AppHost.idle();
		order = host.follow();
		assertTrue(((RadioButton) order.findViewById(R.id.openstore)).isChecked());
		EditText price = order.findViewById(R.id.OrderPrice);
		price.setText("7600");
		Button down = order.findViewById(R.id.backbtn01), up = order.findViewById(R.id.backbtn02);
		assertEquals("价格-", down.getText().toString());
		down.performClick();
		// The price step is 1: 7600 − 1 = 7599, then 7599 + 1 + 1 = 7601.
		assertEquals(7599, Float.parseFloat(price.getText().toString()), 0);
		assertEquals("价格+", up.getText().toString());
		up.performClick();
		up.performClick();
		assertEquals(7601, Float.parseFloat(price.getText().toString()), 0);
	}
}
