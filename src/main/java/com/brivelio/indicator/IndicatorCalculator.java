/*
 * Computes technical chart indicators from the bar series held in one shared ParamSet. Each
 * compute method reads the first params.barCount entries of params.bars and stores its result rows
 * back into a field of params, usually as freshly allocated arrays. Integer.MAX_VALUE marks slots
 * that lack enough history. appendBar merges a live quote into the last bar or appends a new one,
 * then recomputes the close and volume averages and raises the stored extremes. The private
 * helpers do shared arithmetic: tail sums and means over growing ArrayLists of Doubles, trailing
 * means whose window shrinks at the start, and recursive smoothing.
 */
package com.brivelio.indicator;

import com.game.net.records.FuturesNowData;
import com.game.net.records.HistoryInfo;
import com.game.net.records.ParamSet;
import com.game.net.records.SnapshotState;
import com.brilaria.config.DateTime;

import java.util.ArrayList;

public final class IndicatorCalculator {
	/**
	 * Shared input and output. The bars and barCount are read from here, and each method writes
	 * its result into one of its fields, so the bars array must hold at least barCount entries.
	 */
	public ParamSet params;

	public IndicatorCalculator(ParamSet paramSet) {
		params = paramSet;
	}

	/**
	 * Returns the mean of the last range elements, or of every element when the list is shorter,
	 * e.g. [1,2,3,4] with range 3 gives (2+3+4)/3 = 3. Elements must be Double, because each one
	 * is unboxed by the cast. A null list gives 0.0.
	 */
	private static double lastAverage(ArrayList data, int range) {
		if (data != null) {
			if (data.size() < range)
				range = data.size();

			float sum = 0;
			for (int i = range; i > 0; --i)
				sum += (double) data.get(data.size() - i);

			// An empty list sets range to 0, so this computes 0/0 and returns NaN.
			return sum / range;
		} else
			return 0.0;

	}

	/**
	 * Smooths recursively with weight 2/13 on the new value, seeded by the first element. For
	 * example, [10, 23] gives result[1] = (2*23 + 11*10)/13 = 12.
	 */
	private static double[] smoothRecursive(double[] data) {
		double[] result = new double[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = i == 0 ? data[i] : (2.0 * data[i] + 11.0 * result[i - 1]) / 13.0;
		}
		return result;
	}

	/**
	 * Recursive smoothing with weight 2/(period+1). Its length comes from params.barCount, not
	 * from data, so data must hold at least barCount elements.
	 */
	private double[] weightedSmooth(double[] data, int period) {
		// With period 14 each step keeps 13/15 of the previous value and adds 2/15 of the new one.
		int len = params.barCount;
		double[] result = new double[len];
		// Returning early when len is 0 avoids reading data[0] below.
		if (len <= 0)
			return result;
		if (period > len)
			period = len;
		// result[0] is still 0 while this loop runs, so result[1] is 2*data[1]/(period+1), with no
		// share of data[0].
		for (int i = 1; i < len; i++)
			result[i] = (2.0 * data[i] + result[i - 1] * (period - 1)) / (period + 1);

		// The seed is written only after the loop, so it shows in slot 0 but does not feed slot 1.
		result[0] = data[0];
		return result;
	}

	/**
	 * Sums the last range elements. A range of 0 or less, or one beyond the size, sums the whole
	 * list, so lastSum(list, 0) is a running total. For example, [1,2,3] gives 5 for range 2 and 6
	 * for range 0. A null list gives 0.0.
	 */
	private static double lastSum(ArrayList data, int range) {
		double total = 0.0;
		if (data != null) {
			if (data.size() < range || range <= 0)
				range = data.size();

			total = 0.0;

			for (int i = range; i > 0; --i)
				total += (double) data.get(data.size() - i);

		}
		return total;
	}

	/**
	 * Computes a trailing mean whose window shrinks at the start, so no slot is left empty. For
	 * example, window 3 over [2,4,6,8] gives [2,3,4,6]. A windowSize of 0 or less leaves count at
	 * 0, and every slot becomes NaN.
	 */
	private static double[] movingAverage(double[] data, int windowSize) {
		int len = data.length;
		double[] result = new double[len];
		for (int i = 0; i < len; i++) {
			double smoothed = 0.0;
			int count = 0;
			for (int j = i; j > i - windowSize && j >= 0; j--) {
				smoothed += data[j];
				count++;
			}
			result[i] = smoothed / count;
		}
		return result;
	}

	/**
	 * Rescales each bar's openInterest linearly from [minTimestamp, maxTimestamp] (the open
	 * interest extremes) onto the sub-chart range [subChartMin, subChartMax] and stores it as
	 * gains[0]; equal extremes divide by zero.
	 */
	public final void computeScaledPrices() {
        // Each call stores a new array in gains[0], so an earlier result is replaced, not updated.
        int count = params.barCount;
        SnapshotState[] bars = params.bars;

        double[] values = new double[0 + count];
        double rangeMinY = params.subChartMin;
        double rangeMaxY = params.subChartMax;
        double scaledOldLow = params.minTimestamp;
        double scaledOldHigh = params.maxTimestamp;
        for (int i = 0; i < count; i++) {
            // Worked example: openInterest 150 with extremes 100..200 and sub-chart range 0..50
            // gives (50/100)*50 + 0 = 25.
            values[i] = (bars[i].openInterest - scaledOldLow) *
                        (rangeMaxY - rangeMinY) /
                        (scaledOldHigh - scaledOldLow) +
                        rangeMinY;
        }
        params.gains[0] = values;		
	}

	/**
	 * One simple moving average of close per series, written into priceAverages[series]. Bars before a
	 * full window, and every bar of a series with a non-positive period, get Integer.MAX_VALUE as
	 * the "no value" marker.
	 */
	public final void computeCloseAverages(int[] periods) {
		if (params.barCount > 0) {
			SnapshotState[] bars = params.bars;
			// There is one series per params.steps. periods and priceAverages must have at least
			// steps entries, and every row must hold barCount slots, because the rows are written
			// in place.
			for (int series = 0; series < params.steps; series++) {
				int windowSize = periods[series];
				if (windowSize <= 0) {
					for (int i = 0; i < params.barCount; i++) {
						params.priceAverages[series][i] = Integer.MAX_VALUE;
					}
				} else {
					for (int i = 0; i < params.barCount; i++) {
						if (i >= windowSize - 1) {
							double sum = 0.0;
							// Sums the window ending at bar i, e.g. window 3 at i = 4 sums the
							// closes of bars 2, 3 and 4.
							for (int j = i + 1 - windowSize; j <= i; j++)
								sum += bars[j].close;
							params.priceAverages[series][i] = sum / windowSize;
						} else {
							params.priceAverages[series][i] = Integer.MAX_VALUE;
						}
					}
				}
			}
		}
	}

	/**
	 * Feeds one live quote into the chart. Status 2 from TimeSchedule.computeStatus merges the
	 * quote into the last bar. Status 1 appends a bar, growing every array while below maxBars and
	 * otherwise shifting bars left. Any other status returns false, as do a non-positive barCount
	 * or price, a quote with hasTrade 0, and hasTrade 2 under four period codes. barCount is a
	 * local copy, and params.barCount changes only on the append path. The method is synchronized
	 * on this instance.
	 */
	public final synchronized boolean appendBar(int barCount, FuturesNowData nowData, int pricingType, int latestBarIndex,
			int maxFrames, int maxBars, boolean syncIndex, int[] periods, int dealtype, HistoryInfo historyInfo) {
		int packTime = -1;
		int shouldAdd = -1;
		int lastIndex;
		if (barCount <= 0)
			return false;

		packTime = nowData.updateTime;
		// mode is the chart's period code. The codes compared below select behaviour for the
		// rejection rule and for volume handling.
		int mode = this.params.periodCode;

		double newOpen = nowData.lastPrice;
		long openInterest = nowData.totalOpenInterest;
		long deltaInterest = nowData.currentHand;
		long cumInterest = nowData.totalHand;
		double turnover = nowData.totalTurnover;
		if (newOpen <= 0.0 || nowData.hasTrade == 0)
			return false;

		// Quotes with hasTrade 2 are rejected only under these four period codes. Under other
		// codes they go on to the time check.
		if (nowData.hasTrade == 2
				&& (mode == 35084 || mode == 35082
						|| mode == 35083
						|| mode == 35092))
			return false;

		// Compares the last bar's time with the quote's update time. In the branches below, 2
		// means merge into the last bar, 1 means open a new bar, and any other value means reject.
		shouldAdd = TimeSchedule.computeStatus(this.params.bars[barCount - 1].time, packTime, this.params, dealtype, historyInfo);

		if (shouldAdd == 2) {
			// relayoutFlag records which path ran: 0 for merge, 1 for growth, 2 for a full array.
			this.params.relayoutFlag = 0;

			this.params.bars[barCount - 1].close = newOpen;
			if (this.params.bars[barCount - 1].high < newOpen)
				this.params.bars[barCount - 1].high = newOpen;

			if (this.params.bars[barCount - 1].low > newOpen)
				this.params.bars[barCount - 1].low = newOpen;

			// Under code 35082 the bar's volume is replaced by the quote's running total. Under
			// other codes the quote's increment is added to it.
			if (mode == 35082)
				this.params.bars[barCount - 1].volume = cumInterest;
			else
				this.params.bars[barCount - 1].volume += deltaInterest;

			// pricingType 1 stores open interest. Any other value stores turnover, truncated to a
			// long.
			if (pricingType == 1)
				this.params.bars[barCount - 1].openInterest = openInterest;
			else
				this.params.bars[barCount - 1].openInterest = (long) turnover;

			lastIndex = barCount - 1;
		} else {
			if (shouldAdd != 1)
				return false;

			// While below maxBars every array grows by one. The bars are deep-copied, and only
			// priceAverages[0..4] and volumeAverages[0..1] are resized, so these must be the only per-bar arrays
			// of that kind.
			if (barCount < maxBars) {
				this.params.relayoutFlag = 1;

				barCount += 1;
				SnapshotState[] originBars = new SnapshotState[barCount];

				// Copies each old bar into a new object of the larger array. The appended slot
				// gets an empty SnapshotState, which is filled in below.
				for (int i = 0; i < barCount - 1; i++) {
					originBars[i] = new SnapshotState();

					originBars[i].copyFrom(this.params.bars[i]);
				}

				originBars[barCount - 1] = new SnapshotState();

				this.params.bars = originBars;

				// arraySize is the old bar count. The copies below move arraySize - 1 entries, so
				// for 100 old bars, 99 values go into arrays of 101. The other slots start at 0
				// until the recomputation below rewrites the rows it covers.
				int arraySize = barCount - 1;

				double[] oriMA = this.params.priceAverages[0];
				double[] oriMADiff = this.params.priceAverages[1];
				double[] oriMADea = this.params.priceAverages[2];
				double[] oriRwa = this.params.priceAverages[3];
				double[] oriCci = this.params.priceAverages[4];

				double[] oriMA2 = this.params.volumeAverages[0];
				double[] oriMADiff2 = this.params.volumeAverages[1];

				this.params.priceAverages[0] = null;
				this.params.priceAverages[0] = new double[barCount];
				System.arraycopy(oriMA, 0, this.params.priceAverages[0], 0, arraySize - 1);

				this.params.priceAverages[1] = null;
				this.params.priceAverages[1] = new double[barCount];
				System.arraycopy(oriMADiff, 0, this.params.priceAverages[1], 0, arraySize - 1);

				this.params.priceAverages[2] = null;
				this.params.priceAverages[2] = new double[barCount];
				System.arraycopy(oriMADea, 0, this.params.priceAverages[2], 0, arraySize - 1);

				this.params.priceAverages[3] = null;
				this.params.priceAverages[3] = new double[barCount];
				System.arraycopy(oriRwa, 0, this.params.priceAverages[3], 0, arraySize - 1);

				this.params.priceAverages[4] = null;
				this.params.priceAverages[4] = new double[barCount];
				System.arraycopy(oriCci, 0, this.params.priceAverages[4], 0, arraySize - 1);

				this.params.volumeAverages[0] = null;
				this.params.volumeAverages[0] = new double[barCount];
				System.arraycopy(oriMA2, 0, this.params.volumeAverages[0], 0, arraySize - 1);

				this.params.volumeAverages[1] = null;
				this.params.volumeAverages[1] = new double[barCount];
				System.arraycopy(oriMADiff2, 0, this.params.volumeAverages[1], 0, arraySize - 1);
			} else {
				// At or above maxBars the arrays keep their size.
				this.params.relayoutFlag = 2;

				// Moves the last maxFrames - 1 bars to the front, in ascending order, so each
				// source slot is read before it is overwritten. For example, barCount 300 and
				// maxFrames 300 give startIndex 1: bars 1..299 move to 0..298, and slot 299 is
				// reset as the new bar below. If barCount is below maxFrames, nothing moves and
				// the last bar is simply overwritten.
				if (barCount >= maxFrames) {
					int startIndex = barCount - maxFrames + 1;
					int realIndex = startIndex;
					for (; realIndex < barCount; realIndex++) {
						this.params.bars[realIndex - startIndex].copyFrom(this.params.bars[realIndex]);
					}
				}
			}

			if (this.params.bars[barCount - 1] == null)
				return false;

			// A new bar opens at the quote price for open, high, low, close and average price
			// alike.
			this.params.bars[barCount - 1].close = newOpen;
			this.params.bars[barCount - 1].open = newOpen;
			this.params.bars[barCount - 1].avgPrice = newOpen;
			this.params.bars[barCount - 1].high = newOpen;
			this.params.bars[barCount - 1].low = newOpen;
			if (mode == 35082)
				this.params.bars[barCount - 1].volume = cumInterest;
			else
				this.params.bars[barCount - 1].volume = deltaInterest;

			// On this path open interest is always stored, whatever pricingType is.
			this.params.bars[barCount - 1].openInterest = openInterest;

			DateTime newTime = new DateTime();
			// The bar's time comes from TimeSchedule.lastTime, converted from epoch seconds into a
			// packed date-time, and not from the quote's packTime.
			TimeSchedule.fromEpochSeconds(TimeSchedule.lastTime, newTime);
			int barTime = newTime.toPackedDateTime();
			this.params.bars[barCount - 1].time = barTime;

			// Only the append path updates params.barCount. The merge path keeps the count
			// unchanged.
			this.params.barCount = barCount;
			lastIndex = this.params.barCount - 1;

			// The close averages must run before barCount is read by later code, so the appended
			// bar is included.
			computeCloseAverages(periods);

			// Volume averages are recomputed after the close averages. Both read the updated
			// params.barCount.
			computeVolumeAverages(periods);
		}

		// Only when the updated bar is the latest one shown are the extremes raised and the two
		// indices (runningTotal, runningCount) reset.
		if (barCount - 1 == latestBarIndex) {
			this.params.lastClose = this.params.bars[this.params.barCount - 1].close;

			// runningTotal first takes the last index and drops to 0 when this bar sets a new
			// maximum price.
			this.params.runningTotal = lastIndex;

			if (this.params.maxPrice < this.params.bars[this.params.barCount - 1].high) {
				this.params.maxPrice = this.params.bars[this.params.barCount - 1].high;
				this.params.runningTotal = 0.0;
			}

			this.params.runningCount = lastIndex;
			// Only maxima are raised here. Volume can raise subChartMax and open interest can
			// raise maxTimestamp, and either one resets runningCount.
			if (this.params.subChartMax < this.params.bars[this.params.barCount - 1].volume) {
				this.params.subChartMax = this.params.bars[this.params.barCount - 1].volume;
				this.params.runningCount = 0;
			}

			if (this.params.maxTimestamp < this.params.bars[this.params.barCount - 1].openInterest) {
				this.params.maxTimestamp = this.params.bars[this.params.barCount - 1].openInterest;
				this.params.runningCount = 0;
			}

			// Without syncIndex both indices end at 0, whatever the checks above set.
			if (!syncIndex) {
				this.params.runningTotal = 0.0;
				this.params.runningCount = 0;
			}
		}

		return true;
	}

	/**
	 * Cumulative oscillator over a weighted range. Bar 0 has no previous bar and is marked with
	 * Integer.MAX_VALUE; rangeOscillator[1] is a 6-bar mean of the cumulative line.
	 */
	public final void computeRangeOscillator() {
		int len = params.barCount;
		SnapshotState[] bars = params.bars;

		ArrayList list1 = new ArrayList();
		ArrayList list2 = new ArrayList();

		double[] hlList = new double[0 + len];
		double[] maList = new double[0 + len];

		// tr keeps the last nonzero range value, so a bar whose range comes out 0 reuses the
		// previous divisor.
		double tr = 0.0;

		for (int i = 0; i < len; i++) {
			if (i == 0) {
				hlList[i] = Integer.MAX_VALUE;
				maList[i] = Integer.MAX_VALUE;
			} else {
				double last_close = bars[i - 1].close;
				double high_close = Math.abs(bars[i].high - last_close);
				double low_close = Math.abs(bars[i].low - last_close);
				double high_low = Math.abs(bars[i].high - bars[i - 1].low);
				double close_open = Math.abs(last_close - bars[i - 1].open);
				double temp_tr = (close_open / 4.0) + (high_close / 2.0 + low_close);
				// Picks the range term. The default is high_low plus a quarter of the previous
				// body. If low_close exceeds both other spans, the term is low_close plus half of
				// high_close. If high_close exceeds both, it is high_close plus half of low_close,
				// and this check runs last, so it wins.
				if (!(low_close > high_low && low_close > high_close))
					temp_tr = (close_open / 4.0) + high_low;

				if (high_close > low_close && high_close > high_low)
					temp_tr = low_close / 2.0 + high_close + (close_open / 4.0);

				if (0.0 != temp_tr)
					tr = temp_tr;

				double plusDM = Math.max(high_close, low_close);
				// Weighs how far this close, plus half its body, sits above the previous open by
				// the larger of the two close-to-extreme spans, relative to tr.
				double plusDI = (16.0 * (bars[i].close + (bars[i].close - bars[i].open) / 2.0 - bars[i - 1].open)) / tr * plusDM;
				list1.add(plusDI);
				// Row 0 is the running total of every value so far, because range 0 sums the whole
				// list.
				maList[i] = (hlList[i] = lastSum(list1, 0));

				list2.add(maList[i]);
				// The list holds the running totals, so row 1 is the mean of the latest six
				// totals, or fewer at the start.
				maList[i] = lastAverage(list2, 6);
			}
		}

		params.rangeOscillator[0] = hlList;
		params.rangeOscillator[1] = maList;
	}

	/**
	 * Integer moving averages of volume, written into volumeAverages[series]. The long division truncates,
	 * e.g. 10+11+12 over 3 gives 11. Series with non-positive periods are left untouched.
	 */
	public final void computeVolumeAverages(int[] periods) {
		if (params.barCount > 0) {
			// There is one series per params.layers. Each row of volumeAverages is written in
			// place and must hold barCount slots.
			for (int series = 0; series < params.layers; series++) {
				if (periods[series] <= 0)
					continue;

				long total = 0L;
				for (int i = 0; i < params.barCount; i++) {
					if (i >= periods[series] - 1) {
						total = 0L;
						for (int k = i + 1 - periods[series]; k <= i; k++)
							total += params.bars[k].volume;

						// total and period are integers here, so the quotient is truncated before
						// it is stored as a double.
						params.volumeAverages[series][i] = total / periods[series];
					} else {
						params.volumeAverages[series][i] = Integer.MAX_VALUE;
					}
				}
			}
		}
	}

	/**
	 * Splits each bar's volume by whether its close rose, fell or stayed level against the
	 * previous bar, and keeps 26-bar sums of each part. Row 0 is 100*(2*up + level)/(2*down +
	 * level), e.g. up 300, down 100, level 50 give 100*650/250 = 260. Row 1 is a 6-value mean of
	 * row 0. The arrays are new on each call.
	 */
	public final void computeMoneyFlow() {
		int len = params.barCount;
		SnapshotState[] bars = params.bars;

		double[] ka1 = new double[0 + len];
		double[] ka2 = new double[0 + len];
		double[] ka3 = new double[0 + len];

		ArrayList ka4 = new ArrayList();
		ArrayList ka5 = new ArrayList();
		ArrayList ka6 = new ArrayList();

		double[] mfi = new double[0 + len];
		ArrayList mfi_temp = new ArrayList();
		double[] mfima = new double[0 + len];

		for (int i = 0; i < len; i++) {
			if (i > 0) {
				// Bar 0 has no previous close and takes the else branch below.
				ka1[i] = (bars[i].close > bars[i - 1].close) ? bars[i].volume : 0L;

				ka4.add(ka1[i]);
				// Each ka array slot is overwritten by the 26-bar sum after its raw value is
				// pushed into the history list.
				ka1[i] = lastSum(ka4, 26);

				ka2[i] = (bars[i].close < bars[i - 1].close) ? bars[i].volume : 0L;

				ka5.add(ka2[i]);
				ka2[i] = lastSum(ka5, 26);

				ka3[i] = (bars[i].close == bars[i - 1].close) ? bars[i].volume : 0L;

				ka6.add(ka3[i]);
				ka3[i] = lastSum(ka6, 26);

				// The ratio is computed before its denominator is checked. A zero denominator
				// gives Infinity or NaN, which the next test replaces with the marker.
				mfi[i] = (100.0 * (ka1[i] * 2.0 + ka3[i])) / (ka2[i] * 2.0 + ka3[i]);
				if (mfi[i] != 0.0 && (ka2[i] * 2.0 + ka3[i]) != 0.0) {
					mfi_temp.add(mfi[i]);
					mfima[i] = lastAverage(mfi_temp, 6);
				} else {
					mfi[i] = Integer.MAX_VALUE;
					// A 0.0 is still pushed for invalid bars, so the 6-value mean keeps one entry
					// per bar and the gap counts as zero.
					mfi_temp.add(0.0);
					mfima[i] = Integer.MAX_VALUE;
				}
			} else {
				mfi[i] = Integer.MAX_VALUE;
				mfi_temp.add(0.0);
				mfima[i] = Integer.MAX_VALUE;
			}
		}

		// This counts bars.length, not barCount, so a short bars array hides only length-1
		// leading averages.
		int count = (bars.length < 6) ? (bars.length - 1) : 6;
		// The leading slots of the mean are marked whatever values were computed for them.
		for (int i = 0; i < count; i++) {
			mfima[i] = Integer.MAX_VALUE;
		}

		params.moneyFlow[0] = mfi;
		params.moneyFlow[1] = mfima;
	}
	/**
	 * For windows of 10 and 6 bars, finds the highest high and lowest low and stores (high -
	 * close)*100/(high - low), which is 0 at the window top and 100 at its bottom. For example,
	 * high 20, low 10 and close 18 give 20. A flat window gives 0. Bars before a full window are
	 * marked, and params.stochastic gets a new 2-row array.
	 */
	public final void computeStochastic() {
		int i = 0;
		int k = 0;
		int j = 0;
		double[][] result = null;
		double temp_high = 0.0;
		double temp_low = 0.0;

		int len = params.barCount;
		SnapshotState[] bars = params.bars;

		int[] radio_slowK = new int[] { 10, 6 };
		result = new double[2][0 + len];

		for (i = 0; i <= 1; i++) {
			if (radio_slowK[i] <= 0) {
				for (j = 0; j < len; j++) {
					result[i][j] = Integer.MAX_VALUE;
				}
			} else {
				for (j = 0; j < len; j++) {
					if (j >= radio_slowK[i] - 1) {
						for (k = j + 1 - radio_slowK[i]; k <= j; k++) {
							if (k == j + 1 - radio_slowK[i]) {
								temp_high = bars[k].high;
								temp_low = bars[k].low;
							} else {
								if (temp_high < bars[k].high) {
									temp_high = bars[k].high;
								}
								if (temp_low > bars[k].low) {
									temp_low = bars[k].low;
								}
							}
						}
						if (temp_high - temp_low == 0) {
							result[i][j] = 0.0;
						} else {
							double low_close = bars[j].close;
							result[i][j] = (temp_high - low_close) * 100.0 / (temp_high - temp_low);
						}
					} else {
						result[i][j] = Integer.MAX_VALUE;
					}
				}
			}
		}
		this.params.stochastic = result;
	}

	/**
	 * Row 0 is the close minus the close 12 bars earlier. Row 1 is the mean of the latest six such
	 * differences. For example, closes 100 and then 106 twelve bars on give 6. The first 12 bars
	 * are marked and never enter the list, so row 1 at bar 12 is a mean of a single value.
	 */
	public final void computeMomentum() {
        int len = params.barCount;
        SnapshotState[] bars = params.bars;

        int[] radio = new int[] { 12, 6 };
        double[] close_day = new double[0 + len];
        double[] close_mav = new double[0 + len];
		ArrayList list1 = new ArrayList();
        for (int i = 0; i < len; i++) {
            if (i < radio[0]) {
                close_day[i] = Integer.MAX_VALUE;
                close_mav[i] = Integer.MAX_VALUE;
            } else {
				double close = bars[i].close;
				double close_before = bars[i - radio[0]].close;
				close_day[i] = close - close_before;
				list1.add(close_day[i]);
                close_mav[i] = lastAverage(list1, radio[1]);
            }
        }

        this.params.momentum[0] = close_day;
        this.params.momentum[1] = close_mav;
	}
	
	/**
	 * Smooths closes three times, then takes the percent change between consecutive smoothed
	 * values plus a 9-value mean of it. A zero previous value gives 0. Slot 0 is marked
	 * afterwards, which needs barCount of at least 1.
	 */
	public final void computeRateOfChange() {
		int len = params.barCount;
		SnapshotState[] bars = params.bars;

		double[] close = new double[0 + len];

		for (int i = 0; i < len; i++) {
			close[i] = bars[i].close;
		}
		close = smoothRecursive(close);
		close = smoothRecursive(close);
		close = smoothRecursive(close);

		double[] change = new double[0 + len];
		double[] change_mav = new double[0 + len];
		ArrayList list1 = new ArrayList();
		double last_close = 0.0;
		double now_close = 0.0;

		for (int i = 1; i < len; i++) {
			last_close = close[i - 1];
			now_close = close[i];
			if (0.0 != last_close) {
				change[i] = ((now_close - last_close) * 100) / last_close;
			} else {
				change[i] = 0.0;
			}
			list1.add(change[i]);
			change_mav[i] = lastAverage(list1, 9);
		}
		this.params.rateOfChange[0] = change;
		// rateOfChange[0] is the same array object as change, so this marks the stored row
		// directly.
		this.params.rateOfChange[0][0] = Integer.MAX_VALUE;

		this.params.rateOfChange[1] = change_mav;
		this.params.rateOfChange[1][0] = Integer.MAX_VALUE;		
	}

	/**
	 * Volume-weighted index of the change in high+low. The working arrays have len-1 entries
	 * shifted by one bar, and barCount must be at least 2 for the slot-1 marker below.
	 */
	public final void computeCompositeOscillator() {
		int i = 0;
		double temp1 = 0.0;
		double[][] result = null;

		int len = params.barCount;
		SnapshotState[] bars = params.bars;

		int[] radio = new int[] { 14, 9 };
		result = new double[2][0 + len];
		double[] volume = new double[0 + len - 1];
		double[] change_percent = new double[0 + len - 1];
		double[] high_plus_low = new double[0 + len - 1];
		double[] high_low = new double[0 + len - 1];

		for (i = 1; i < len; i++) {
			volume[i - 1] = bars[i].volume;
			high_plus_low[i - 1] = bars[i].high + bars[i].low;
			
			double now_volume = bars[i].high + bars[i].low;
			double last_volume = bars[i - 1].high + bars[i - 1].low;

			if (0.0 != now_volume) {
				// The change is taken relative to the current bar's high + low, e.g. 200 now and
				// 190 before give 10*100/200 = 5.
				change_percent[i - 1] = ((now_volume - last_volume) * 100.0) / now_volume;
			} else {
				change_percent[i - 1] = 0.0;
			}
			high_low[i - 1] = bars[i].high - bars[i].low;
			
		}
		double[] volume_mav = movingAverage(volume, radio[0]);
		double[] volume_rate = new double[volume_mav.length];

		// volume[i] holds the volume of bar i + 1, so this divides each average by that same bar's
		// volume. A zero volume keeps the raw average.
		for (i = 0; i < volume_mav.length; i++) {
			temp1 = volume_mav[i];
			
			double next_volume = bars[i + 1].volume;
			if (0.0 != next_volume)
				temp1 = volume_mav[i] / next_volume;
			volume_rate[i] = temp1;
		}
		double[] high_low_mav = movingAverage(high_low, radio[0]);

		double[] volume_index = new double[change_percent.length];
		for (i = 0; i < change_percent.length; i++) {
			temp1 = change_percent[i];
			double temp_rate = volume_rate[i];
			double temp_mf = high_low[i];
			double hl_mav = high_low_mav[i];

			// Scales the change by the volume ratio and by the bar's range over its 14-bar mean. A
			// zero mean range carries the previous index forward, or 0 at the first slot.
			if (0.0 != hl_mav)
				temp1 = temp1 * temp_rate * temp_mf / hl_mav;
			else if (i > 0)
				temp1 = volume_index[i - 1];
			else
				temp1 = 0.0;
			volume_index[i] = temp1;
		}

		// Row 0 is the 14-bar mean of the index. Row 1 is a further 9-bar mean of row 0.
		double[] volume_index_mav = movingAverage(volume_index, radio[0]);

		double[] close_mav = movingAverage(volume_index_mav, radio[1]);

		// Results move back one bar, because working slot i - 1 belongs to bar i.
		for (i = 1; i < len; i++) {
			result[0][i] = volume_index_mav[i - 1];
			result[1][i] = close_mav[i - 1];
		}

		result[0][0] = Integer.MAX_VALUE;
		result[0][1] = Integer.MAX_VALUE;

		this.params.compositeOscillator = result;
	}
	
	/**
	 * Builds a running total of signed volume: added when the close rises, subtracted when it
	 * falls, 0 when it is level. For example, volumes 100 up and then 40 down give totals 100 and
	 * 60. Row 1 is the mean of the latest 30 totals, or fewer at the start. Bar 0 is marked in
	 * both rows.
	 */
	public final void computeDirectionalAverage() {
		double[][] result = null;
		double plusDM = 0.0;
		SnapshotState[] bars = this.params.bars;

		int[] n_days = new int[] { 30 };

		int len = this.params.barCount - 1;
		result = new double[2][0 + len + 1];
		ArrayList list1 = new ArrayList();
		ArrayList list2 = new ArrayList();
		for (int i = 0; i <= len; i++) {
			if (i <= 0) {
				result[0][i] = Integer.MAX_VALUE;
				result[1][i] = Integer.MAX_VALUE;
			} else {
				plusDM = bars[i].volume;
				plusDM = (bars[i].close > bars[i - 1].close) ? plusDM : -plusDM;
				plusDM = (bars[i].close == bars[i - 1].close) ? 0 : plusDM;
				list1.add(plusDM);
				result[0][i] = lastSum(list1, 0);
				list2.add(result[0][i]);
				result[1][i] = lastAverage(list2, n_days[0]);
			}
		}
		this.params.directionalAverage = result;
	}

	/**
	 * Uses the previous bar's midpoint. Buying pressure is max(0, high - mid) and selling pressure
	 * is max(0, mid - low). Row 0 is 100 times the ratio of their 26-bar sums, or 0 when the
	 * selling sum is 0. Rows 1 to 4 are trailing means of row 0 over 10, 20, 40 and 62 bars, moved
	 * right by period/2.5 bars.
	 */
	public final void computeRelativeStrength() {
		int i = 0;
		int j = 0;

		double O_phase = 0.0;
		double C_phase = 0.0;
		double buy_temp_phase = 0.0;
		double sell_temp_phase = 0.0;
		double[][] result = null;

		SnapshotState[] bars = this.params.bars;

		int[] radio_default = new int[] { 26, 10, 20, 40, 62 };

		int len = this.params.barCount - 1;
		result = new double[5][0 + len + 1];

		double[] AR_mav = null;

		ArrayList list_AR = new ArrayList();
		ArrayList list_BR = new ArrayList();

		for (i = 0; i <= len; i++) {
			if (i <= 0) {
				result[0][i] = Integer.MAX_VALUE;
				result[1][i] = Integer.MAX_VALUE;

				result[2][i] = Integer.MAX_VALUE;
				result[3][i] = Integer.MAX_VALUE;
				result[4][i] = Integer.MAX_VALUE;
			} else {
				C_phase = (bars[i - 1].high + bars[i - 1].low) / 2.0;
				buy_temp_phase = 0.0 > bars[i].high - C_phase ? 0.0 : bars[i].high - C_phase;
				list_AR.add(buy_temp_phase);
				sell_temp_phase = 0.0 > C_phase - bars[i].low ? 0.0 : C_phase - bars[i].low;
				list_BR.add(sell_temp_phase);
				O_phase = lastSum(list_AR, radio_default[0]);
				// C_phase is reused. It held the midpoint above and now holds the 26-bar selling
				// sum.
				C_phase = lastSum(list_BR, radio_default[0]);
				if (C_phase != 0) {
					result[0][i] = O_phase / C_phase * 100.0;
				} else {
					result[0][i] = 0.0;
				}
			}
		}
		// the first slot temporarily takes the second one's value while the averages are built
		double buySellValue = result[0][0];
		// The marker in slot 0 is Integer.MAX_VALUE, which would swamp every mean that includes
		// it.
		result[0][0] = result[0][1];
		for (i = 1; i < result.length; i++) {
			AR_mav = movingAverage(result[0], radio_default[i]);
			for (j = 1; j <= len; j++) {
				// Worked shift: for period 10, bars below 5 are marked and bar 5 reads average
				// index (int)(5 - 1 - 4) = 0. For period 62, bars up to 25 are marked and bar 26
				// reads index (int)0.2 = 0.
				if (j < 1.0 + radio_default[i] / 2.5) {
					result[i][j] = Integer.MAX_VALUE;
				} else {
					result[i][j] = AR_mav[(int) (j - 1 - radio_default[i] / 2.5)];
				}
			}
		}
		result[0][0] = buySellValue;

		this.params.relativeStrength = result;
	}

	/**
	 * Over the latest 26 bars, row 0 sums the non-negative rises of the high above the previous
	 * close and the falls of the low below it, and stores 100 times up over down. Row 1 does the
	 * same against each bar's own open, counting only strictly positive spans. If either sum is 0
	 * the value is 0. Output starts at bar 26, because the first window reads bar j - 1 down to
	 * index 0.
	 */
	public final void computeUpDownPercent() {
		double up_temp_phase = 0.0;
		double down_temp_phase = 0.0;
		double up_temp_phase_mine = 0.0;
		double down_temp_phase_mine = 0.0;
		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int[] n_days = new int[] { 26 };

		int len = this.params.barCount - 1;
		result = new double[2][0 + len + 1];
		for (int i = 0; i <= len; i++) {
			if (i >= n_days[0]) {
				up_temp_phase = 0.0;
				down_temp_phase = 0.0;
				for (int j = i - n_days[0] + 1; j <= i; j++) {
					if (bars[j].high - bars[j - 1].close >= 0)
						up_temp_phase += bars[j].high - bars[j - 1].close;

					if (bars[j - 1].close - bars[j].low >= 0)
						down_temp_phase += bars[j - 1].close - bars[j].low;

				}
				if (up_temp_phase != 0 && down_temp_phase != 0) {
					result[0][i] = up_temp_phase / down_temp_phase * 100;
				} else {
					result[0][i] = 0.0;
				}

				up_temp_phase_mine = 0.0;
				down_temp_phase_mine = 0.0;
				for (int j = i - n_days[0] + 1; j <= i; j++) {
					if (bars[j].high - bars[j].open > 0)
						up_temp_phase_mine += bars[j].high - bars[j].open;

					if (bars[j].open - bars[j].low > 0)
						down_temp_phase_mine += bars[j].open - bars[j].low;

				}
				if (up_temp_phase_mine != 0 && down_temp_phase_mine != 0) {
					result[1][i] = up_temp_phase_mine / down_temp_phase_mine * 100;
				} else {
					result[1][i] = 0.0;
				}
			} else {
				result[0][i] = Integer.MAX_VALUE;
				result[1][i] = Integer.MAX_VALUE;
			}
		}

		this.params.upDownPercent = result;
	}

	/**
	 * Row 0 is the percent change of close over 12 bars, e.g. 100 then 103 gives 3. Row 1 is the
	 * mean of the latest six row 0 values. A zero old close stores the marker, and the marker is
	 * still added to records, so it takes part in the following six means.
	 */
	public final void computeChangeAverage() {
		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int[] radio = new int[] { 12, 6 };

		int len = this.params.barCount - 1;
		result = new double[2][0 + len + 1];
		ArrayList records = new ArrayList();
		for (int i = 0; i <= len; i++) {
			if (i < radio[0]) {
				result[0][i] = Integer.MAX_VALUE;
				result[1][i] = Integer.MAX_VALUE;
			} else {
				double original_close = bars[i - radio[0]].close;
				if (original_close == 0) {
					result[0][i] = Integer.MAX_VALUE;
				} else {
					result[0][i] = (100 * (bars[i].close - original_close)) / original_close;
				}
				records.add(result[0][i]);
				result[1][i] = lastAverage(records, radio[1]);
			}
		}
		this.params.changeAverage = result;
	}

	/* BOLL */
	public final void computeBollingerBands() {
		// Row 0 is the 20-bar mean of close, with a shrinking window at the start. Rows 1 and 2
		// add and subtract two standard deviations from bar 20 on.
		int len = this.params.barCount - 1;
		int calculated_len = this.params.barCount;
		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int[] radio = new int[] { 20 };

		result = new double[3][0 + len + 1];
		double[] Close = new double[calculated_len];
		for (int i = 0; i < calculated_len; i++) {
			Close[i] = bars[i].close;
		}

		// mid line
		double[] mid_line = movingAverage(Close, radio[0]);

		// standard deviation over the window
		double[] square_sum = new double[Close.length];
		double[] sum = new double[square_sum.length];
		double[] otherDate = new double[square_sum.length];

		for (int i = 0; i < square_sum.length; i++) {
			if (i < radio[0] - 1)
				otherDate[i] = Integer.MAX_VALUE;
		}
		for (int i = radio[0] - 1; i < square_sum.length; i++) {
			square_sum[i] = 0.0;
			sum[i] = 0.0;
			for (int j = (int) (i - radio[0] + 1); j <= i; j++) {
				square_sum[i] += Close[j] * Close[j];
				sum[i] += Close[j];
			}
			// Sample standard deviation from sums: sqrt(|n*Σx² - (Σx)²| / n / (n - 1)). Equal
			// closes give 0, so both bands meet the mid line. The abs keeps rounding from
			// producing a negative value under the root.
			otherDate[i] = Math.sqrt(Math.abs(square_sum[i] * radio[0] - sum[i] * sum[i]) / radio[0] / (radio[0] - 1));
		}

		for (int i = 0; i <= len; i++) {
			if (i < radio[0]) {
				result[0][i] = mid_line[i];
				result[1][i] = Integer.MAX_VALUE;
				result[2][i] = Integer.MAX_VALUE;
			} else {
				result[0][i] = mid_line[i];
				result[1][i] = mid_line[i] + 2 * otherDate[i];
				result[2][i] = mid_line[i] - 2 * otherDate[i];
			}
		}
		this.params.bollingerBands = result;
	}

	/* BIAS */
	public final void computeDeviationFromAverages() {
		// Rows 0 to 2 are the percent distance of close from its 6-, 12- and 24-bar means, e.g.
		// close 105 over mean 100 gives 5. The means use shrinking windows, so no slot is marked,
		// and bar 0 is always 0.
		double bias1 = 0.0;
		double bias2 = 0.0;
		double bias3 = 0.0;
		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int[] radio_bias = new int[] { 6, 12, 24 };

		int len = this.params.barCount - 1;
		int calculated_len = this.params.barCount;

		result = new double[3][0 + len + 1];
		double[] Close = new double[calculated_len];
		for (int i = 0; i < calculated_len; i++) {
			Close[i] = bars[i].close;
		}
		double[] day_6_average = movingAverage(Close, radio_bias[0]);
		double[] day_12_average = movingAverage(Close, radio_bias[1]);
		double[] day_24_average = movingAverage(Close, radio_bias[2]);

		for (int i = 0; i <= len; i++) {
			bias1 = (Close[i] - day_6_average[i]) / day_6_average[i] * 100;
			result[0][i] = bias1;

			bias2 = (Close[i] - day_12_average[i]) / day_12_average[i] * 100;
			result[1][i] = bias2;

			bias3 = (Close[i] - day_24_average[i]) / day_24_average[i] * 100;
			result[2][i] = bias3;
		}
		this.params.deviationFromAverages = result;
	}

	/**
	 * Uses the price (high + low + 2*close)/4. It keeps 12- and 26-bar exponential averages, each
	 * seeded by a simple mean. Row 0 is their difference, row 1 is a 9-bar average of row 0, and
	 * row 2 is twice row 0 minus row 1. Bars before 25 are marked in every row.
	 */
	public final void computeTripleSmooth() {
		double cur_price = 0.0;
		double[][] result = null;
		double short_term = 0.0;
		double long_term = 0.0;
		double DIF = 0.0;
		SnapshotState[] bars = this.params.bars;

		int[] radio = new int[] { 12, 26, 9 };

		int len = this.params.barCount - 1;
		result = new double[3][0 + len + 1];
		for (int i = 0; i <= len; i++) {
			int after_i = i + 0;
			// When the high exceeds 10000000, all three prices are divided by 1000 before they are
			// averaged.
			if (bars[i].high > 10000000L) {
				cur_price = (bars[i].high / 1000.0 + bars[i].low / 1000.0 + 2 * bars[i].close / 1000.0) / 4;
			} else {
				cur_price = (bars[i].high + bars[i].low + 2 * bars[i].close) / 4;
			}
			if (after_i < radio[0] - 1) {
				short_term += cur_price;
			} else if (after_i == radio[0] - 1) {
				short_term = (cur_price + short_term) / radio[0];
			} else if (after_i > radio[0] - 1) {
				// After the seed, each bar moves the short average 15.38% of the way toward the
				// new price. The long average below moves 7.41%.
				short_term = short_term + (cur_price - short_term) * 1538 / 10000;
			}
			if (after_i < radio[1] - 1) {
				result[0][after_i] = Integer.MAX_VALUE;
				result[1][after_i] = Integer.MAX_VALUE;
				result[2][after_i] = Integer.MAX_VALUE;
				long_term += cur_price;
			} else if (after_i == radio[1] - 1) {
				long_term = (cur_price + long_term) / radio[1];
				DIF = short_term - long_term;
				result[0][after_i] = DIF;
				result[1][after_i] = Integer.MAX_VALUE;
				result[2][after_i] = Integer.MAX_VALUE;
			} else {
				long_term = long_term + (cur_price - long_term) * 741 / 10000;
				result[0][after_i] = short_term - long_term;
				// DIF is reused as an accumulator. Bar 25 holds the first difference, bars 26 to
				// 32 add to it, and bar 33 divides by 9, so row 1 starts as the mean of the
				// differences at bars 25 to 33. After that it moves by 2/10 of the gap.
				if (after_i < radio[1] - 1 + radio[2] - 1) {
					DIF = short_term - long_term + DIF;
					result[1][after_i] = Integer.MAX_VALUE;
					result[2][after_i] = Integer.MAX_VALUE;
				} else if (after_i == radio[1] - 1 + radio[2] - 1) {
					DIF = (short_term - long_term + DIF) / radio[2];
					result[1][after_i] = DIF;
					result[2][after_i] = 2 * (short_term - long_term - DIF);
				} else {
					DIF = DIF + (short_term - long_term - DIF) * 2 / (radio[2] + 1);
					result[1][after_i] = DIF;
					result[2][after_i] = 2 * (short_term - long_term - DIF);
				}
			}
		}

		this.params.tripleSmooth = result;
	}

	/**
	 * Row 0 is the 10-bar mean of close minus the 50-bar mean, starting at bar 49. Row 1 is the
	 * mean of the latest ten row 0 values, starting at bar 58, the first bar whose ten values all
	 * exist. The swap keeps input[0] as the shorter window.
	 */
	public final void computeOscillatorDifference() {
		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int len = this.params.barCount - 1;

		result = new double[2][0 + len + 1];

		int[] input = new int[] { 10, 50 };
		if (input[0] > input[1]) {
			int temp_input = input[0];
			input[0] = input[1];
			input[1] = temp_input;
		}

		for (int i = 0; i <= len; i++) {
			int after_i = i + 0;
			if (after_i >= input[1] - 1) {
				double input1 = 0.0;
				double input2 = 0.0;
				for (int j = i - input[0] + 1; j <= i; j++) {
					input1 += bars[j].close;
				}
				for (int j = i - input[1] + 1; j <= i; j++) {
					input2 += bars[j].close;
				}
				result[0][after_i] = input1 / input[0] - input2 / input[1];
				if (after_i < input[0] + input[1] - 2) {
					result[1][after_i] = Integer.MAX_VALUE;
				} else {
					double temp_mp_input = 0.0;
					for (int k = 0; k < input[0]; k++) {
						temp_mp_input += result[0][after_i - k];
					}
					result[1][after_i] = temp_mp_input / input[0];
				}
			} else {
				result[0][after_i] = Integer.MAX_VALUE;
				result[1][after_i] = Integer.MAX_VALUE;
			}
		}
		this.params.oscillatorDifference = result;
	}

	/**
	 * For windows of 6 and 12 bars, sums the close rises and falls over the first n moves. At bar
	 * n it stores 100*up/(up + down), e.g. up 6 and down 2 give 75. After that each average
	 * becomes (avg*(n - 1) + move*10)/n. The factor 10 cancels in the ratio, so values stay in
	 * 0..100. Bars before n are marked.
	 */
	public final void computeDirectionBalance() {
		double X_up_total = 0.0;
		double X_down_total = 0.0;

		double X_up_total_mav = 0.0;
		double X_down_total_mav = 0.0;

		double Y_up_total = 0.0;
		double Y_down_total = 0.0;

		double Y_up_total_mav = 0.0;
		double Y_down_total_mav = 0.0;

		double[][] result = null;
		SnapshotState[] bars = this.params.bars;

		int[] input = new int[] { 6, 12 };

		int len = this.params.barCount - 1;
		result = new double[2][0 + len + 1];
		for (int i = 0; i <= len; i++) {
			int after_i = i + 0;
			if (i == 0) {
				result[0][after_i] = Integer.MAX_VALUE;
				result[1][after_i] = Integer.MAX_VALUE;
			} else {
				if (i < input[0]) {
					if (bars[i].close > bars[i - 1].close) {
						X_up_total += bars[i].close - bars[i - 1].close;
					} else if (bars[i].close < bars[i - 1].close) {
						X_down_total += bars[i - 1].close - bars[i].close;
					}
					result[0][after_i] = Integer.MAX_VALUE;
				} else if (i == input[0]) {
					if (bars[i].close > bars[i - 1].close) {
						X_up_total += bars[i].close - bars[i - 1].close;
					} else if (bars[i].close < bars[i - 1].close) {
						X_down_total += bars[i - 1].close - bars[i].close;
					}
					X_up_total_mav = 10 * X_up_total / input[0];
					// These seed values are 10*total/n. Their sum is 0 exactly when both totals
					// are, so the test matches the ratio computed from the raw totals.
					X_down_total_mav = 10 * X_down_total / input[0];
					if (X_up_total_mav + X_down_total_mav != 0) {
						result[0][after_i] = 1000.0 * X_up_total / (X_up_total + X_down_total) / 10.0;
					} else {
						result[0][after_i] = 0.0;
					}
				} else if (i > input[0]) {
					if (bars[i].close > bars[i - 1].close) {
						X_up_total_mav = X_up_total_mav * (input[0] - 1) + (bars[i].close - bars[i - 1].close) * 10;
						X_down_total_mav = X_down_total_mav * (input[0] - 1);
					} else if (bars[i].close < bars[i - 1].close) {
						X_up_total_mav = X_up_total_mav * (input[0] - 1);
						X_down_total_mav = X_down_total_mav * (input[0] - 1) + (bars[i - 1].close - bars[i].close) * 10;
					} else {
						X_up_total_mav = X_up_total_mav * (input[0] - 1);
						X_down_total_mav = X_down_total_mav * (input[0] - 1);
					}

					X_up_total_mav = X_up_total_mav / input[0];
					X_down_total_mav = X_down_total_mav / input[0];
					if (X_up_total_mav + X_down_total_mav != 0) {
						result[0][after_i] = 1000.0 * X_up_total_mav / (X_up_total_mav + X_down_total_mav) / 10.0;
					} else {
						result[0][after_i] = 0.0;
					}
				}
				if (i < input[1]) {
					if (bars[i].close > bars[i - 1].close) {
						Y_up_total += bars[i].close - bars[i - 1].close;
					} else if (bars[i].close < bars[i - 1].close) {
						Y_down_total += bars[i - 1].close - bars[i].close;
					}
					result[1][after_i] = Integer.MAX_VALUE;
				} else if (i == input[1]) {
					if (bars[i].close > bars[i - 1].close) {
						Y_up_total += bars[i].close - bars[i - 1].close;
					} else if (bars[i].close < bars[i - 1].close) {
						Y_down_total += bars[i - 1].close - bars[i].close;
					}
					Y_up_total_mav = 10 * Y_up_total / input[1];
					Y_down_total_mav = 10 * Y_down_total / input[1];
					if (Y_up_total_mav + Y_down_total_mav != 0) {
						result[1][after_i] = 1000.0 * Y_up_total / (Y_up_total + Y_down_total) / 10.0;
					} else {
						result[1][after_i] = 0.0;
					}
				} else if (i > input[1]) {
					if (bars[i].close > bars[i - 1].close) {
						Y_up_total_mav = Y_up_total_mav * (input[1] - 1) + (bars[i].close - bars[i - 1].close) * 10;
						Y_down_total_mav = Y_down_total_mav * (input[1] - 1);
					} else if (bars[i].close < bars[i - 1].close) {
						Y_up_total_mav = Y_up_total_mav * (input[1] - 1);
						Y_down_total_mav = Y_down_total_mav * (input[1] - 1) + (bars[i - 1].close - bars[i].close) * 10;
					} else {
						Y_up_total_mav = Y_up_total_mav * (input[1] - 1);
						Y_down_total_mav = Y_down_total_mav * (input[1] - 1);
					}

					Y_up_total_mav = Y_up_total_mav / input[1];
					Y_down_total_mav = Y_down_total_mav / input[1];
					if (Y_up_total_mav + Y_down_total_mav != 0) {
						result[1][after_i] = 1000.0 * Y_up_total_mav / (Y_up_total_mav + Y_down_total_mav) / 10.0;
					} else {
						result[1][after_i] = 0.0;
					}
				}
			}
		}
		this.params.directionBalance = result;
	}

	/**
	 * Seeds K and D at 50 on bar 8. Each later bar computes the 9-bar position of close as (close
	 * - low)*100/(high - low), or 0 when the window is flat. Then K = (position + 2K)/3, D = (K +
	 * 2D)/3 and J = 3K - 2D. For example, position 80 with K and D at 50 gives K 60, D 53.33 and J
	 * 73.33. Bars before 8 are marked.
	 */
	public final void computeSmoothedStochastic() {
		double[][] result = null;
		double before_fast = 0.0;
		double before_slow = 0.0;
		SnapshotState[] bars = this.params.bars;

		int[] input = new int[] { 9 };

		int len = this.params.barCount - 1;
		result = new double[3][0 + len + 1];

		double temp_high = 0.0;
		double temp_low = 0.0;

		for (int i = 0; i <= len; i++) {
			int after_i = i + 0;
			if (after_i < input[0] - 1) {
				result[0][after_i] = Integer.MAX_VALUE;
				result[1][after_i] = Integer.MAX_VALUE;
				result[2][after_i] = Integer.MAX_VALUE;
			} else if (after_i == input[0] - 1) {
				result[0][after_i] = 50.0;
				result[1][after_i] = 50.0;
				result[2][after_i] = 3.0 * result[1][after_i] - 2.0 * result[0][after_i];
			} else {
				for (int j = i + 1 - input[0]; j <= i; j++) {
					if (j == i + 1 - input[0]) {
						temp_high = bars[j].high;
						temp_low = bars[j].low;
					} else {
						if (temp_high < bars[j].high) {
							temp_high = bars[j].high;
						}
						if (temp_low > bars[j].low) {
							temp_low = bars[j].low;
						}
					}
				}
				double now_price = 0.0;
				if (temp_high - temp_low != 0) {
					now_price = (bars[i].close - temp_low) * 100.0 / (temp_high - temp_low);
				}
				result[0][after_i] = (now_price + 2.0 * result[0][after_i - 1]) / 3.0;
				result[1][after_i] = (result[0][after_i] + 2.0 * result[1][after_i - 1]) / 3.0;

				result[2][after_i] = 3.0 * result[0][after_i] - 2.0 * result[1][after_i];
			}
		}
		this.params.smoothedStochastic = result;
	}

	/* SAR indicator */
	public final void computeParabolicStop() {
		// A stop-and-reverse line run as a state machine from bar 9 on. Bars before that stay 0 in
		// the SAR row.
		SnapshotState[] bars = this.params.bars;

		int calculated_days = 10;
		int barIndex = 9;

		// With fewer than 10 bars the seed window shrinks. This reads bars.length, not barCount.
		if (bars.length < 10) {
			barIndex = bars.length - 1;
			calculated_days = bars.length - 1;
		}
		int len = this.params.barCount - 1;
		double SAR1 = 0.0;
		double AF1 = 0.0;
		double day_min = Integer.MAX_VALUE;
		double day_max = -Integer.MAX_VALUE;
		// states 2 and 3 seed a new rising or falling run, 0 and 1 follow it
		int SarUpOrDown = 0;
		double[] day_sar = new double[0 + len + 1];
		// The first run rises if the close at the seed index is at least the first close, and
		// falls otherwise.
		if (bars[barIndex].close >= bars[0].close) {
			SarUpOrDown = 2;
		} else {
			SarUpOrDown = 3;
		}
		for (int i = 0; i <= barIndex; i++) {
			if (bars[i].high > day_max) {
				day_max = bars[i].high;
			}
			if (bars[i].low < day_min) {
				day_min = bars[i].low;
			}
		}
		for (; barIndex <= len; barIndex++) {
			switch (SarUpOrDown) {
			case 0:
				// On a rising run AF starts at 0.04 and grows by 0.04 on each new high, capped at
				// 0.2. SAR moves toward the previous high, e.g. SAR 100 and previous high 110 with
				// AF 0.04 give 100.4.
				if (bars[barIndex].high > bars[barIndex - 1].high) {
					AF1 = AF1 + 0.04;
				}
				if (AF1 > 0.2) {
					AF1 = 0.2;
				}
				day_sar[barIndex] = day_sar[barIndex - 1] + (bars[barIndex - 1].high - day_sar[barIndex - 1]) * AF1;
				if (bars[barIndex].low < day_sar[barIndex]) {
					SarUpOrDown = 3;
					// The low crossed the SAR, so the index steps back and the same bar is redone
					// as the seed of a falling run.
					barIndex--;
				}
				break;
			case 1:
				if (bars[barIndex].low < bars[barIndex - 1].low) {
					AF1 = AF1 + 0.04;
				}
				if (AF1 > 0.2) {
					AF1 = 0.2;
				}
				day_sar[barIndex] = day_sar[barIndex - 1] + (bars[barIndex - 1].low - day_sar[barIndex - 1]) * AF1;
				if (bars[barIndex].high > day_sar[barIndex]) {
					SarUpOrDown = 2;
					barIndex--;
				}
				break;
			case 2:
				// A new rising run starts at the lowest low of the latest calculated_days bars.
				// The falling case mirrors this with the highest high.
				SAR1 = bars[barIndex - calculated_days + 1].low;
				for (int j = barIndex - calculated_days + 2; j <= barIndex; j++) {
					if (bars[j].low < SAR1) {
						SAR1 = bars[j].low;
					}
				}
				day_sar[barIndex] = SAR1;
				SarUpOrDown = 0;
				AF1 = 0.04;
				break;
			case 3:
				SAR1 = bars[barIndex - calculated_days + 1].high;
				for (int j = barIndex - calculated_days + 2; j <= barIndex; j++) {
					if (bars[j].high > SAR1) {
						SAR1 = bars[j].high;
					}
				}
				day_sar[barIndex] = SAR1;
				SarUpOrDown = 1;
				AF1 = 0.04;
				break;
			}
		}

		int k1 = day_sar.length;

		double[] num_data_down = new double[k1];
		double[] num_data_up = new double[k1];
		SnapshotState[] k_temp = this.params.bars;
		for (int i = 0; i < k1; i++) {
			// SAR values below the close go into row 0 and the rest into row 1, with the other row
			// marked. The zeros before the seed index land in row 0 whenever close is positive.
			if (day_sar[i] < k_temp[i].close) {
				num_data_down[i] = day_sar[i];
				num_data_up[i] = Integer.MAX_VALUE;
			} else {
				num_data_down[i] = Integer.MAX_VALUE;
				num_data_up[i] = day_sar[i];
			}
		}

		this.params.parabolicStop[0] = num_data_down;
		this.params.parabolicStop[1] = num_data_up;
		this.params.parabolicStop[2] = day_sar;

	}

	/**
	 * Computes directional movement. TR is the widest of high-low and the gaps from the previous
	 * close, and bar 0 is left at 0. Each bar keeps only the larger positive move, e.g. high rise
	 * 3 and low fall 1 give +DM 3 and -DM 0. With 2/15 smoothing, +DI and -DI are 100 times the
	 * smoothed moves over smoothed TR. DX is 100*|-DI - +DI|/(sum), e.g. 30 and 10 give 50. ADX
	 * and ADXR are 2/7 smoothings of DX and ADX.
	 */
	public final void computeAverageTrueRange() {
		SnapshotState[] bars = this.params.bars;

		int len = this.params.barCount;

		double temp_phase1 = 0.0;
		double temp_phase2 = 0.0;
		double temp_phase3 = 0.0;

		double[] DMP = new double[len];
		double[] DMN = new double[len];
		double[] TR = new double[len];

		for (int i = 1; i < len; i++) {
			temp_phase1 = Math.max(bars[i].high - bars[i].low, Math.abs(bars[i].high - bars[i - 1].close));
			temp_phase1 = Math.max(temp_phase1, Math.abs(bars[i - 1].close - bars[i].low));
			// TR
			TR[i] = temp_phase1;

			temp_phase2 = bars[i].high - bars[i - 1].high;
			// HD
			DMP[i] = temp_phase2;

			temp_phase3 = bars[i - 1].low - bars[i].low;
			// LD
			DMN[i] = temp_phase3;
		}

		int period = 14;
		double[] artr = weightedSmooth(TR, period);
		if (len > 0) {
			// Bar 0 has no TR, so it takes bar 1's smoothed value. This keeps the division below
			// from being skipped, and it requires at least 2 bars whenever any exist.
			artr[0] = artr[1];
		}

		double[] posDM = new double[len];
		double[] negDM = new double[len];
		for (int j = 0; j < len; j++) {
			if (DMP[j] > 0.0 && DMP[j] > DMN[j]) {
				posDM[j] = DMP[j];
			} else {
				posDM[j] = 0.0;
			}
			if (DMN[j] > 0.0 && DMN[j] > DMP[j]) {
				negDM[j] = DMN[j];
			} else {
				negDM[j] = 0.0;
			}
		}

		double[] smcdmp = weightedSmooth(posDM, period);

		double[] smcdmn = weightedSmooth(negDM, period);

		// + DI
		double[] pdi = new double[len];
		// - DI
		double[] mdi = new double[len];

		for (int k = 0; k < len; k++) {
			if (artr[k] != 0) {
				pdi[k] = smcdmp[k] * 100 / artr[k];
				mdi[k] = smcdmn[k] * 100 / artr[k];
			}
		}

		double[] DX = new double[len];
		for (int l = 0; l < len; l++) {
			if (mdi[l] + pdi[l] == 0.0) {
				// When both DI values are 0, DX repeats the previous bar, or stays 0 at bar 0.
				if (l > 0) {
					DX[l] = DX[l - 1];
				}
			} else {
				DX[l] = Math.abs(mdi[l] - pdi[l]) / (mdi[l] + pdi[l]) * 100;
			}
		}
		double[] adx = weightedSmooth(DX, 6);
		double[] adxr = weightedSmooth(adx, 6);

		if (len > 0) {
			pdi[0] = Integer.MAX_VALUE;
			mdi[0] = Integer.MAX_VALUE;
		}

		// The first six ADX and ADXR values are marked, or all of them when fewer bars exist.
		int adIndax = 6;
		if (adIndax > len) {
			adIndax = len;
		}
		for (int i = 0; i < adIndax; i++) {
			adx[i] = Integer.MAX_VALUE;
			adxr[i] = Integer.MAX_VALUE;
		}

		this.params.averageTrueRange[0] = pdi;
		this.params.averageTrueRange[1] = mdi;
		this.params.averageTrueRange[2] = adx;
		this.params.averageTrueRange[3] = adxr;
	}

	/* CCI indicator */
	public final void computeDeviationIndex() {
		// PM is the typical price (high + low + close)/3, and AVEDEV holds its 14-bar trailing
		// mean. MD is the mean absolute deviation from bar 13 on and stays 0 before that, so those
		// bars are marked. CCI = (PM - mean)/(0.015*MD), e.g. 110 against 100 with MD 5 gives
		// 10/0.075 ≈ 133.3.
		SnapshotState[] bars = this.params.bars;

		int len = this.params.barCount;

		double[] PM = new double[len];
		for (int i = 0; i < len; i++) {
			PM[i] = (bars[i].high + bars[i].low + bars[i].close) / 3.0;
		}

		int period = 14;

		double[] AVEDEV = movingAverage(PM, period);
		double[] MD = new double[this.params.barCount];

		int len111 = this.params.barCount - 1;
		for (int k = period - 1; k <= len111; k++) {
			double MA = 0.0;
			double sum = 0.0;

			for (int ii = k - period + 1; ii <= k; ii++) {
				MA += PM[ii];
			}

			MA = MA / period;

			for (int m = k - period + 1; m <= k; m++) {
				sum += Math.abs(PM[m] - MA);
			}
			MD[k] = sum / period;
		}

		double[] CCI = new double[len];
		double indax = 0.015;
		for (int q = 0; q < len; q++) {
			if (MD[q] != 0) {
				CCI[q] = (PM[q] - AVEDEV[q]) / (indax * MD[q]);
			} else {
				CCI[q] = Integer.MAX_VALUE;
			}
		}

		this.params.deviationIndex[0] = CCI;
	}

	/**
	 * Counts the bars whose close rose in the latest 12 and divides by 12, not by the bars
	 * available, so early values are low. For example, 9 rises give 75. Row 1 is a 6-bar trailing
	 * mean.
	 */
	public final void computeUpDayPercent() {
		SnapshotState[] bars = this.params.bars;

		int len = this.params.barCount;
		double[] close_day = new double[len];

		for (int i = 0; i < len; i++) {
			close_day[i] = bars[i].close;
		}

		int[] upDay = new int[len];
		for (int i = 1; i < len; i++) {
			// Bar 0 has no previous close and never counts as a rise.
			if (close_day[i] > bars[i - 1].close) {
				upDay[i] = 1;
			} else {
				upDay[i] = 0;
			}
		}

		int up_day_nums = 12;

		double up_days[] = new double[this.params.barCount];
		for (int i = 0, l = this.params.barCount - 1; i <= l; i++) {
			double n_ups = 0.0;
			int frm = i - up_day_nums + 1;
			if (frm < 0) {
				frm = 0;
			}
			if (frm < 0) {
				frm = 0;
			}
			for (int j = frm; j <= i; j++) {
				if (upDay[j] != 0) {
					n_ups++;
				}
			}
			up_days[i] = n_ups;
		}

		double[] upDayPercent = new double[len];

		for (int i = 1; i < len; i++) {
			upDayPercent[i] = (up_days[i] / up_day_nums) * 100;
		}

		int percent_ma_day_nums = 6;
		double[] upDayPercent_MA = movingAverage(upDayPercent, percent_ma_day_nums);

		// Slot 0 is still 0 when the 6-bar mean is taken, so the early means include it. Slot 0 is
		// marked only afterwards.
		upDayPercent[0] = Integer.MAX_VALUE;
		upDayPercent_MA[0] = Integer.MAX_VALUE;

		this.params.upDayPercent[0] = upDayPercent;
		this.params.upDayPercent[1] = upDayPercent_MA;
	}

}
