package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.auth.login.AppConfig;
import com.auth.login.TrendManager;
import com.game.net.records.FuturesNowData;
import com.game.net.records.MarketData;
import com.lorsaren.market.TestQuoteActivity;
import com.lorsaren.market.TrendLandscapeActivity;
import com.lorsaren.view.TrendView;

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
 * Minute chart (TrendFragment, TrendView, TrendManager): a contract's minutes from the quote
 * stand-in (152), the crosshair on a tap, landscape and back.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartTest {
	private final AppHost host = new AppHost();
	/** When the quote stand-in started, its clock at 20:00 Beijing (12:00 UTC). */
	private long started;

	@Before
	public void setUp() throws Exception {
		started = System.currentTimeMillis();
		StandIns.startAll(java.util.Map.of("quote.clock", "20:00"));
		host.startAndLogin("demo", "123456");
	}

	@After
	public void tearDown() {
		StandIns.stopAll();
	}

	/**
	 * This reads a field declared on type itself, not on its superclasses. A missing name throws
	 * NoSuchFieldException.
	 */
	private static Object field(Object of, Class<?> type, String name) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(of);
	}

	/**
	 * Draws the view as the screen would, so what its drawing lays out (the crosshair's box) exists;
	 * gives the texts drawn, in order.
	 */
	static List<String> draw(View view) {
		List<String> texts = new ArrayList<>();
		// Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
		// out.
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		return texts;
	}

	@Test
	public void minuteChartHoldsTheServersMinutesWithCrosshairAndLandscape() throws Exception {
		Activity quote = host.openTrend("沪铜2602");
		TrendManager trend = AppConfig.getInstance().trendSource;
		assertTrue(AppHost.waitFor(() -> trend.getTrendLength() > 0, 20000));
		MarketData data = trend.getTrendData();
		FuturesNowData shown = AppConfig.getInstance().currentData;
		assertEquals("cu2602", new String(data.key.productCode).trim());
		// The stand-in's markets trade around the clock from 08:00 Beijing (00:00 UTC): one point per
		// minute of the session so far.
		long minutes = 720 + (System.currentTimeMillis() - started) / 60000;
		int length = trend.getTrendLength();
		assertTrue(length + " points at minute " + minutes, Math.abs(length - minutes) <= 2);
		for (int i = 0; i < length; i++) {
			assertTrue(i + ": " + data.priceValues[i], data.priceValues[i] >= shown.lowPrice && data.priceValues[i] <= shown.highPrice);
			assertTrue(data.avePriceValues[i] >= shown.lowPrice && data.avePriceValues[i] <= shown.highPrice);
		}

		// Pushes carry the minutes on: their volumes add up to the day's volume (总手) as it grows.
		long loaded = shown.totalHand;
		assertTrue(AppHost.waitFor(() -> {
			long sum = 0;
			for (int i = 0; i < trend.getTrendLength(); i++)
				sum += trend.getTrendData().dealVols[i];
			long day = AppConfig.getInstance().currentData.totalHand;
			return day > loaded && sum == day;
		}, 30000));

		// A tap on the chart shows the crosshair on the minute under the finger (the one whose x is
		// the first at or right of the finger).
		TrendView view = quote.findViewById(R.id.trend_test_id);
		assertEquals(View.VISIBLE, view.getVisibility());
		Object axis = field(view, TrendView.class, "priceAxis");
		float[] xs = (float[]) field(axis, axis.getClass(), "zValues");
		// This needs at least 2 points, so that point - 1 exists.
		int point = length / 2;
		AppHost.tap(view, (xs[point - 1] + xs[point]) / 2, view.getHeight() / 4f);
		// 300 ms is the platform's double-tap timeout. Advancing past it lets the tap be taken as
		// a single tap.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue((Boolean) field(view, TrendView.class, "inCrosshair"));
		assertEquals(point, field(view, TrendView.class, "selectedIndex"));
		// Its panel shows the price's change against the previous settlement of the quote head.
		List<String> panel = draw(view);
		double change = data.priceValues[point] - shown.prevSettle;
		// The tolerances allow for the panel's rounding. For example, price 100500 against
		// settlement 100000 gives 涨跌 500 and 涨幅 0.50%.
		assertEquals(panel.toString(), change, Double.parseDouble(panel.get(panel.indexOf("涨跌") + 1)), 0.5);
		assertEquals(panel.toString(), change * 100 / shown.prevSettle,
				Double.parseDouble(panel.get(panel.indexOf("涨幅") + 1).replace("%", "")), 0.006);
		// A second tap hides it.
		AppHost.tap(view, (xs[point - 1] + xs[point]) / 2, view.getHeight() / 4f);

		// A double tap turns to landscape, which shows the same minutes and goes back by a double tap.
		assertEquals(false, field(view, TrendView.class, "inCrosshair"));
		// Two taps with no clock advance between them make a double tap.
		AppHost.tap(view, 50, view.getHeight() / 4f);
		AppHost.tap(view, 50, view.getHeight() / 4f);
		Activity land = host.follow();
		assertTrue(String.valueOf(land), land instanceof TrendLandscapeActivity);
		TrendView landView = land.findViewById(R.id.trend_land_id);
		assertTrue(AppHost.waitFor(() -> ((TrendLandscapeActivity) land).isFinishRequested(), 3000));
		// The landscape view is expected to hold the very same MarketData object.
		assertEquals(data, field(landView, TrendView.class, "data"));
		AppHost.tap(landView, 50, landView.getHeight() / 4f);
		AppHost.tap(landView, 50, landView.getHeight() / 4f);
		assertTrue(land.isFinishing());
		// Going back lands on the portrait quote screen.
		assertTrue(host.back(quote) instanceof TestQuoteActivity);
	}
}
