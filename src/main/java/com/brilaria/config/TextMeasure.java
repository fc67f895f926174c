/*
 * Measures text width by summing per-character widths and applies a font to a Paint. The Paint
 * passed to applyFont is kept in sharedPaint for measureText, so applyFont must run before
 * measureText gets non-empty text.
 */
package com.brilaria.config;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextMeasure {
	private Typeface typeface = Typeface.DEFAULT;
	private int textSize;
	private static TextMeasure defaultInstance = new TextMeasure(null, 16);
	private int lineHeight;
	public static Paint sharedPaint = null;
	public TextMeasure(Typeface typeface, int textSize) {
		if (this.typeface != null) {
			this.typeface = typeface;
		}
		this.textSize = textSize;
	}

	/**
	 * Truncates to int after each addition: widths 3.6 and 3.6 give 3 and then 6. Null or empty
	 * text gives 0.
	 */
	public static int measureText(String text) {
		int totalWidth = 0;
		if (text != null && !text.equals("")) {
			int length = text.length();
			float[] widths = new float[length];
			sharedPaint.getTextWidths(text, 0, length, widths);

			for (int i = 0; i < length; i++) {
				totalWidth = (int) (totalWidth + widths[i]);
			}
		}
		return totalWidth;
	}

	public static int measureTextWithPaint(String text, Paint paint) {
		int totalWidth = 0;
		if (text != null && !text.equals("")) {
			int length = text.length();
			float[] widths = new float[length];
			paint.getTextWidths(text, 0, length, widths);

			for (int i = 0; i < length; i++) {
				totalWidth = (int) (totalWidth + widths[i]);
			}
		}

		return totalWidth;
	}

	public static void applyFont(
			TextMeasure measure, Paint paint) {
		paint.setTypeface(measure.typeface);
		paint.setTextSize(measure.textSize);
		Paint.FontMetrics metrics = paint.getFontMetrics();

		// Line height is the full span between the font's top and bottom metrics.
		measure.lineHeight = (int) (metrics.bottom - metrics.top);

		sharedPaint = paint;
	}

	public final int getLineHeight() {
		return this.lineHeight;
	}
}
