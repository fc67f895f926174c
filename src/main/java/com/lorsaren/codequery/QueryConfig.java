package com.lorsaren.codequery;

import com.brilaria.config.TextMeasure;

/**
 * Screen and layout metrics shared by the quote screens, filled in by AbstractActivity and JMain
 * from the display and kept in ScreenParamsSettings.
 */
public final class QueryConfig {
	/**
	 * Every int here is zero until the display metrics are filled in. Layouts built earlier, such
	 * as the search list height, use that zero.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * The scales start at 1.0 and textSize at 16, so these have usable values before the metrics
	 * are set.
	 */
	public static float codeScale = 1.0f;
	public static float scale = 1.0f;
	public static int contentHeight;
	public static int contentTop;
	public static int topBarHeight;
	public static int bottomBarHeight;
	public static int statusBarHeight;
	public static int titleHeight;
	public static int barHeight;
	public static int barAtBottom;
	public static int topOffset;
	public static int codeSize;
	public static int codeWidth;
	public static int codeGap;
	public static int codeMargin;
	public static int codeOffset;
	public static int codeRowCount;
	public static int codeColumnCount;
	public static int textSize = 16;
	public static String codeText = "";

	/** Width of the text in the shared paint (TextMeasure). */
	public static int resolveCode(String text) {
		return TextMeasure.measureText(text);
	}
}
