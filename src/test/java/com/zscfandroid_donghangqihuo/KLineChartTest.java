package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.brilaria.config.DateTime;
import com.game.net.records.Layout;
import com.game.net.records.ParamSet;
import com.game.net.records.SnapshotState;
import com.game.net.records.SyncSettings;
import com.lorsaren.market.CommonActivity;
import com.lorsaren.market.JQuoteKLineAverage;
import com.lorsaren.market.KlineLandscapeActivity;
import com.lorsaren.view.KlineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/**
 * K-line (KLineFragment, KlineView, KLineController): the quote stand-in's bars per cycle (150,
 * 156) drawn the right way up, an indicator picked in IndexPopup computed from them, the
 * moving-average settings (menu 405) and a drag paging back to the minute chart; KLineReopenTest has
 * the choices kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineChartTest {
	static final int DAY = 35082, WEEK = 35083, N_MINUTES = 35081;
	final AppHost host = new AppHost();
	Activity home;

	@Before
	public void setUp() throws Exception {
		StandIns.startAll();
		// The cycle and indicator the app starts with when nothing was chosen before.
		SyncSettings.cycleType = 10;
		SyncSettings.indexType = 440;
		start();
	}

	void start() throws Exception {
		home = host.startAndLogin("demo", "123456");
	}

	@After
	public void tearDown() {
		StandIns.stopAll();
	}

	static ParamSet kline() {
		return AppConfig.getInstance().klineController.getKLineData();
	}

	static boolean loaded(int period) {
		ParamSet p = kline();
		return p.periodCode == period && p.bars != null && p.barCount > 0;
	}

	/** The contract's minute chart, then its K-line by the K-line button; waits for its bars. */
	Activity openKLine(int period) throws Exception {
		Activity quote = host.openTrend("沪铜2602");
		quote.findViewById(R.id.quotebutton3).performClick();
		AppHost.idle();
		assertTrue(AppHost.waitFor(() -> loaded(period), 20000));
		TrendChartTest.draw(quote.findViewById(R.id.kline_test_id));
		return quote;
	}

	/**
	 * Draws the chart: each shown bar's wick in its rise/fall colour, the highest high topmost and
	 * the lowest low lowest, and the first average's line up to the last bar.
	 */
	static void assertCandlesAndAverage(KlineView chart) {
		List<double[]> lines = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				lines.add(new double[] { x1, x2, paint.getColor(), Math.min(y1, y2), Math.max(y1, y2) });
			}
		});
		float[] xs = ((Layout) ReflectionHelpers.getField(chart, "priceAxis")).zValues;
		int first = chart.klineState.firstIndex, last = chart.klineState.lastIndex;
		ParamSet p = kline();
		assertTrue(first + ".." + last, last > first && last - first < xs.length);
		double[][] wicks = new double[last - first + 1][];
		int highest = first, lowest = first;
		for (int i = first; i <= last; i++) {
			SnapshotState bar = p.bars[i];
			int colour = bar.open < bar.close ? Color.RED : bar.open == bar.close ? 0xfffffff9 : Color.CYAN;
			float x = xs[i - first];
			wicks[i - first] = lines.stream().filter(l -> l[0] == x && l[1] == x && l[2] == colour).findFirst().orElse(null);
			assertTrue(i + "", wicks[i - first] != null);
			highest = bar.high > p.bars[highest].high ? i : highest;
			lowest = bar.low < p.bars[lowest].low ? i : lowest;
		}
		for (double[] wick : wicks) {
			assertTrue("bar " + highest + " not topmost", wicks[highest - first][3] <= wick[3]);
			assertTrue("bar " + lowest + " not lowest", wicks[lowest - first][4] >= wick[4]);
		}
		assertTrue(lines.stream().anyMatch(l -> l[0] == xs[last - first - 1] && l[1] == xs[last - first] && l[2] == 0xfffffff9));
	}

	private static LocalDateTime time(SnapshotState bar) {
		DateTime t = new DateTime();
		t.setFromPacked(bar.time);
		return LocalDateTime.of(t.year, t.month, t.day, t.hour, t.minute);
	}

	private static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(R.id.cycleRadio);
			if (label != null && label.getText().toString().trim().equals(text))
				return list.getChildAt(i);
		}
		throw new AssertionError(text + " not in the list");
	}

	/** Picks an indicator by its name in the indicator popup (指标). */
	static void pickIndicator(Activity quote, String name) {
		quote.findViewById(R.id.multiIndex).performClick();
		AppHost.idle();
		ListView list = AppHost.shown(R.id.expandList);
		View item = row(list, name);
		list.performItemClick(item, list.getPositionForView(item), 0);
		AppHost.idle();
	}

	@Test
	public void barsOfEachCycleTheIndicatorAndAveragesComputedFromThem() throws Exception {
		Activity quote = openKLine(DAY);
		assertCandlesAndAverage(quote.findViewById(R.id.kline_test_id));
		ParamSet day = kline();
		for (int i = 0; i < day.barCount; i++) {
			SnapshotState b = day.bars[i];
			assertTrue(i + "", b.low > 0 && b.low <= Math.min(b.open, b.close) && b.high >= Math.max(b.open, b.close));
			if (i > 0)
				assertTrue(time(day.bars[i - 1]).toLocalDate().isBefore(time(b).toLocalDate()));
		}
		assertTrue(AppHost.waitFor(() -> kline().bars[kline().barCount - 1].close == AppConfig.getInstance().currentData.lastPrice, 10000));

		// Week: one bar per calendar week.
		quote.findViewById(R.id.weekKline).performClick();
		assertTrue(AppHost.waitFor(() -> loaded(WEEK), 20000));
		ParamSet week = kline();
		assertTrue(week.barCount > 1 && week.barCount < day.barCount);
		for (int i = 1; i < week.barCount; i++) {
			LocalDateTime a = time(week.bars[i - 1]), b = time(week.bars[i]);
			assertTrue(a + " " + b, a.isBefore(b) && (a.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != b.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)));
		}

		// Multi-minute (多分钟) of 7 minutes from the cycle popup: bars 7 minutes apart (the day's last
		// one, cut by the session's end, less).
		quote.findViewById(R.id.multiKline).performClick();
		AppHost.idle();
		ExpandableListView cycles = AppHost.shown(R.id.expandList);
		int group = cycles.getExpandableListAdapter().getGroupCount() - 2;
		cycles.expandGroup(group);
		View editor = cycles.getExpandableListAdapter().getChildView(group, 0, true, null, cycles);
		((SeekBar) editor.findViewById(R.id.skklinetype)).setProgress(7);
		editor.findViewById(R.id.settingDone).performClick();
		assertTrue(AppHost.waitFor(() -> loaded(N_MINUTES) && SyncSettings.minuteDay == 7, 20000));
		ParamSet minutes = kline();
		assertTrue(minutes.barCount > 3);
		int sevens = 0;
		for (int i = minutes.barCount - 3; i < minutes.barCount; i++) {
			long gap = ChronoUnit.MINUTES.between(time(minutes.bars[i - 1]), time(minutes.bars[i]));
			assertTrue(gap + "", gap > 0 && gap <= 7);
			sevens += gap == 7 ? 1 : 0;
		}
		assertTrue(sevens > 0);
		// Opened again with a saved count above the bar's default maximum of 100, each editor's bar
		// shows that count (多分钟 up to 240, 多日 up to 365).
		quote.getSharedPreferences("multiSettings", 0).edit().putInt("multiMinute", 120).putInt("multiDay", 200).commit();
		for (int i = 0; i < 2; i++) {
			View reopened = cycles.getExpandableListAdapter().getChildView(group + i, 0, true, null, cycles);
			assertEquals(i == 0 ? 120 : 200, ((SeekBar) reopened.findViewById(R.id.skklinetype)).getProgress());
		}

		// MACD (12,26,9) picked in the indicator popup, computed from these bars.
		pickIndicator(quote, "MACD");
		assertTrue(AppHost.waitFor(() -> SyncSettings.indexType == 441 && loaded(N_MINUTES) && kline().tripleSmooth[0] != null
				&& kline().tripleSmooth[0].length == kline().barCount, 20000));
		ParamSet p = kline();
		double[] price = new double[p.barCount];
		for (int i = 0; i < price.length; i++)
			price[i] = (p.bars[i].high + p.bars[i].low + 2 * p.bars[i].close) / 4;
		double[] shortLine = KLineIndicatorTest.ema(price, 12, 11), longLine = KLineIndicatorTest.ema(price, 26, 25);
		int last = p.barCount - 1;
		assertEquals(shortLine[last] - longLine[last], p.tripleSmooth[0][last], Math.abs(price[last]) * 1e-4);

		// A double tap turns to landscape, which shows the same bars and goes back by a double tap.
		View chart = quote.findViewById(R.id.kline_test_id);
		AppHost.tap(chart, chart.getWidth() / 2f, chart.getHeight() / 4f);
		AppHost.tap(chart, chart.getWidth() / 2f, chart.getHeight() / 4f);
		Activity land = host.follow();
		assertTrue(String.valueOf(land), land instanceof KlineLandscapeActivity);
		assertTrue(AppHost.waitFor(() -> ((KlineLandscapeActivity) land).isFinishRequested(), 3000));
		KlineView landChart = land.findViewById(R.id.kline_land_id);
		assertEquals(p.barCount, landChart.klineState.getKLineData().barCount);
		AppHost.tap(landChart, landChart.getWidth() / 2f, landChart.getHeight() / 4f);
		AppHost.tap(landChart, landChart.getWidth() / 2f, landChart.getHeight() / 4f);
		assertTrue(land.isFinishing());
		host.back(quote);

		// Moving-average periods (menu 405): one above 300 or none is refused with the code's
		// message, a valid one becomes the chart's first average line.
		((CommonActivity) quote).showMenu();
		((CommonActivity) quote).showMenuAtBottom();
		android.widget.GridView menu = AppHost.shown(R.id.menuGridChange);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (menu.getAdapter().getItemViewType(i) == 405)
				menu.performItemClick(null, i, i);
		Activity settings = host.follow();
		assertTrue(String.valueOf(settings), settings instanceof JQuoteKLineAverage);
		((TextView) settings.findViewById(R.id.txtage1)).setText("301");
		settings.findViewById(R.id.btnklinesave).performClick();
		AppHost.idle();
		assertEquals("均线参数只能在1到300之间（包括300）。", ShadowToast.getTextOfLatestToast());
		((TextView) settings.findViewById(R.id.txtage1)).setText("");
		settings.findViewById(R.id.btnklinesave).performClick();
		AppHost.idle();
		assertEquals("均线参数不合法，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		((TextView) settings.findViewById(R.id.txtage1)).setText("7");
		settings.findViewById(R.id.btnklinesave).performClick();
		assertTrue(settings.isFinishing());
		host.back(quote);
		// (On a device the covered screen is stopped and its K-line asked for again on return; the
		// host only pauses it, so the day bars are asked for by their button.)
		quote.findViewById(R.id.dayKline).performClick();
		assertTrue(AppHost.waitFor(() -> loaded(DAY), 20000));
		assertTrue(AppHost.waitFor(() -> {
			ParamSet now = kline();
			int end = now.barCount - 1;
			double sum = 0;
			for (int i = end - 6; i <= end; i++)
				sum += now.bars[i].close;
			return now.priceAverages[0] != null && Math.abs(now.priceAverages[0][end] - sum / 7) < 1e-6;
		}, 10000));

		// A slow drag to the right a little off level (about 6 degrees) pages back to the minute
		// chart, as a level swipe does.
		View kline = quote.findViewById(R.id.kline_test_id);
		AppHost.drag(kline, kline.getWidth() / 4f, kline.getHeight() / 3f, 60, 6, 3, 50);
		assertTrue(AppHost.waitFor(() -> quote.findViewById(R.id.trend_test_id).isShown() && !kline.isShown(), 10000));
	}
}
