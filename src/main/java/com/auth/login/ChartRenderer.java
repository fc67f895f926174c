/*
 * Draws price charts onto an Android Canvas: candlesticks, OHLC bars, volume bars, and several
 * line or dot series. Every drawing method maps data values to vertical pixels inside
 * layout.rectA. Each takes the horizontal centre of an item from layout.zValues, indexed relative
 * to the first item it draws. The two private mapping helpers clamp their results one pixel inside
 * the rectangle. The methods change the caller's Paint colour, and some change its style;
 * drawPolyline and drawStepLine also set a shared anti-aliasing filter on the Canvas.
 */
package com.auth.login;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.game.net.records.Layout;
import com.game.net.records.ParamSet;
import com.brilaria.config.FloatRect;

public final class ChartRenderer
{
	/**
	 * Turns on anti-aliasing and bitmap filtering; drawPolyline and drawStepLine set it on the
	 * Canvas before each line and leave it set.
	 */
	static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Maps a value linearly so that minValue lands on rectA.bottom and maxValue on rectA.top, then
	 * clamps it one pixel inside. Example: top 0, bottom 100, range 10..20 and value 15 give u =
	 * 50 and pixel 50; value 25 gives -50, which is clamped to 1. An empty range returns bottom -
	 * 1 instead of dividing by zero.
	 */
	private static float valueToY(Layout layout, float value, float minValue, float maxValue)
	{
		float pixel;
		if(maxValue == minValue)
		{
			pixel = layout.rectA.bottom - 1;
		} else
		{
			float u = layout.rectA.height() * (value - minValue) / (maxValue - minValue);
			pixel = layout.rectA.bottom - u;
			if(pixel <= layout.rectA.top)
			{
				pixel = layout.rectA.top + 1;
			} else if(pixel >= layout.rectA.bottom)
			{
				pixel = layout.rectA.bottom - 1;
			}
		}
		return pixel;
	}

	/**
	 * Long counterpart of valueToY, with the same clamping and the same bottom - 1 result for an
	 * empty range; drawVolumeBars uses it for bar tops and for the zero baseline.
	 */
	private static float longToY(Layout layout, long value, long minValue, long maxValue)
	{
		float pixel;
		if(maxValue == minValue)
		{
			pixel = layout.rectA.bottom - 1;
		} else
		{
			float u = layout.rectA.height() * (value - minValue) / (maxValue - minValue);
			pixel = layout.rectA.bottom - u;
			if(pixel <= layout.rectA.top)
			{
				pixel = layout.rectA.top + 1;
			} else if(pixel >= layout.rectA.bottom)
			{
				pixel = layout.rectA.bottom - 1;
			}
		}
		return pixel;
	}
	/**
	 * For an ascending z, returns the index i whose half-open interval [z[i-1], z[i]) holds value;
	 * a value at or above the last bound gives z.length - 1, and a null array gives -1. Example: z
	 * = {0, 10, 20, 30} sets min to 10, so 15 returns 2, 35 returns 3 and 5 returns -1.
	 */
	public static int findInterval(float value, float[] z)
	{
		int idx = -1;
		if(z != null)
		{
			int zLen = z.length;
			float min;
			int less = -1;
			min = 0;
			// Takes the first non-zero bound among all but the last entry as the lower limit, so
			// leading zeros are skipped; with none, min stays 0.
			for(int k = 1; k < zLen; k++)
			{
				if(z[k - 1] != 0)
				{
					min = z[k - 1];
					break;
				}
			}
			for(int i = 1; i < zLen; i++)
			{
				// Neither value nor min changes inside the loop, so this acts as a single early
				// exit before any interval is tested.
				if(value < min)
				{
					return less;
				} else if(z[i - 1] <= value && value < z[i])
				{
					idx = i;
					break;
				}
			}
			if(idx < 0)
			{
				// No interval matched, so only a value at or beyond the last bound gets an index.
				idx = value >= z[zLen - 1] ? zLen - 1 : -1;
			}
		}
		return idx;
	}

	/**
	 * Draws one candle per index in [x1, x2). zValues holds x centres relative to x1, and an entry
	 * is drawn only if both its zValues slot and its frame exist. The value range passed to
	 * valueToY is taken from entries.maxPrice and entries.minPrice.
	 */
	public static void drawCandleBars(Canvas canvas, Paint paint, int x1, int x2, ParamSet entries,
			float lineWidth, float l, float r, Layout layout)
	{
		// An empty range or a negative start draws nothing.
		if(x1 >= x2 || x1 < 0)
		{
			return;
		}
		float maxY = (float)entries.maxPrice;
		float minY = (float)entries.minPrice;
		FloatRect rect = new FloatRect(0, 0, 0, 0);
		paint.setColor(Color.RED);

		for(int i = x1; i < x2; i++)
		{
			if(i - x1 < layout.zValues.length)
			{
				// Wide bars take their body edges from the l and r offsets around the centre; at
				// one pixel or less the body is lineWidth wide and centred.
				if(lineWidth > 1)
				{
					rect.left = layout.zValues[i - x1] - l;
					rect.right = layout.zValues[i - x1] + r;
				} else
				{
					rect.left = layout.zValues[i - x1] - lineWidth / 2;
					rect.right = rect.left + lineWidth;
				}
				if(i < entries.barCount)
				{
					float j1 = valueToY(layout, (float)entries.bars[i].high, minY, maxY);
					// The +1 gives a bar whose high equals its low a one-pixel wick.
					float j2 = valueToY(layout, (float)entries.bars[i].low, minY, maxY) + 1;
					rect.top = valueToY(layout, (float)entries.bars[i].open, minY, maxY);
					rect.bottom = valueToY(layout, (float)entries.bars[i].close, minY, maxY);
					rect.normalize();

					// When open and close land on the same pixel, bottom moves up one pixel so the
					// two edges differ.
					if(rect.bottom == rect.top)
					{
						rect.bottom -= 1;
					}
					int color;
					// Rising bars are red, flat bars use 0xfffffff9 and falling bars are cyan; red
					// also chooses the hollow style below.
					if(entries.bars[i].open < entries.bars[i].close)
					{
						color = Color.RED;
					} else if(entries.bars[i].open == entries.bars[i].close)
					{
						color = 0xfffffff9;
					} else
					{
						color = Color.CYAN;
					}

					paint.setColor(color);
					canvas.drawLine(layout.zValues[i - x1], j1, layout.zValues[i - x1], j2, paint);
					// A body two pixels wide or less becomes a vertical line over the open-close
					// span.
					if(rect.right - rect.left <= 2)
					{

						paint.setColor(color);
						canvas.drawLine(layout.zValues[i - x1], rect.top, layout.zValues[i - x1], rect.bottom, paint);
					} else if(color == Color.RED)
					{
						// rising bars are drawn hollow
						paint.setColor(Color.BLACK);
						// Filling black first hides the wick inside the body, then the red outline
						// is drawn; the style goes back to FILL so later fills with this paint are
						// solid.
						canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
						paint.setColor(Color.RED);
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
						paint.setStyle(Paint.Style.FILL);
					} else
					{
						paint.setColor(color);
						canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
					}

				}
			}
		}

	}

	/**
	 * Draws open-high-low-close bars with the same widths and colours as drawCandleBars, scaled
	 * between the given low and high. Each bar has a high-low line, an open tick from the left
	 * edge to the centre and a close tick from the centre to the right edge; narrow bars keep only
	 * the line.
	 */
	public static void drawOhlcBars(Canvas canvas, Paint paint, Layout layout, int x1, int x2, double high, double low, float lineWidth, float l, float r, ParamSet entries)
	{
		if(x1 >= x2 || x1 < 0)
		{
			return;
		}
		float lowY = (float)low;
		float highY = (float)high;
		FloatRect rect = new FloatRect(0, 0, 0, 0);
		paint.setColor(Color.RED);

		for(int i = x1; i < x2; i++)
		{
			if(i - x1 < layout.zValues.length)
			{
				if(lineWidth > 1)
				{
					rect.left = layout.zValues[i - x1] - l;
					rect.right = layout.zValues[i - x1] + r;
				} else
				{
					rect.left = layout.zValues[i - x1] - lineWidth / 2;
					rect.right = rect.left + lineWidth;
				}
				if(i < entries.barCount)
				{
					float j1 = valueToY(layout, (float)entries.bars[i].high, lowY, highY);
					float j2 = valueToY(layout, (float)entries.bars[i].low, lowY, highY) + 1;
					float y1 = valueToY(layout, (float)entries.bars[i].open, lowY, highY);
					rect.top = y1;
					float y2 = valueToY(layout, (float)entries.bars[i].close, lowY, highY);
					rect.bottom = y2;
					rect.normalize();

					if(rect.bottom == rect.top)
					{
						rect.bottom -= 1;
					}
					int color;
					if(entries.bars[i].open < entries.bars[i].close)
					{
						color = Color.RED;
					} else if(entries.bars[i].open == entries.bars[i].close)
					{
						color = 0xfffffff9;
					} else
					{
						color = Color.CYAN;
					}

					paint.setColor(color);
					if(rect.right - rect.left <= 2)
					{

						paint.setColor(color);
						canvas.drawLine(layout.zValues[i - x1], j1, layout.zValues[i - x1], j2, paint);
					} else
					{
						// The ticks use the open and close pixels y1 and y2 rather than the sorted
						// rectangle, so the open tick stays on the left and the close tick on the
						// right.
						float tmpX = layout.zValues[i - x1];
						canvas.drawLine(rect.left, y1, tmpX, y1, paint);
						canvas.drawLine(tmpX, y2, rect.right, y2, paint);
						canvas.drawLine(layout.zValues[i - x1], j1, layout.zValues[i - x1], j2, paint);
					}

				}
			}
		}

	}

	/**
	 * For each index from start up to end and the end of dataSrc, draws a vertical line at
	 * zValues[i - start] from the zero line to the value. Positive values are red, negative values
	 * cyan, and zero keeps the previous colour. Integer.MAX_VALUE entries are gaps. An index is
	 * drawn only when the entry before it is present, so start and the first index after a gap are
	 * skipped.
	 */
	public static void drawPolyline(Canvas canvas, Paint paint, Layout layout, int color, double[] dataSrc, double max, double min, int start, int end)
	{
		double prev = -1;
		// With max equal to min there is no scale, so nothing is drawn.
		if(max - min == 0)
		{
			return;
		}

		paint.setColor(color);
		double y = 0;
		double y0 = 0;
		for(int i = start; i < end && i <= dataSrc.length - 1; i++)
		{
			// Integer.MAX_VALUE marks a missing value
			if(dataSrc[i] == Integer.MAX_VALUE)
			{
				prev = -1;
				continue;
			}
			int iPrecision = 1;
			// Ranges above ten million divide both offset and range by 1000, which leaves their
			// ratio unchanged: for 0..20,000,000 and a value of 5,000,000 the result is 0.25 of
			// the height either way.
			if(max - min > 10000000)
			{
				iPrecision = 1000;
			}
			y = layout.rectA.bottom - layout.rectA.height() * ((dataSrc[i] - min) / iPrecision) / ((max - min) / iPrecision);
			// y0 is the position of the zero line
			if(max < 0)
			{
				y0 = layout.rectA.bottom - layout.rectA.height() * ((0 - min) / iPrecision) / (Math.abs(max - min) / iPrecision);
			} else
			{
				y0 = layout.rectA.bottom - layout.rectA.height() * ((0 - min) / iPrecision) / ((max - min) / iPrecision);
			}

			// After clamping, the zero line sits one pixel inside the bottom edge for all-positive
			// data and one pixel inside the top edge for all-negative data.
			if(y0 <= layout.rectA.top)
			{
				y0 = layout.rectA.top + 1;
			}
			if(y0 >= layout.rectA.bottom)
			{
				y0 = layout.rectA.bottom - 1;
			}

			if(y <= layout.rectA.top)
			{
				y = layout.rectA.top + 1;
			}
			if(y >= layout.rectA.bottom)
			{
				y = layout.rectA.bottom - 1;
			}
			if(i > start && dataSrc[i - 1] != Integer.MAX_VALUE)
			{
				if(prev < 0)
				{
					double prevY = layout.rectA.bottom - layout.rectA.height() * ((dataSrc[i - 1] - min) / iPrecision) / ((max - min) / iPrecision);
					if(prevY <= layout.rectA.top)
					{
						prevY = layout.rectA.top + 1;
					}
					if(prevY >= layout.rectA.bottom)
					{
						prevY = layout.rectA.bottom - 1;
					}
				}
				if(dataSrc[i] > 0)
				{
					paint.setColor(Color.RED);
				} else if(dataSrc[i] < 0)
				{
					paint.setColor(Color.CYAN);
				}

				canvas.setDrawFilter(drawFilter);
				canvas.drawLine(layout.zValues[i - start], (float)y0, layout.zValues[i - start], (float)y, paint);
			}
			prev = y;
		}
	}

	/**
	 * Draws a dot at each present value in [start, end) inside a copy of rectA and stops at the
	 * end of dataSrc. The distance from min is taken as an absolute value, so with min 10 and max
	 * 20 the values 5 and 15 both land at half height. Exceptions are caught and printed.
	 */
	public static void drawPointSeries(Canvas canvas, Paint paint, Layout layout, int color, double[] dataSrc, double max, double min, int start, int end, float r)
	{
		try
		{
			FloatRect rect = new FloatRect(layout.rectA);
			if(max - min == 0)
			{
				return;
			}
			paint.setColor(color);
			// skip is fixed at 0, so the data index equals i.
			int skip = 0;
			if(start < 0)
			{
				start = 0 + skip;
			}
			float fHalf = 1;
			// For r above 6 the dot radius becomes 2.5 and the area shrinks by 1.25 at the top and
			// bottom.
			if(r > 6)
			{
				fHalf = (float)2.5;
				rect.top += 1.25;
				rect.bottom -= 1.25;
			}
			for(int i = start; i < end; i++)
			{
				if(i + skip < 0)
				{
					continue;
				} else if(i + skip >= dataSrc.length)
				{
					return;
				}
				if(dataSrc[i + skip] == Integer.MAX_VALUE)
				{
					continue;
				}
				double v = rect.height() * Math.abs(dataSrc[i + skip] - min) / Math.abs(max - min);
				double y = rect.bottom - v;
				if(y <= rect.top)
				{
					y = rect.top + 1;
				}
				// Points more than a pixel below the bottom are skipped, while points above the
				// top are clamped.
				if(y >= rect.bottom + 1)
				{
					continue;
				}
				if(dataSrc[i + skip] == Integer.MAX_VALUE)
				{
					continue;
				}
				canvas.drawCircle(layout.zValues[i - start], (float)y, fHalf, paint);
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Joins present values with line segments; screen index i reads dataSrc[i - skip], so a
	 * positive skip moves the series right by skip items. prev carries the last y between passes.
	 * At the first segment, or when prev was reset by a gap, prev is recomputed from the previous
	 * value with its height divided by offset.
	 */
	public static void drawStepLine(Canvas canvas, Paint paint, Layout layout, int color, double[] dataSrc, double max, double min, int start, int end, int skip, int offset)
	{
		try
		{
			FloatRect rect = new FloatRect(layout.rectA);

			if(max == min)
			{
				return;
			}
			paint.setColor(color);

			double prev = -1.0;
			if(start < 0)
			{
				start = 0;
			}
			for(int i = start; i < end; i++)
			{
				if(i - skip < 0)
				{
					continue;
				} else if(i - skip >= dataSrc.length)
				{
					return;
				}
				if(dataSrc[i - skip] == Integer.MAX_VALUE)
				{
					prev = -1.0;
					continue;
				}

				double v = rect.height() * Math.abs(dataSrc[i - skip] - min) / Math.abs(max - min);
				double y = rect.bottom - v;
				if(y <= rect.top)
				{
					y = rect.top + 1;
				}
				if(y >= rect.bottom + 1)
				{
					continue;
				}

				// i - skip > 0 keeps the previous data index at or above 0.
				if(i > start && i - skip > 0 && dataSrc[i - skip - 1] != Integer.MAX_VALUE)
				{
					if(prev < 0)
					{
						prev = rect.bottom - rect.height() * (dataSrc[i - skip - 1] - min) / (max - min) / offset;
						if(prev <= rect.top)
						{
							prev = rect.top + 1;
						}
						if(prev >= rect.bottom)
						{
							prev = rect.bottom - 1;
						}
					}

					canvas.setDrawFilter(drawFilter);
					// Only the right end needs this check; i > start already keeps i - start - 1
					// at or above 0.
					if(i - start < layout.zValues.length)
					{
						canvas.drawLine(layout.zValues[i - start - 1] , (float)prev, layout.zValues[i - start] , (float)y, paint);
					}

				}

				prev = y;
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Draws one series as a polyline in the upper half of rectA, from index 0 to iSeriesCount or
	 * the end of dataSrc, in colour 0xfffffff9. An empty range is widened by one rather than
	 * skipped, and y is truncated to whole pixels.
	 */
	public static void drawSeriesLine(Canvas canvas, Paint paint, Layout layout, double[] dataSrc, double max, double min, int iSeriesCount)
	{
		try
		{
			FloatRect rect = new FloatRect(layout.rectA);
			// Bottom becomes top plus half the truncated height: top 20 and bottom 121 give 101 >>
			// 1 = 50, so bottom becomes 70.
			rect.bottom = (((int)(rect.bottom - rect.top)) >> 1) + rect.top;
			if(max == min)
			{
				max += 1.0;
			}

			float prev = -1;
			int skip = 0;
			paint.setColor(0xfffffff9);
			for(int i = 0; i < iSeriesCount; i++)
			{
				if(i + skip < 0)
				{
					continue;
				} else if(i + skip >= dataSrc.length)
				{
					return;
				}
				if(dataSrc[i + skip] == Integer.MAX_VALUE)
				{
					prev = -1;
					continue;
				}
				double v = rect.height() * Math.abs(dataSrc[i + skip] - min) / Math.abs(max - min);
				float y = rect.bottom - (int)v;
				if(y <= rect.top)
				{
					y = rect.top + 1;
				}
				if(y >= rect.bottom + 1)
				{
					continue;
				}

				if(i > 0 && dataSrc[i - 1 + skip] != Integer.MAX_VALUE)
				{
					if(prev < 0)
					{
						double h = (long)rect.height();
						prev = rect.bottom - (int)((dataSrc[i - 1 + skip] - min) * h / (max - min)) / 0;
						if(prev <= rect.top)
						{
							prev = rect.top + 1;
						}
						if(prev >= rect.bottom)
						{
							prev = rect.bottom - 1;
						}
					}
					canvas.drawLine(layout.zValues[i + skip - 1], prev, layout.zValues[i + skip], (int)y, paint);
				}
				prev = (int)y;
			}
		} catch(ArithmeticException ae)
		{
			ae.printStackTrace();
		}
	}

	/**
	 * Volume bars from the zero baseline up to entries[i].volume, scaled against entries.subChartMax. Red
	 * outlined bars are used when close >= open, filled cyan otherwise. A null entry stops drawing
	 * altogether.
	 */
	public static void drawVolumeBars(Canvas canvas, Paint paint, int x1, int x2, ParamSet entries, float lineWidth, float l, float r, Layout layout)
	{
		FloatRect rect = new FloatRect(0, 0, 0, 0);
		// xMin holds the sub-chart minimum and yMin the maximum. Bar tops scale volume over
		// 0..yMin, while the baseline is where 0 falls in xMin..yMin. With xMin 0 that is bottom -
		// 1, and the +1 puts it on rectA.bottom.
		double xMin = entries.subChartMin;
		double yMin = entries.subChartMax;

		// hollow records whether the last bar was red (true) or cyan (false), so setColor runs
		// only when it changes; the drawing branches set the colour again anyway.
		boolean hollow = true;
		paint.setColor(Color.RED);
		for(int i = x1; i < x2; i++)
		{
			// Items past barCount or past the x centres are skipped without ending the loop.
			if(i >= entries.barCount || i - x1 >= layout.zValues.length)
			{
				continue;
			}
			if(entries.bars[i] == null)
			{
				break;
			}
			if(lineWidth > 1)
			{
				rect.left = layout.zValues[i - x1] - l;
				rect.right = layout.zValues[i - x1] + r;
			} else
			{
				rect.left = layout.zValues[i - x1] - lineWidth / 2;
				rect.right = rect.left + lineWidth;
			}
			double y1 = longToY(layout, (long)entries.bars[i].volume, 0, (long)yMin);
			rect.top = (float)y1;
			double a = longToY(layout, 0, (long)xMin, (long)yMin) + 1;
			rect.bottom = (float)a;
			if(entries.bars[i].open <= entries.bars[i].close)
			{
				if(!hollow)
				{
					paint.setColor(Color.RED);
					hollow = true;
				}
			} else
			{
				if(hollow)
				{
					paint.setColor(Color.CYAN);
					hollow = false;
				}
			}
			if(rect.right - rect.left <= 2)
			{
				if(hollow)
				{
					paint.setColor(Color.RED);
				} else
				{
					paint.setColor(Color.CYAN);
				}
				// A narrow bar becomes one line at the right edge of its slot.
				canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);

			} else
			{
				if(hollow)
				{
					paint.setColor(Color.RED);
					paint.setStyle(Paint.Style.STROKE);
					// The red outline stops one pixel above the baseline, while the filled cyan
					// bar reaches it.
					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - 1, paint);
					paint.setStyle(Paint.Style.FILL);
				} else
				{
					paint.setColor(Color.CYAN);
					canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
				}
			}

		}
	}

}
