/*
 * Shared display state and two setup routines. The single instance carries public flags and data
 * fields that other classes set and read, so all readers see the same values. initFontSize turns
 * the saved font-size choice into a scaled text size and hands it to TextMeasure.
 * updateContractList rebuilds the category name lists in the trade store from the session's
 * security entries and saves them. It keeps either the previously saved order or a fixed set of
 * categories.
 */
package com.lorsaren.codequery;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.util.AndroidUtils;

import com.auth.login.AppConfig;
import com.auth.login.AppSettings;
import com.game.net.records.FuturesNowData;
import com.game.net.records.SecurityEntry;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.TextMeasure;
import com.lorsaren.fragment.BaseFragment;

import java.util.ArrayList;

public final class DisplayConfig {

    /**
     * Created eagerly; the private constructor prevents any other instance.
     */
    public static final DisplayConfig instance = new DisplayConfig();

    /**
     * The reference is static and final so it never changes, but the holder's fields stay mutable
     * and are shared by every user.
     */
    public static final DisplayOptionsHolder defaultOptions = new DisplayOptionsHolder();

    /** Armed while a lost connection may show the disconnect dialog; reconnecting arms it again. */
    public boolean showChart = true;
    public boolean showVolume = false;
    public boolean showAverage = false;
    public boolean showGrid = false;
    public BaseFragment fragment = null;
    public boolean showHeader = false;
    public FuturesNowData[] kLines = null;
    public boolean subBlockVisible = false;
    public boolean showCrosshair = false;
    public int colorMask = 0xF01;
    public boolean showTitle = false;
    public boolean menuActive = false;
    public boolean showPriceAxis = false;
    public boolean showBorder = true;
    public boolean autoScale = true;
    public boolean showGridLines = true;
    public boolean showTooltip = false;
    public boolean zoomEnabled = false;
    public int zoomLevel = 0;
    public boolean showLabels = false;
    public boolean showMarkers = false;
    public boolean highlightLast = false;
    public boolean showExtra = false;
    public FuturesNowData overlay = null;
    /** Set while the quote screen exists (TestQuoteActivity onCreate to onDestroy). */
    public boolean quoteActive = false;
    /** A pushed favourites/main-contracts launch that the quote screen takes up on resume. */
    public boolean pendingLaunch = false;
    public int pendingIndex = 0;
    /** Set when the K-line cycle changed; the K-line page reloads on resume. */
    public boolean pendingRefresh = false;
    /** Set when the K-line cycle changed; the landscape K-line reloads on message 96. */
    public boolean orientationSwitched = false;
    public boolean pendingReset = false;
    public int restoreValue = 0;
    public boolean configChanged = false;
    public boolean quoteUpdated = false;
    public boolean skipResume = false;

    private DisplayConfig() {
    }

    /**
     * Maps fontSize 0, 1, 2 and 3 to base sizes 16, 12, 14 and 20, multiplies by
     * QueryConfig.codeScale and truncates to int; for example fontSize 2 with a scale of 1.5 gives
     * 21. Any other value yields size 0. The trade client is initialised from the context before
     * its settings are read.
     */
    public static void initFontSize(Context context) {
        GlobalConfig.initTradeClient(context);
        AppSettings settings = GlobalConfig.getTradeClient();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        int scaledSize;
        if (settings.marketSettings.fontSize == 0) {
            scaledSize = (int) (16.0f * QueryConfig.codeScale);
        } else if (settings.marketSettings.fontSize == 1) {
            scaledSize = (int) (12.0f * QueryConfig.codeScale);
        } else if (settings.marketSettings.fontSize == 2) {
            scaledSize = (int) (14.0f * QueryConfig.codeScale);
        } else if (settings.marketSettings.fontSize == 3) {
            scaledSize = (int) (20.0f * QueryConfig.codeScale);
        } else {
            scaledSize = 0;
        }
        TextMeasure.applyFont(new TextMeasure(paint.getTypeface(), scaledSize), paint);
    }

    /**
     * Rebuilds the focus and full category lists in the trade store and saves them; returns early
     * when the stored lists can stay as they are.
     */
    public static void updateContractList(Context context, AppConfig session) {
        SecurityEntry[] securities = session.securityEntries;
        // With no security entries nothing is loaded, changed or saved.
        if (securities != null) {
            int count = securities.length;
            // allNames keeps the entries' names in their given order and later replaces the stored
            // full list.
            String[] allNames = new String[count];
            for (int i = 0; i < count; i++) {
                allNames[i] = securities[i].name;
            }
            ArrayList<String> nameList = new ArrayList<String>();
            ArrayList<Integer> indexList = new ArrayList<Integer>();
            // identity is filled with 0..count-1 in both branches and saved as allLoadSort, so the
            // full list keeps the given order.
            int[] identity = new int[count];
            // Loading first lets the checks below compare against what was last saved.
            GlobalConfig.getTradeClient().tradeStore.load();
            // The early return needs a connection, stored full names of the same length and stored
            // focus names. Only the length is compared, so a same-sized list with different names
            // keeps the stored version.
            if (GlobalConfig.getTradeClient().tradeStore.allLoadNames != null
                    && GlobalConfig.isConnected
                    && GlobalConfig.getTradeClient().tradeStore.allLoadNames.length == allNames.length
                    && GlobalConfig.getTradeClient().tradeStore.focusNames != null) {
                return;
            }
            int currentVersion = AndroidUtils.getVersionCode(context);
            // Reuse the saved category order when the list size changed after a version update
            boolean versionChanged = false;
            if (GlobalConfig.getTradeClient().tradeStore.allLoadNames.length != allNames.length
                    && GlobalConfig.getTradeClient().tradeStore.allLoadCount != 0
                    && GlobalConfig.getTradeClient().tradeStore.appVersionCode < currentVersion) {
                versionChanged = true;
            }
            // The current version is stored whichever branch runs, so after the save the next call
            // no longer sees an older version and takes the fixed-category branch.
            GlobalConfig.getTradeClient().tradeStore.appVersionCode = currentVersion;
            int total = allNames.length;
            int matchCount = 0;
            if (versionChanged) {
                String[] cached = GlobalConfig.getTradeClient().tradeStore.focusNames;
                int cachedLen = cached.length;
                int cachedIdx = 0;
                // Walks allNames once and advances through the saved focus names only on a match,
                // so kept names stay in the given order. Names missing from the saved list or out
                // of its order are dropped. Example with K as the always-kept category: allNames
                // [A, K, B, C] and saved [A, C] give names [A, K, C] and indexes [0, 1, 3].
                for (int i = 0; i < total; i++) {
                    identity[i] = i;
                    // The always-kept category is not matched through the saved order, so the
                    // pointer steps over it wherever it sits in the saved list.
                    while (cachedIdx < cachedLen && "期货期权".equals(cached[cachedIdx])) {
                        cachedIdx++;
                    }
                    if (allNames[i].equals("期货期权")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    } else if (cachedIdx < cachedLen && allNames[i].equals(cached[cachedIdx])) {
                        matchCount++;
                        nameList.add(cached[cachedIdx]);
                        indexList.add(i);
                        cachedIdx++;
                    }
                }
            } else {
                // Without an upgrade the focus list is rebuilt from five fixed category names,
                // taken in the order they appear in allNames; every other name is left out.
                for (int i = 0; i < total; i++) {
                    identity[i] = i;
                    if (allNames[i].equals("期货期权")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    } else if (allNames[i].equals("上海期货")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    } else if (allNames[i].equals("郑州期货")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    } else if (allNames[i].equals("大连期货")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    } else if (allNames[i].equals("中金所")) {
                        matchCount++;
                        nameList.add(allNames[i]);
                        indexList.add(i);
                    }
                }
            }
            // The lists are copied into arrays of exactly matchCount entries; with no matches
            // these are empty arrays, not null.
            String[] filteredNames = new String[matchCount];
            int[] filteredIndexes = new int[matchCount];
            for (int i = 0; i < matchCount; i++) {
                filteredNames[i] = nameList.get(i);
                filteredIndexes[i] = indexList.get(i);
            }
            // focusSort holds positions into allLoadNames, which is replaced in the same step, so
            // both describe the same list when saved.
            GlobalConfig.getTradeClient().tradeStore.focusCount = matchCount;
            GlobalConfig.getTradeClient().tradeStore.focusNames = filteredNames;
            GlobalConfig.getTradeClient().tradeStore.focusSort = filteredIndexes;
            GlobalConfig.getTradeClient().tradeStore.allLoadNames = allNames;
            GlobalConfig.getTradeClient().tradeStore.allLoadSort = identity;
            GlobalConfig.getTradeClient().tradeStore.save();
        }
    }

    /** Quote of the contract the K-line chart shows, kept current by the pushes (KLineController). */
    public FuturesNowData selectedKLine = null;
}
