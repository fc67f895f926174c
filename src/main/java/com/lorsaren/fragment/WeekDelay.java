/*
 * Stores one timestamp string in preferences and reports whether at least seven days have passed
 * since it. Whenever they have, it resets the stamp to now. The text is written and parsed with
 * the same pattern.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.BasePrefs;
import app.log.Log2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class WeekDelay extends BasePrefs {
    private String lastDate = "2015-02-06-12:00:00";

    public WeekDelay(Context context) {
        super(context, WeekDelay.class);
        load();
    }

    private static long parseDate(String text) {
        try {
            // A new formatter is made on each call, so no formatter is shared between threads.
            final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return f.parse(text).getTime();
        } catch (Exception e) {
            Log2.errorLogger.errorWithTag("DayDelay", "解析日期失败。", e);
            // An unparsable stamp counts as now, so the check then reports that no week has
            // elapsed.
            return (new Date()).getTime();
        }
    }

    private static String formatDate(Date date) {
        try {
            final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return f.format(date);
        } catch (Exception e) {
            Log2.errorLogger.errorWithTag("DayDelay", "解析日期失败。", e);
            return "2015-02-06-12:00:00";
        }
    }

    @Override
    protected final void onLoad(SharedPreferences preferences) {
        // With nothing stored, the stamp defaults to the current time.
        this.lastDate = preferences.getString("last_date", formatDate(new Date()));
    }

    public final boolean checkWeekElapsed() {
        final long lastDateTime = parseDate(this.lastDate);
        final long now = (new Date()).getTime();
        // 7 × 24 × 3600 × 1000 = 604800000 ms.
        final long delayMs = 604800000L;
        if (now - lastDateTime >= delayMs) {
            this.lastDate = formatDate(new Date());
            this.save();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void onSave(SharedPreferences preferences) {
        // commit() writes synchronously, and its result is ignored.
        preferences.edit().putString("last_date", this.lastDate).commit();
    }
}
