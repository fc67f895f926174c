/*
 * Draws an intraday price-and-volume chart on a canvas and turns touches into a crosshair, swipes,
 * clicks and double clicks. onSizeAvailable and relayout split the view into a price pane, a
 * volume pane, a left label column and a bottom time strip, and setupAxis precomputes each pane's
 * per-point x positions and per-grid-line y positions. refresh pulls the data and market type from
 * the TrendManager, and onDraw copies range values into fields before the price chart, volume bars
 * and crosshair overlay read them. Touches move the crosshair through updateCrosshair, report
 * swipes to the state listener, and defer single clicks by 200 ms so a second tap can count as a
 * double click.
 */
package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.log.Log2;
import app.util.AndroidUtils;
import app.util.CommonUtils;
import com.auth.login.ChartRenderer;
import com.auth.login.TrendManager;
import com.game.net.records.Layout;
import com.game.net.records.MarketData;
import com.brilaria.config.CanvasTextPainter;
import com.brilaria.config.DateTime;
import com.brilaria.config.FloatPoint;
import com.brilaria.config.FloatRect;
import com.brilaria.config.TextMeasure;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.DisplayConfig;

public class TrendView extends TechnicalLineView {

	/**
	 * Shared monitor held while the touch handler decides between starting a pending click and
	 * completing a double click.
	 */
	static final Object lock = new Object();

	/**
	 * Number of data points to draw, copied from getPointCount in onDraw; zero skips the price
	 * lines and volume bars.
	 */
	private int dataCount;
	/**
	 * First data index for the current drawing step; onDraw sets it to priceStart before the price
	 * chart and then to volStart before the volume section.
	 */
	private long startIndex;
	private float basePrice;
	private float highPrice;
	private float lowPrice;
	/**
	 * Holds the data's maxVol and serves as the full-height value of the volume pane and its scale
	 * labels.
	 */
	private long timeSpan;
	private FloatRect viewRect;
	/**
	 * Bounds of the info panel as last drawn, before its 1 px inset; taps inside it keep the
	 * crosshair index, and a non-null value lets a still tap hide the crosshair.
	 */
	private FloatRect hitRect;
	private MarketData data;
	private boolean inCrosshair;
	/**
	 * Data index under the crosshair; onDraw clamps it to [0, pointCount - 1] before use.
	 */
	private int selectedIndex;
	private boolean simpleMode = true;
	private boolean bMove = false;
	/**
	 * Market quality code from refresh; -1 until data arrives. Values 0 and 20 add the amount
	 * series to the volume pane.
	 */
	private byte marketType = -1;
	private float crossY = 0.0F;
	/**
	 * Crosshair height as a fraction of the price pane (0 at top, 1 at bottom), saved in onDraw so
	 * layoutRects can restore crossY after a resize.
	 */
	private float yRatio = 1.0F;
	/**
	 * Touch-down point, recorded only while the crosshair is hidden; the deferred click places the
	 * crosshair there, and swipe distance is measured from it.
	 */
	private float downX = 0.0F;
	private float downY = 0.0F;
	private float lastX = 0.0F;
	private float lastY = 0.0F;
	/**
	 * Last move position and accumulated drag point; 0 means unset, so the first ACTION_MOVE seeds
	 * them from the current touch.
	 */
	float scrollX = 0.0F;
	float scrollY = 0.0F;
	float offsetX = 0.0F;
	float offsetY = 0.0F;
	/**
	 * Gesture code for the current touch: 4096 left swipe, 256 right swipe, 1 downward, 16 upward,
	 * 0 none.
	 */
	private int gesture = 0;
	private CanvasTextPainter textDrawer = new CanvasTextPainter(null, getFontHeight());
	private FloatRect topRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
	private FloatRect bottomRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
	/**
	 * Price pane layout with four horizontal intervals; the volume pane below uses two.
	 */
	private Layout priceAxis = new Layout();
	private Layout volumeAxis = new Layout();
	private TrendManager dataSource = null;
	/**
	 * True between a first tap and either its 200 ms deferred action or a second tap.
	 */
	boolean clickPending = false;
	boolean doubleClickHandled = false;
	final TrendUpdateRunnable clickRunnable = new TrendUpdateRunnable();
	Handler handler = new Handler();
	private boolean gestureTriggered = false;

	public TrendView(Context context) {
		super(context);
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the largest |values[i] - reference| over indices start to end-1, or 0 for an empty
	 * range. For values {9.8, 10.3} and reference 10 it returns 0.3.
	 */
	private static float maxDeviation(float[] values, long start, int end, float reference) {
		float maxDiff = 0.0F;
		for (int i1 = (int) start; i1 < end; i1++) {
			if (Math.abs(values[i1] - reference) <= maxDiff)
				continue;
			maxDiff = Math.abs(values[i1] - reference);
		}
		return maxDiff;
	}

	/**
	 * Picks one of three colour ints, depending on whether price is below, above or equal to
	 * reference.
	 */
	private static int priceColor(float price, float reference) {
		return (price < reference) ? -16711936 : ((price > reference) ? -65536 : -7);
	}

	/**
	 * Keeps only year, month and day of the packed value and formats them as a date.
	 */
	private static String formatDate(int packedDate) {
		DateTime a2 = new DateTime();
		DateTime a3 = new DateTime();
		a3.setFromPacked(packedDate);
		a2.year = a3.year;
		a2.month = a3.month;
		a2.day = a3.day;
		return a2.formatDate(false);
	}

	/**
	 * Converts minutes to an "HH:MM" label, flooring the hour for negative input, shifting it by 8
	 * and wrapping into 0..23. For -30: k1 = 0, m1 = -30, so h1 = -1 + 8 = 7 and n1 = 30, giving
	 * "07:30". For 600 it gives "18:00".
	 */
	private static String formatMinute(long minutes) {
		final long k1 = minutes / 60;
		final long m1 = minutes % 60;
		long h1 = ((m1 < 0) && (m1 != 0)) ? (k1 - 1): k1;
		h1 += 8;
		h1 = (h1 + 24) % 24;
		final long n1 = (m1 + 60) % 60;
		return CommonUtils.padTwoDigits(h1) + ":"
				+ CommonUtils.padTwoDigits(n1);
	}

	/**
	 * Draws five price labels in the left column, then the average-price and price step lines. The
	 * half range x4 is the larger distance of high or low from basePrice, or the largest deviation
	 * of either series when high equals low. dY is x4 / 2, the price per grid interval. Example:
	 * base 10, high 10.4, low 9.8 gives x4 = 0.4 and dY = 0.2, so labels run 9.6, 9.8, 10.0, 10.2,
	 * 10.4 from the bottom, and lines are scaled to 9.6..10.4.
	 */
	private void drawPriceChart(Canvas k, Paint mPaint) {
		float[] fPriceValues;
		long dataStart;
		if ((this.data == null) || (this.dataSource == null)) {
			return;
		}
		MarketData data = this.data;
		float referencePrice = basePrice;
		byte scale = getPriceScale();
		mPaint.setColor(-8618884);
		fPriceValues = data.priceValues;
		float[] fAvePriceValues = data.avePriceValues;
		float highest = Math.max(Math.max(highPrice, lowPrice), referencePrice);
		float minVal = Math.min(Math.min(highPrice, lowPrice), referencePrice);
		float x4;
		if (highPrice == lowPrice) {
			x4 = Math.max(maxDeviation(fPriceValues, startIndex, dataCount, basePrice),
					maxDeviation(fAvePriceValues, startIndex, dataCount, basePrice));
		} else
			x4 = Math.max(highPrice - referencePrice, referencePrice - minVal);
		// A zero half range would make dY zero and collapse the scale, so 1 is used instead.
		x4 = x4 <= 0 ? 1 : x4;
		float dY = x4 / (priceAxis.width / 2);
		dataStart = startIndex != 0 ? startIndex : 0;
		Layout axis = priceAxis;
		float refPrice = basePrice;
		FloatRect labelRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
		// With width 4, midInterval is 2. Labels below the middle line keep the green set next,
		// the middle one gets -7, and those above become red.
		int midInterval = (axis.width + 1) / 2;
		mPaint.setColor(Color.GREEN);
		float textSize = mPaint.getTextSize();
		mPaint.setTextSize(textSize * 0.8f);
		if (refPrice > 0) {
			float labelPrice = refPrice - 2.0F * dY;
			for (int i = 0; i < (axis.width + 1); i++) {
				if (i == midInterval)
					mPaint.setColor(-7);
				else if(i == midInterval+1)
					mPaint.setColor(Color.RED);

				// xValues[0] is the pane bottom and xValues[4] its top, so the first label sits
				// above its line and the last sits below it to stay inside the pane.
				float y2 = axis.xValues[i];
				labelRect.left = viewRect.left + 1;
				labelRect.right = axis.rectA.left - 1;
				labelRect.bottom = y2 + getFontHeight() / 2;
				labelRect.top = labelRect.bottom - getFontHeight() / 2;
				String s = CommonUtils.formatFloat(
						labelPrice, scale);
				if (i == 0) {
					labelRect.bottom = y2;
					labelRect.top = y2 - getFontHeight() + 1;
					textDrawer.drawTextIfCanvas(s, labelRect, 36,
							mPaint);
				} else if (i == 4) {
					labelRect.bottom = y2 + getFontHeight();
					labelRect.top = y2 - getFontHeight() / 2 + 8;
					textDrawer.drawTextIfCanvas(s, labelRect, 12,
							mPaint);
				} else {
					labelRect.bottom = labelRect.bottom - 5;
					textDrawer.drawTextIfCanvas(s, labelRect, 36,
							mPaint);
				}
				// Labels rise by one interval per grid line.
				labelPrice += dY;
			}
		}
		mPaint.setTextSize(textSize);
		// Scale bounds are two intervals either side of basePrice; integer division of width 4
		// gives exactly 2.
		float maxVal = basePrice + priceAxis.width / 2 * dY;
		float minVal1 = basePrice - priceAxis.width / 2 * dY;
		if (this.dataCount == 0)
			return;

		scale =  scale == 0 ? 1 : scale;
		
		// ChartRenderer.drawStepLine takes double arrays, so both float series are copied first.
		double[] avg = new double[fAvePriceValues.length];
		double[] real = new double[fPriceValues.length];
		for(int i=0;i<fAvePriceValues.length;i++){
			avg[i] = fAvePriceValues[i];
		}
		for(int i=0;i<fPriceValues.length;i++){
			real[i] = fPriceValues[i];
		}
		ChartRenderer.drawStepLine(k, mPaint, priceAxis, -256, avg,
				maxVal, minVal1, 0, this.dataCount, 0, scale);
		ChartRenderer.drawStepLine(k, mPaint, priceAxis, -7, real, maxVal,
				minVal1, 0, this.dataCount, 0, scale);
	}

	/**
	 * Draws one vertical bar per data point from the pane bottom, scaled so a volume equal to span
	 * reaches the top. Example: span 1000, volume 250 and pane height 80 give a bar 20 px tall.
	 * Points with zero volume are skipped, and the loop stops at count or at the end of either
	 * array.
	 */
	private static void drawVolumeLines(Canvas k, Paint mPaint, Layout axis,
			long[] dealVols, float[] prices, long span, long start, int count) {
		
		long close = 0;
		mPaint.setColor(Color.RED);
		for (int i = (int) start; i < count && i <= dealVols.length - 1; i++) {
			if (i > prices.length - 1)
				break;
			if (dealVols[i] - close == 0) {
				continue;
			}
			
			mPaint.setColor(Color.YELLOW);
			float y = axis.rectA.bottom;
			if (span != 0) {
				y -= (dealVols[i] - close) * axis.rectA.height()
						/ (span - close);
			}
			// Keeps the bar tip strictly inside the pane: below the top edge and at least 1 px
			// above the bottom.
			y = y <= axis.rectA.top ? axis.rectA.top + 1 : y;
			y = y > axis.rectA.bottom - 1 ? axis.rectA.bottom - 1 : y;
			k.drawLine(axis.zValues[i], axis.rectA.bottom, axis.zValues[i],
					(int) y - 1, mPaint);
		}
	}

	/**
	 * Fills the crosshair info panel with seven rows for the selected point: time, price, average,
	 * change, change percent, volume, and amount or open position. It also records hitRect for
	 * touch handling.
	 */
	private void drawInfoPanel(Paint mPaint) {
		int bIsWide = 1;
		FloatRect infoRect = getInfoRect();
		hitRect = new FloatRect(infoRect.left, infoRect.top, infoRect.left
				+ infoRect.width(), infoRect.top + infoRect.height());
		infoRect.left = infoRect.left + 1;
		infoRect.right = infoRect.right - 1;
		infoRect.bottom = infoRect.bottom - 1;
		String[] variousValues = new String[7];
		MarketData data = this.data;
		float prevClose = data.refPrice;
		byte scale = getPriceScale();
		float[] priceValues = data.priceValues;
		float[] avePriceValues = data.avePriceValues;
		long[] dealVols = data.dealVols;
		double[] assetVols = data.sumAmount;
		boolean expandedInfo = isInfoExpanded();
		int curInterval = this.selectedIndex;
		// wide is 1 only in the compact panel, the only case that prefixes a date to the time.
		int wide = expandedInfo ? 0 : bIsWide;

		if (dataSource == null) {
			variousValues[0] = "";
		} else {
			int minute = dataSource.convertMinuteToIndex(curInterval);
			int last = dataSource.getLastLength();
			String symbol = "";
			if (wide != 0) {
				// After the 8-hour shift, -480 and 960 minutes are where the hour wraps past
				// midnight, so the packed date is offset by a fixed amount in each direction.
				if (minute < -480) {
					symbol = formatDate(last - 131072);
				} else if (minute > 960) {
					symbol = formatDate(last + 131072);
				} else {
					symbol = formatDate(last);
				}
			}
			// Same floor-and-shift arithmetic as formatMinute.
			int hour = minute / 60;
			int min = minute % 60;
			if (((min < 0) && (min != 0)))
				hour--;

			hour += 8;
			hour = (hour + 24) % 24;
			min += 60;
			min %= 60;
			variousValues[0] = symbol + " " + CommonUtils.padTwoDigits(hour)
					+ ":" + CommonUtils.padTwoDigits(min);
		}
		variousValues[1] = CommonUtils.formatFloat(
				priceValues[this.selectedIndex], scale);
		variousValues[2] = CommonUtils.formatFloat(
				avePriceValues[this.selectedIndex], scale);
		variousValues[3] = CommonUtils.formatFloat(
				priceValues[this.selectedIndex] - prevClose, scale);
		// Percent change from the previous close; price 10.5 against close 10 gives 5.00%. A zero
		// close shows "-" instead of the division result.
		float x2 = (priceValues[this.selectedIndex] - prevClose) * 100.0f
				/ prevClose;
		String changePercent = CommonUtils.formatFloat(x2, 2);
		variousValues[4] = (prevClose == 0.0F) ? "-" : changePercent + "%";
		// Markets whose special flag is 1 show raw volume and position counts; others use
		// abbreviated large-number formatting.
		if (AndroidUtils.toSpecialFlag(marketType) == 1) {
			variousValues[5] = String.valueOf(dealVols[this.selectedIndex]);
			variousValues[6] = String
					.valueOf((long) assetVols[this.selectedIndex]);
		} else {
			variousValues[5] = CommonUtils.formatLargeNumber(
					dealVols[this.selectedIndex], 0, true,
					dataSource.getMarketInfo().option);
			variousValues[6] = CommonUtils.formatLargeNumber(
					assetVols[this.selectedIndex], scale, true, 1);
		}
		MarketData data2 = this.data;
		prevClose = data2.refPrice;
		float[] priceValues2 = data2.priceValues;
		float[] avePriceValues2 = data2.avePriceValues;
		boolean bIsFuture = AndroidUtils.toSpecialFlag(marketType) == 1 ? true : false;
		int[] textColors = new int[] { -3872769,
				priceColor(priceValues2[this.selectedIndex], prevClose),
				priceColor(avePriceValues2[this.selectedIndex], prevClose),
				priceColor(priceValues2[this.selectedIndex], prevClose),
				priceColor(priceValues2[this.selectedIndex], prevClose), -256,
				bIsFuture ? -256 : -16588044 };
		String[] labelTexts;

		if (AndroidUtils.toSpecialFlag(marketType)==1) {
			
			labelTexts = new String[7];
			labelTexts[0] = "时间";
			labelTexts[1] = "价格";
			labelTexts[2] = "均价";
			labelTexts[3] = "涨跌";
			labelTexts[4] = "涨幅";
			labelTexts[5] = "分量";
			labelTexts[6] = "持仓";
		} else {
			
			labelTexts = new String[7];
			labelTexts[0] = "时间";
			labelTexts[1] = "价格";
			labelTexts[2] = "均价";
			labelTexts[3] = "涨跌";
			labelTexts[4] = "涨幅";
			labelTexts[5] = "分量";
			labelTexts[6] = "金额";
		}

		int fontHeight = getFontHeight();
		// Row 0 draws only the value. Other rows draw a label and then a value: on one line in the
		// compact panel (7 rows), or on two lines when expanded (13 rows). These counts match the
		// heights in getInfoRect.
		for (int i = 0; i < 7; i++) {
			if (i != 0) {
				infoRect.bottom = infoRect.top + fontHeight;
				mPaint.setColor(-7);
				textDrawer.drawText(labelTexts[i], infoRect, 17, mPaint);
				if (isInfoExpanded())
					infoRect.top = infoRect.top + fontHeight;
			}

			infoRect.bottom = infoRect.top + fontHeight;
			mPaint.setColor(textColors[i]);
			textDrawer.drawTextIfCanvas(variousValues[i], infoRect, 20,
					mPaint);
			infoRect.top = infoRect.top + fontHeight;
		}
	}

	/**
	 * Labels the volume pane's middle and top grid lines with step and 2 * step, where step is
	 * span divided by the pane's interval count. Span 1000 with width 2 gives 500 and 1000. When
	 * span is below the width, step becomes 1. With no span both labels read "0".
	 */
	private void drawVolumeScale(Paint mPaint, Layout axis, long span) {
		if (dataSource == null) {
			return;
		}
		long step = span / this.volumeAxis.width;
		step = span < this.volumeAxis.width ? 1 : step;
		int first = 1;
		if (axis.width > 0) {
			float textSize = mPaint.getTextSize();
			mPaint.setTextSize(0.8f * textSize);
			if (span > 0L) {
				long numTop = step;
				for (int i = first; i < 3; i++) {
					String str= CommonUtils.formatLargeNumber(numTop, 0, true, dataSource.getMarketInfo().option);
					int hTextSize = getFontHeight() / 2;
					if (numTop >= 0) {
						FloatRect labelRect = new FloatRect(0.0F, 0.0F,
								0.0F, 0.0F);
						labelRect.left = viewRect.left + 1;
						labelRect.right = axis.rectA.left - 1;
						labelRect.bottom = axis.xValues[i];
						labelRect.top = labelRect.bottom + hTextSize;
						if (i == 2) {
							labelRect.top = labelRect.bottom + hTextSize
									+ getFontHeight() / 3;
						}
						mPaint.setColor(Color.YELLOW);
						textDrawer.drawTextIfCanvas(str,
								labelRect, 36, mPaint);

					}
					numTop += step;
				}
			} else {
				for (int i = first; i < 3; i++) {
					int hTextSize = getFontHeight() / 2;
					long index = 0;
					if (index >= 0) {
						FloatRect labelRect = new FloatRect(0.0F, 0.0F,
								0.0F, 0.0F);
						labelRect.left = viewRect.left + 1;
						labelRect.right = axis.rectA.left - 1;
						labelRect.bottom = axis.xValues[i];
						labelRect.top = labelRect.bottom + hTextSize;
						if (i == 2) {
							labelRect.top = labelRect.bottom + hTextSize
									+ getFontHeight() / 3;
						}
						mPaint.setColor(Color.YELLOW);
						textDrawer.drawTextIfCanvas("0",
								labelRect, 36, mPaint);

					}
				}
			}
			mPaint.setTextSize(textSize);
		}
	}

	/**
	 * Precomputes pixel positions for a pane: zValues gives one x per possible data point across
	 * rectA, yValues gives vertical divisions at left, middle and right, and xValues gives
	 * wideInterval + 1 grid-line heights from bottom to top. Arrays are reallocated only when more
	 * entries are needed; right, top and left record their current sizes.
	 */
	private void setupAxis(Layout axis, int wideInterval) {
		if (((axis == null) || (wideInterval <= 0))) {
			return;
		}
		axis.width = wideInterval;
		int points = 1440;
		if (this.dataSource != null) {
			points = dataSource.getMaxPoints();
		}
		if (points > axis.right) {
			axis.zValues = new float[points];
			axis.right = points;
		}
		// With a rectA width of 1440 and 1440 points, interval is 1439 / 1439 = 1 px per point,
		// starting 1 px inside the left edge.
		float interval = (axis.rectA.width() - 1) / (points - 1);
		axis.zValues[0] = axis.rectA.left + 1;
		for (int i = 1; i < points; i++) {
			axis.zValues[i] = (axis.zValues[(i - 1)] + interval);
		}
		axis.bottom = 2;
		int valicalNum = axis.bottom + 1;
		if ((valicalNum > axis.top)) {
			axis.yValues = new float[valicalNum];
			axis.top = valicalNum;
		}
		axis.yValues[0] = axis.rectA.left;
		// yValues[1] is the x of the middle point; 1440 points give zValues[720].
		int tmp = axis.zValues.length / axis.bottom;
		for (int i = 1; i < axis.bottom; i++) {
			axis.yValues[i] = (axis.zValues[(i * tmp)]);
		}
		axis.yValues[axis.bottom] = (axis.rectA.right);
		axis.height = ((int) (axis.rectA.height() / axis.width));
		int intervalNum = axis.width + 1;
		if ((intervalNum > axis.left)) {
			axis.xValues = new float[intervalNum];
			axis.left = intervalNum;
		}
		// For the price pane, width 4 yields five heights stepping up by a quarter of the pane
		// height.
		float yInterval = axis.rectA.height() / axis.width;
		axis.xValues[0] = (axis.rectA.bottom);
		for (int i = 1; i < axis.width; i++) {
			axis.xValues[i] = (axis.xValues[(i - 1)] - yInterval);
		}
		axis.xValues[axis.width] = (axis.rectA.top);
	}

	/**
	 * Maps a touch to a data index and shows the crosshair. Only points strictly inside the price
	 * pane count. While the crosshair is showing, touches inside the info panel leave the index
	 * unchanged. A point at or below bottomRect.bottom, or outside the pane, hides it instead.
	 */
	final void updateCrosshair(float x, float y) {
		if (this.dataSource == null) {
			return;
		}
		boolean bInRect = false;
		// The bounds are strict, which is why drag clamping in onTouchEvent insets the point by 1
		// px in crosshair mode.
		if(x>priceAxis.rectA.left && x<priceAxis.rectA.right && y>priceAxis.rectA.top && y<priceAxis.rectA.bottom){
			bInRect = true;
		}

		if (bInRect) {
			if (this.inCrosshair) {
				if (hitRect != null) {
					boolean bIsHit = false;
					FloatRect self = hitRect;
					FloatPoint point = new FloatPoint(x, y);
					final float left = Math.min(self.left, self.right);
					final float right = Math.max(self.left, self.right);
					if (point.posX < left || point.posX > right)
						bIsHit = false;
					else {
						final float top = Math.min(self.top, self.bottom);
						final float bottom = Math.max(self.top, self.bottom);
						if (point.posY < top || point.posY > bottom)
							bIsHit = false;
						else {
							bIsHit = true;
						}
					}
					if (!bIsHit) {
						this.selectedIndex = ChartRenderer.findInterval(x,
								priceAxis.zValues);
					}
				}
			} else {
				this.selectedIndex = ChartRenderer.findInterval(x,
						priceAxis.zValues);
			}
			// Indices found outside 0..getPointCount() leave the crosshair state untouched.
			if ((this.selectedIndex < 0)
					|| (this.selectedIndex > getPointCount()))
				return;
			this.crossY = y;
			if (this.crossY >= bottomRect.bottom) {
				resetDrag();
			} else {
				this.inCrosshair = true;
				redraw();
			}
		} else {
			resetDrag();
		}
	}

	/**
	 * Splits viewRect into panes. The left column takes 16.7% of the width in portrait and 11% in
	 * landscape (180 px of 1080 in portrait). The price pane takes two thirds of the height above
	 * a font-height strip, and the volume pane fills the rest down to that strip.
	 */
	private void layoutRects() {
		float left = viewRect.left;
		float right = viewRect.right;
		float top = viewRect.top + 0;
		float bottom = viewRect.bottom - 0;
		float height = viewRect.height() - 0 - 0;
		this.topRect.set(left, top, right, top);
		float infoHeight = getFontHeight();
		int multi = (int) (isPortrait() ? 0.167f * right : 0.11f
				* right);
		this.bottomRect.set(multi + 1, bottom, right, bottom);
		float top2 = top + (height - infoHeight) * 2.0F / 3.0F;
		priceAxis.rectC.set(left, top + 1, right, top2);
		priceAxis.rectA.set(multi, top + 1, right, top2);
		priceAxis.rectB.set(left, top + 1, multi, top2);
		setupAxis(priceAxis, 4);
		// Restores the crosshair height from yRatio so it keeps its relative position across
		// resizes.
		this.crossY = ((top2 - top - 1) * this.yRatio + (top + 1));
		volumeAxis.rectC.set(left, top2, right, bottom - infoHeight);
		volumeAxis.rectA.set(multi + 1, top2, right, bottom - infoHeight);
		volumeAxis.rectB.set(left, top2, multi, bottom - infoHeight);
		setupAxis(volumeAxis, 2);
	}

	/**
	 * Expanded means the panel sits in the left column with labels above values; it requires
	 * portrait and simpleMode off.
	 */
	private boolean isInfoExpanded() {
		return this.simpleMode ? false : isPortrait();
	}

	private boolean isCursorOnRight() {
		return getSelectedX() > viewRect.width() / 2;
	}

	private float getSelectedX() {
		return this.priceAxis.zValues[this.selectedIndex];
	}

	/**
	 * Any exception while reading the digit count, including a missing data source, yields scale
	 * 0.
	 */
	private byte getPriceScale() {
		byte scale = 0;
		try {
			scale = this.dataSource.getRequest().depthBook.digits;
		} catch (Exception e) {
		}
		return scale;
	}

	/**
	 * The expanded panel fills the left label column; the compact one goes to the side opposite
	 * the cursor so it does not cover the crosshair.
	 */
	private FloatRect getInfoRect() {
		if (this.isInfoExpanded()) {
			FloatRect rect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
			rect.left = 1;
			rect.right = priceAxis.rectA.left - 1;
			rect.top = topRect.top + 1;
			rect.bottom = rect.top + getFontHeight() * 13;
			return rect;
		} else {
			FloatRect rect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
			boolean isCursorOnRight = isCursorOnRight();
			if (isCursorOnRight) {
				rect.left = 1;
				rect.right = getInfoWidth();
			} else {
				rect.right = viewRect.right - 1;
				rect.left = rect.right - getInfoWidth();
			}

			rect.top = topRect.top + 1;
			rect.bottom = rect.top + getFontHeight() * 7;
			return rect;
		}
	}

	/**
	 * Width of a label plus an eight-digit sample value, plus 4 px padding.
	 */
	private int getInfoWidth() {
		int strw = 0;

		String bothStr = "99999999";
		strw = measureTextWidth("价格", paint);
		strw += measureTextWidth(bothStr, paint);
		return strw + 4;

	}

	/**
	 * Clears the drag accumulators back to their unset value of 0 and hides the crosshair.
	 */
	private void resetDrag() {
		offsetX = 0F;
		offsetY = 0F;
		scrollX = 0F;
		scrollY = 0F;
		inCrosshair = false;
	}

	private int getPointCount() {
		return (this.dataSource != null) ? this.dataSource.getTrendLength() : 0;
	}

	/**
	 * Exceptions from layoutRects are swallowed, for example when viewRect has not yet been set by
	 * onSizeAvailable.
	 */
	public final void relayout() {
		try {
			layoutRects();
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onSizeAvailable(int width, int height) {
		if (this.viewRect == null)
			this.viewRect = new FloatRect(0, 0, width, height);
		else {
			this.viewRect.set(0, 0, width, height);
		}
		layoutRects();
	}

	/**
	 * Stores the source and immediately pulls data and redraws.
	 */
	public final void setDataSource(TrendManager parent) {
		this.dataSource = parent;
		refresh();
	}

	@Override
	public final void refresh() {
		// If the source or its data cannot be read, the previous data stays; the finally block
		// still redraws.
		try {
			this.data = this.dataSource.getTrendData();
			marketType = dataSource.getMarketInfo().quality;

		} catch (Exception e) {
			return;
		} finally {
			redraw();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	protected void onDraw(Canvas k) {
		// Draw order matters: background, separators and grid first, then price lines, volume bars
		// and labels, and finally the crosshair and info panel on top.
		super.onDraw(k);
		Paint mPaint = this.paint;
		try {
			textDrawer.setCanvas(k);
			textDrawer.viewHeight = getFontHeight();
			// 画背景
			mPaint.setColor(Color.BLACK);
			k.drawRect(0, 0, bottomRect.right, bottomRect.bottom + 8, mPaint);

			// 画分隔线
			mPaint.setColor(-8618884);
			k.drawLine(this.priceAxis.rectA.left - 1, priceAxis.rectC.top,
					this.priceAxis.rectA.left - 1, this.volumeAxis.rectA.bottom,
					mPaint);

			k.drawLine(viewRect.left - 2, priceAxis.rectC.bottom,
					viewRect.right + 2, this.priceAxis.rectC.bottom, mPaint);

			k.drawLine(this.viewRect.left - 2, volumeAxis.rectC.bottom,
					this.volumeAxis.rectA.right + 2, this.volumeAxis.rectC.bottom,
					mPaint);

			// 绘制格子
			float priceH = priceAxis.rectC.height();
			DashedPathFactory pthCreator = dashPath;
			Paint.Style prevStyle = mPaint.getStyle();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(getResources().getColor(R.color.grayText));
			k.drawPath(pthCreator.createHorizontalPath(priceAxis.rectA.left,
					priceAxis.rectC.top + priceH / 4, viewRect.right,
					priceAxis.rectC.top + priceH / 4), mPaint);
			k.drawPath(pthCreator.createHorizontalPath(priceAxis.rectA.left,
					priceAxis.rectC.top + priceH / 2, viewRect.right,
					priceAxis.rectC.top + priceH / 2), mPaint);
			k.drawPath(pthCreator.createHorizontalPath(priceAxis.rectA.left,
					priceAxis.rectC.top + 3 * priceH / 4, viewRect.right,
					priceAxis.rectC.top + 3 * priceH / 4), mPaint);
			k.drawPath(pthCreator.createVerticalPath(new RectF(
					priceAxis.rectA.width() / 2.0f + priceAxis.rectA.left,
					priceAxis.rectC.top,
					priceAxis.rectA.width() / 2.0f + priceAxis.rectA.left,
					volumeAxis.rectC.bottom)), mPaint);
			priceH = volumeAxis.rectC.height();
			k.drawPath(pthCreator.createHorizontalPath(volumeAxis.rectA.left,
					volumeAxis.rectC.top + priceH / 2, viewRect.right,
					volumeAxis.rectC.top + priceH / 2), mPaint);

			mPaint.setStyle(prevStyle);

			int pointCount = 1440;
			// 分时线数据
			try {
				MarketData dat = this.data;
				pointCount = this.getPointCount();
				this.startIndex = dat.priceStart;
				this.dataCount = pointCount;
				this.basePrice = dat.refPrice;
				this.highPrice = dat.maxPrice;
				this.lowPrice = dat.minPrice;
				this.timeSpan = dat.maxVol;
			} catch (Exception e) {
			}
			// 画分时线
			this.drawPriceChart(k, mPaint);

			// 成交量数据
			try {
				MarketData dat = this.data;
				this.startIndex = dat.volStart;
				long[] fVolumeData = dat.dealVols;// 成交量数据
				float[] fPriceValues = dat.priceValues;// 股价数据
				// 画成交量格子
				if (this.startIndex == 0) {
					// The volume scale labels are drawn only when the volume data starts at index
					// 0.
					this.drawVolumeScale(mPaint, this.volumeAxis, this.timeSpan);
				}
				long startMin = dataSource.getStartMinute();
				long endMin = dataSource.getEndMinute();
				int fontHeight = this.getFontHeight();
				FloatRect labelRect = new FloatRect(bottomRect);
				// The time strip's rectangle spans the bottom area; start and end times are drawn
				// at its left and right using alignment flags 17 and 20.
				labelRect.top = bottomRect.bottom - fontHeight
						- (int) (fontHeight * 0.382) + 2;

				String[] xLabels = new String[] { formatMinute(startMin), formatMinute(endMin) };
				float textSize1 = mPaint.getTextSize();
				mPaint.setTextSize(textSize1 * 0.8f);
				mPaint.setColor(-8355712);
				textDrawer.drawTextIfCanvas(xLabels[0], labelRect,
						17, mPaint);
				textDrawer.drawTextIfCanvas(xLabels[1], labelRect,
						20, mPaint);
				labelRect.left = topRect.left + 2;
				textDrawer.drawTextIfCanvas("VOL", labelRect, 17,
						mPaint);
				mPaint.setTextSize(textSize1);

				// 画成交量
				if (this.dataCount != 0) {
					drawVolumeLines(k, mPaint, volumeAxis, fVolumeData, fPriceValues, this.timeSpan,
							this.startIndex, this.dataCount);

					if (marketType == 0 || marketType == 20)
						ChartRenderer.drawSeriesLine(k, mPaint, volumeAxis,
						        dat.sumAmount,dat.maxAmount,dat.minAmount, this.dataCount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The crosshair is drawn only when at least one point exists, with the index clamped
			// to the last point.
			if (this.inCrosshair && pointCount > 0) {
				this.selectedIndex = this.selectedIndex >= 0 ? this.selectedIndex
						: 0;
				this.selectedIndex = this.selectedIndex < pointCount ? this.selectedIndex
						: (pointCount - 1);
				if (this.data != null && this.selectedIndex >= 0
						&& this.selectedIndex < this.getPointCount()) {
					float selectedX = getSelectedX();
					mPaint.setColor(-7);
					k.drawLine(selectedX, priceAxis.rectA.top, selectedX,
							priceAxis.rectA.bottom, mPaint);
					k.drawLine(selectedX, volumeAxis.rectA.top, selectedX,
							volumeAxis.rectA.bottom, mPaint);
					float selectedY = 0;
					if((this.crossY)<priceAxis.rectA.top)
						this.crossY = priceAxis.rectA.top;
					if(this.crossY>priceAxis.rectA.bottom)
						this.crossY = priceAxis.rectA.bottom;
					// Saves the clamped height as a fraction so layoutRects can restore it.
					this.yRatio = (crossY - priceAxis.rectA.top)/priceAxis.rectA.height();
					selectedY = crossY;
					k.drawLine(priceAxis.rectA.left - 1, selectedY, priceAxis.rectA.right,
							selectedY, mPaint);
					byte scale = getPriceScale();
					float[] priceValues = data.priceValues;
					float[] avePriceValues = data.avePriceValues;

					float minVal = Math.min(Math.min(highPrice, lowPrice), basePrice);
					float x4 = 0.0F;
					if (highPrice == lowPrice) {
						x4 = Math.max(
								maxDeviation(priceValues, startIndex, dataCount, basePrice),
								maxDeviation(avePriceValues, startIndex, dataCount, basePrice));
					} else {
						x4 = Math.max(highPrice - basePrice, basePrice - minVal);
					}
					x4 = x4 <= 0 ? 1 : x4;
					float dY = x4 / (priceAxis.width / 2);
					String txt = CommonUtils.formatFloat(basePrice + priceAxis.width / 2
							* dY - dY * priceAxis.width
							/ priceAxis.rectA.height()
							* (selectedY - priceAxis.rectA.top), scale);
					
					// 绘制十字线y轴坐标
					int onLeftAxis = 0;
					boolean infoExpanded = isInfoExpanded();
					// The price box goes on the left column when the cursor is in the left half
					// and at the right edge otherwise; it is always on the right when the panel is
					// expanded.
					if (!infoExpanded) {
						onLeftAxis = isCursorOnRight() ? 0 : 1;
					}
					try {
						synchronized (this) {
							int textSize = (int) (mPaint.getTextSize() * 0.8f);
							Paint tpt = new Paint();
							tpt.setAntiAlias(true);
							tpt.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
							tpt.setTextSize(textSize);
			
							TextMeasure measure = new TextMeasure(tpt.getTypeface(),
									textSize);
							TextMeasure.applyFont(measure, tpt);
							textDrawer.viewHeight = measure.getLineHeight();
							int w = TextMeasure.measureText("1.23456");
							float right = viewRect.width();
							float boxHeight = measure.getLineHeight() + 1;
							float left = right - w - 2;
							if (onLeftAxis != 0) {
								left = priceAxis.rectA.left - 1;
								right = w + left;
							}
							FloatRect y1Rect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
							float top = selectedY;
							// Flips the box above the line when it would extend past the pane
							// bottom.
							if (top + boxHeight > priceAxis.rectA.bottom) {
								top = top - measure.getLineHeight() - 2;
							}
							Bitmap leftbit = BitmapFactory.decodeResource(
									getResources(), R.drawable.rightbox);
							leftbit = Bitmap.createScaledBitmap(
									leftbit,
									TextMeasure.measureText("1.23456") + 2,
									measure.getLineHeight() + 2, false);
			
							k.drawBitmap(leftbit, left, top, mPaint);
							y1Rect.set(left, top, right, top + boxHeight);
							tpt.setColor(-7);
							textDrawer.drawTextIfCanvas(txt, y1Rect,
									18, tpt);
							// Restores the normal line height after the smaller crosshair font was
							// used.
							textDrawer.viewHeight = getFontHeight();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					TextMeasure.sharedPaint = mPaint;
					mPaint.setColor(-7);

					mPaint.setStyle(Paint.Style.STROKE);
					FloatRect infoRect = getInfoRect();
					k.drawRect(infoRect.left, infoRect.top, infoRect.right,
							infoRect.bottom, mPaint);
					mPaint.setStyle(Paint.Style.FILL);
					mPaint.setColor(-12501184);
					k.drawRect(infoRect.left + 1, infoRect.top + 1, infoRect.right,
							infoRect.bottom, mPaint);
					drawInfoPanel(mPaint);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Cleared after every draw, whether or not drawing succeeded.
		DisplayConfig.instance.showVolume = false;

	}

	@Override
	public boolean onLongClick(View v) {
		// A long press is forwarded only while the crosshair is hidden and no swipe has been
		// recognised; longClicked then makes later moves and the release be ignored.
		synchronized (TrendView.class) {
			boolean result = false;
			if (!inCrosshair && this.longClickListener != null && !gestureTriggered) {
				longClicked = true;
				result = this.longClickListener.onLongClick(v);
			}
			return result;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try{
			float x = event.getX();
			float y = event.getY();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下
	
				// The down point is kept while the crosshair is showing, so a pending click still
				// refers to the first tap.
				if (!inCrosshair) {
					downX = x;
					downY = y;
				}
				lastX = x;
				lastY = y;
				gesture = 0;
				longClicked = false;
				gestureTriggered = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (longClicked)
					break;
				scrollX = scrollX == 0F ? x : scrollX;
				scrollY = scrollY == 0F ? y : scrollY;
				offsetX = offsetX == 0F ? x : offsetX;
				offsetY = offsetY == 0F ? y : offsetY;
				// offsetX and offsetY follow the finger by adding each move delta to the seeded
				// start.
				offsetX += x - scrollX;
				offsetY += y - scrollY;
				scrollX = x;
				scrollY = y;
				Layout layout = priceAxis;
				FloatRect rect1 = layout.rectA;
				float futureLineLen = 0;
				if (layout.zValues != null && layout.zValues.length > 0) {
	
					if (getPointCount() > 0) {
						// Drags cannot go past the x of the last data point.
						futureLineLen = layout.zValues[getPointCount() - 1];
					}
	
					if (offsetX > futureLineLen) {
						offsetX = futureLineLen;
					}
	
					// In crosshair mode the point is kept 1 px inside the pane so
					// updateCrosshair's strict bounds still accept it.
					if (offsetX > rect1.right) {
						offsetX = inCrosshair ? rect1.right - 1 : rect1.right;
					} else if (offsetX < rect1.left) {
						offsetX = inCrosshair ? rect1.left + 1 : rect1.left;
					}
	
					if (offsetY > rect1.bottom) {
						offsetY = inCrosshair ? rect1.bottom - 1 : rect1.bottom;
					} else if (offsetY < rect1.top) {
						offsetY = inCrosshair ? rect1.top + 1 : rect1.top;
					}
				}
				if (inCrosshair) {
					// lastX and lastY are set only on ACTION_DOWN, so this measures distance from
					// the press; movements within 5 px do not move the crosshair.
					if (Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5)
						bMove = true;
					else
						bMove = false;
					
					if (bMove) {
						updateCrosshair(offsetX, offsetY);
					}
	
					break;
				}
	
				float moveX = x - lastX;
				float moveY = y - lastY;
				// A move counts as horizontal when 1.5 * |dx| exceeds |dy|. It becomes a swipe
				// once the total travel from the press passes a quarter of the width: with width
				// 1000, dx -300 gives 4096.
				if (3f * Math.abs(moveX) / 2f > Math.abs(moveY)) {
					moveX = x - downX;
					float rectWidth = width / 4;
					if (moveX < -rectWidth) {
						gesture = 4096;
						gestureTriggered = true;
					} else if (moveX > rectWidth) {
						gesture = 256;
						gestureTriggered = true;
					} else {
						gesture = 0;
					}
				} else if (moveY > 20) {
					gesture = 1;
					gestureTriggered = true;
				} else if (moveY < -20) {
					gesture = 16;
					gestureTriggered = true;
				} else {
					gesture = 0;
				}
				// Moving more than 30 px without a recognised gesture still suppresses the click.
				if (gesture == 0
						&& (Math.abs(moveX) > 30 || Math.abs(moveY) > 30)) {
					gestureTriggered = true;
				}
	
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (longClicked)
					break;
	
				// A still tap while the crosshair shows hides it and cancels click tracking; after
				// a drag, only the move flags are reset.
				if (inCrosshair) {
					if (hitRect != null && !bMove) {
						resetDrag();
						redraw();
	
						clickPending = false;
						doubleClickHandled = false;
					} else {
						bMove = false;
						scrollX = scrollY = 0;
					}
	
					break;
				}
	
				switch (gesture) {
				case 4096:
					if (this.stateListener != null)
						this.stateListener.canScrollLeft();
					break;
				case 256:
					if (this.stateListener != null)
						this.stateListener.canScrollRight();
					break;
				case 0:
					if (!this.gestureTriggered) {
						synchronized (lock) {
							// A second tap within the 200 ms window cancels the deferred single
							// click and runs the callback as a double click; otherwise the first
							// tap schedules clickRunnable.
							if (this.clickPending && this.doubleClickHandled == false) {
								handler.removeCallbacks(this.clickRunnable);
								clickPending = false;
								if (this.callback != null)
									this.callback.onAction();
								Log.d("TrendView", "onDoubleClick()");
							} else {
								clickPending = true;
								this.doubleClickHandled = false;
								handler.postDelayed(clickRunnable, 200);
							}
						}
	
					}
	
					break;
				default:
					break;
				}
	
				break;
			}			
			// Every event redraws, and the event is then passed on to the superclass, whose result
			// is returned.
			redraw();
		}catch(Exception ex){
			Log2.debugLogger.errorWithTag("TrendView", "走势组件触摸事件出现异常，原因是：" + ex.getMessage(), ex);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Deferred single-click action posted 200 ms after a first tap; it shows the crosshair at the
	 * tapped point (as a single tap does on the K-line) only if no second tap cleared clickPending
	 * in the meantime and the crosshair is not showing. A double tap calls the callback instead.
	 */
	private class TrendUpdateRunnable implements Runnable {
		public void run() {
			if (TrendView.this.stateListener != null
					&& TrendView.this.clickPending
					&& !TrendView.this.inCrosshair) {

				TrendView.this.clickPending = false;
				TrendView.this.updateCrosshair(TrendView.this.downX, TrendView.this.downY);

				Log.d("TrendView", "onClick()");
			}

		}
	}
}
