/*
 * Plain holder of list state fields. headerHeight is static, so one measured header height is
 * shared by every list, while the other fields belong to each instance.
 */
package com.lorsaren.taxis;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MarketConfig {
    public static int headerHeight;
    public int selectedPosition;
    public long lastUpdateTime = -1;
    public String lastUpdateText;

    public int footerCount = 0;
    public boolean isPulling = false;
    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    public boolean isEnabled = false;
    public boolean isClickEnabled = false;

    public float scrollRatio;
    public float touchY;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.CHINA);
}
