package com.zscfandroid_donghangqihuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivelio.indicator.IndicatorCalculator;
import com.game.net.records.ParamSet;
import com.game.net.records.SnapshotState;

import org.junit.Test;

import java.util.Random;

/**
 * The K-line indicator lines that KLineController has IndicatorCalculator compute (MA, MACD 441,
 * KDJ 442, RSI 444, BOLL 447, SAR 457), against the textbook formulas worked out here on known bars.
 */
public class KLineIndicatorTest {
	/**
	 * What the calculator leaves where a line has too few bars yet, held as a double.
	 */
	private static final double NONE = Integer.MAX_VALUE;

	private static ParamSet bars(int count) {
		ParamSet p = new ParamSet();
		p.bars = new SnapshotState[count];
		// A fixed seed, so every run gets the same bars.
		Random r = new Random(7);
		double close = 3000;
		for (int i = 0; i < count; i++) {
			SnapshotState b = new SnapshotState();
			// Open within ±10 of the last close, close within ±30 of the open, high and low up to
			// 7 beyond both, so low ≤ open, close ≤ high.
			b.open = close + r.nextInt(21) - 10;
			b.close = b.open + r.nextInt(61) - 30;
			b.high = Math.max(b.open, b.close) + r.nextInt(8);
			b.low = Math.min(b.open, b.close) - r.nextInt(8);
			b.volume = 100 + r.nextInt(900);
			close = b.close;
			p.bars[i] = b;
		}
		p.barCount = count;
		// The five MA lines get arrays of the bar count for the calculator to fill.
		for (int i = 0; i < 5; i++)
			p.priceAverages[i] = new double[count];
		return p;
	}

	/** EMA with weight 2/(n+1), seeded at seedAt with the mean of the first seedAt+1 values. */
	static double[] ema(double[] x, int n, int seedAt) {
		double[] out = new double[x.length];
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			if (i < seedAt)
				sum += x[i];
			else if (i == seedAt)
				out[i] = (sum + x[i]) / n;
			else
				out[i] = out[i - 1] + (x[i] - out[i - 1]) * 2 / (n + 1);
		}
		return out;
	}

	@Test
	public void indicatorLinesFollowTheirFormulas() {
		int n = 80;
		ParamSet p = bars(n);
		SnapshotState[] b = p.bars;
		IndicatorCalculator calc = new IndicatorCalculator(p);

		// MA of the close, as the main chart's average lines
		calc.computeCloseAverages(new int[] { 5, 10, 20, 30, 60 });
		for (int i = 0; i < n; i++) {
			double sum = 0;
			for (int k = Math.max(0, i - 4); k <= i; k++)
				sum += b[k].close;
			// MA5 holds NONE for the first 4 bars, which lack five closes.
			assertEquals("MA5 " + i, i < 4 ? NONE : sum / 5, p.priceAverages[0][i], 1e-9);
		}

		// MACD(12,26,9) on the weighted price (H+L+2C)/4; the app's 1538/10000 and 741/10000 for
		// 2/13 and 2/27 drift a few hundredths from the exact weights
		calc.computeTripleSmooth();
		double[] price = new double[n];
		for (int i = 0; i < n; i++)
			price[i] = (b[i].high + b[i].low + 2 * b[i].close) / 4;
		double[] s = ema(price, 12, 11), l = ema(price, 26, 25);
		// DIF starts at bar 25, the first with the long EMA; dif[0] is bar 25.
		double[] dif = new double[n - 25];
		for (int i = 25; i < n; i++)
			dif[i - 25] = s[i] - l[i];
		double[] dea = ema(dif, 9, 8);
		for (int i = 25; i < n; i++) {
			assertEquals("DIF " + i, dif[i - 25], p.tripleSmooth[0][i], 0.05);
			// DEA is seeded 8 values into dif, at bar 33.
			if (i >= 33) {
				assertEquals("DEA " + i, dea[i - 25], p.tripleSmooth[1][i], 0.05);
				// The MACD bar is twice DIF - DEA, so its tolerance is twice DIF's.
				assertEquals("MACD " + i, 2 * (dif[i - 25] - dea[i - 25]), p.tripleSmooth[2][i], 0.1);
			}
		}

		// KDJ(9,3,3): K and D start at 50 on bar 8
		calc.computeSmoothedStochastic();
		double k = 50, d = 50;
		for (int i = 8; i < n; i++) {
			// Bar 8 keeps the starting 50s; from bar 9 on, K and D each take a third of the new
			// value and two thirds of the old.
			if (i > 8) {
				double hi = b[i].high, lo = b[i].low;
				for (int j = i - 8; j <= i; j++) {
					hi = Math.max(hi, b[j].high);
					lo = Math.min(lo, b[j].low);
				}
				double rsv = (b[i].close - lo) * 100 / (hi - lo);
				k = (rsv + 2 * k) / 3;
				d = (k + 2 * d) / 3;
			}
			assertEquals("K " + i, k, p.smoothedStochastic[0][i], 1e-9);
			assertEquals("D " + i, d, p.smoothedStochastic[1][i], 1e-9);
			assertEquals("J " + i, 3 * k - 2 * d, p.smoothedStochastic[2][i], 1e-9);
		}

		// RSI(6) and RSI(12): Wilder averages of the gains and losses
		calc.computeDirectionBalance();
		int[] periods = { 6, 12 };
		for (int line = 0; line < 2; line++) {
			int m = periods[line];
			double up = 0, down = 0;
			for (int i = 1; i < n; i++) {
				double change = b[i].close - b[i - 1].close;
				double g = Math.max(change, 0), q = Math.max(-change, 0);
				// The first m changes are averaged plainly, after which each step weighs the new
				// change by 1/m.
				if (i <= m) {
					up += g / m;
					down += q / m;
				} else {
					up = (up * (m - 1) + g) / m;
					down = (down * (m - 1) + q) / m;
				}
				// Bars before m have fewer than m changes and hold NONE.
				double expected = i < m ? NONE : 100 * up / (up + down);
				assertEquals("RSI" + m + " " + i, expected, p.directionBalance[line][i], 1e-6);
			}
		}

		// BOLL(20): middle MA20, bands two sample deviations away
		calc.computeBollingerBands();
		for (int i = 20; i < n; i++) {
			double sum = 0, sq = 0;
			for (int j = i - 19; j <= i; j++)
				sum += b[j].close;
			double mid = sum / 20;
			for (int j = i - 19; j <= i; j++)
				sq += (b[j].close - mid) * (b[j].close - mid);
			// Divides by 19: the sample deviation of 20 closes.
			double sd = Math.sqrt(sq / 19);
			assertEquals("BOLL " + i, mid, p.bollingerBands[0][i], 1e-6);
			assertEquals("UB " + i, mid + 2 * sd, p.bollingerBands[1][i], 1e-6);
			assertEquals("LB " + i, mid - 2 * sd, p.bollingerBands[2][i], 1e-6);
		}
	}

	@Test
	public void parabolicStopOnNineBars() {
		// SAR on just 9 bars (the 9th closes below the 1st): a falling run seeded at the highest
		// high, shown above the price on the last bar
		ParamSet p = bars(9);
		// The seeded bars must fall over the 9, which the falling run relies on.
		assertTrue(p.bars[8].close < p.bars[0].close);
		new IndicatorCalculator(p).computeParabolicStop();
		double high = 0;
		for (SnapshotState bar : p.bars)
			high = Math.max(high, bar.high);
		assertEquals(high, p.parabolicStop[2][8], 1e-9);
		assertEquals(high, p.parabolicStop[1][8], 1e-9);
		assertEquals(NONE, p.parabolicStop[0][8], 1e-9);
	}
}
