package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.auth.login.StreamDecoder;
import com.game.net.records.FuturesNowData;
import com.game.net.records.Quote;
import com.grid.Cell;
import com.grid.CellGrid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * Deal detail: from a market list, menu 36608 shows the contract's deals that the quote
 * stand-in sends (151) and adds the ones it pushes (251); tapping the K-line page's quote head
 * opens the order-book window.
 */
@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
	private final AppHost host = new AppHost();

	@Before
	public void startServers() {
		StandIns.startAll();
	}

	@After
	public void stopServers() {
		StandIns.stopAll();
	}

	private void openMarketList() throws Exception {
		host.startAndLogin("demo", "123456");
		GridView markets = (GridView) host.current.findViewById(R.id.gridText);
		markets.performItemClick(markets.getAdapter().getView(0, null, markets), 0, 0);
		host.follow();
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> host.texts().contains("cu2602"), 10000));
	}

	/** The deals last drawn, oldest first (the last one is the table's first row). */
	private Quote[] drawn;

	/** The rows (time, price, volume) the deal table shows, newest first. */
	private List<String[]> deals() {
		View view = host.current.findViewById(R.id.price_view_id);
		StreamDecoder source = ReflectionHelpers.getField(view, "dataSource");
		// the decoder's lock keeps pushed deals out until the drawn ones are taken
		synchronized (source) {
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
			drawn = source.getItems();
		}
		CellGrid table = ReflectionHelpers.getField(view, "table");
		List<String[]> rows = new ArrayList<>();
		for (int r = 1; r < table.cells.length; r++) {
			Cell[] row = table.cells[r];
			if (row[0].style.getText() == null || row[0].style.getText().trim().isEmpty())
				break;
			rows.add(new String[] { row[0].style.getText().trim(), row[1].style.getText(), row[2].style.getText() });
		}
		return rows;
	}

	private static String key(List<String[]> rows) {
		StringBuilder sb = new StringBuilder();
		for (String[] r : rows)
			sb.append(String.join("|", r)).append('\n');
		return sb.toString();
	}

	@Test
	public void dealDetailListsTheContractsDealsAndAddsPushedOnes() throws Exception {
		openMarketList();
		host.menu(36608);
		assertTrue(AppHost.waitFor(() -> deals().size() >= 5, 10000));
		FuturesNowData quote = AppConfig.getInstance().currentData;
		assertEquals("cu2602", new String(quote.depthBook.code.productCode).trim());
		List<String[]> first = deals();
		int inSnapshot = 0;
		for (int r = 0; r < first.size(); r++) {
			String[] deal = first.get(r);
			assertTrue(deal[0], deal[0].matches("\\d\\d:\\d\\d"));
			// the first character is the colour mark of the rise or fall
			double price = Double.parseDouble(deal[1].substring(1));
			// the deals made by the quote's time lie in its day's range (later ones may pass it)
			if (drawn[drawn.length - 1 - r].id <= quote.updateTime) {
				inSnapshot++;
				assertTrue(deal[1], price >= quote.lowPrice && price <= quote.highPrice);
			}
			assertTrue(deal[2], deal[2].substring(1).matches("\\d+"));
		}
		assertTrue("no deal made by the quote's time", inSnapshot > 0);
		String before = key(first);
		assertTrue("no pushed deal shown", AppHost.waitFor(() -> !key(deals()).equals(before), 20000));
	}

	/** The quote's last trade time, 外盘 and 内盘, once the same at two looks in a row. */
	private static boolean settled(long[] quote) {
		FuturesNowData now = AppConfig.getInstance().currentData;
		long[] seen = { now.updateTime, (long) now.outerVolume, (long) now.innerVolume };
		boolean same = java.util.Arrays.equals(seen, quote);
		System.arraycopy(seen, 0, quote, 0, 3);
		return same;
	}

	@Test
	public void dealSignsAgreeWithTheQuotesOuterAndInnerVolume() throws Exception {
		host.startAndLogin("demo", "123456");
		host.openTrend("沪铜2602");
		assertTrue(AppHost.waitFor(() -> AppConfig.getInstance().trendSource.getTrendLength() > 0, 20000));
		// The minute chart keeps the quote's 外盘 and 内盘 as trades are pushed; between two looks
		// at them, the deals then shown '+' (flag 2, a buy at the ask) add up to what 外盘 grew by
		// and those shown '-' (flag 1) to what 内盘 grew by.
		long[] before = new long[3], after = new long[3];
		assertTrue(AppHost.waitFor(() -> settled(before), 10000));
		assertTrue(AppHost.waitFor(() -> settled(after) && after[0] != before[0] && after[1] - before[1] != after[2] - before[2], 30000));
		host.menu(36608);
		StreamDecoder source = ReflectionHelpers.getField(host.current.findViewById(R.id.price_view_id), "dataSource");
		assertTrue(AppHost.waitFor(() -> source.getItems() != null && source.getItems()[source.getItems().length - 1].id >= after[0], 10000));
		long plus = 0, minus = 0;
		for (Quote deal : source.getItems())
			if (deal.id > before[0] && deal.id <= after[0]) {
				plus += deal.flag == 2 ? deal.timestamp : 0;
				minus += deal.flag == 1 ? deal.timestamp : 0;
			}
		assertEquals(after[1] - before[1], plus);
		assertEquals(after[2] - before[2], minus);
	}

	@Test
	public void quoteHeadOpensTheOrderBookWindow() throws Exception {
		openMarketList();
		host.current.findViewById(R.id.quotebutton3).performClick();
		AppHost.idle();
		View head = host.current.findViewById(R.id.head_taxis_container);
		assertTrue(AppHost.waitFor(() -> head.isShown(), 5000));
		head.performClick();
		// the system pauses the page below before the window starts (TestQuoteActivity.onPause
		// hands its page to the window)
		ReflectionHelpers.callInstanceMethod(host.current, "performPause");
		assertEquals("TaxisTableActivity", host.follow().getClass().getSimpleName());
		// the day's high and low of the contract's snapshot (cu2602: no decimals)
		assertTrue(host.texts().toString(), AppHost.waitFor(() -> {
			FuturesNowData quote = AppConfig.getInstance().currentData;
			return quote.highPrice > 0 && host.texts().contains(String.valueOf((long) quote.highPrice))
					&& host.texts().contains(String.valueOf((long) quote.lowPrice));
		}, 5000));
		// and its average price (均价) between them
		TextView average = host.current.findViewById(R.id.tvfutureAveragerPrice);
		FuturesNowData quote = AppConfig.getInstance().currentData;
		assertTrue(average.getText().toString(), average.getText().toString().matches("\\d+")
				&& Long.parseLong(average.getText().toString()) >= quote.lowPrice && Long.parseLong(average.getText().toString()) <= quote.highPrice);
	}
}
