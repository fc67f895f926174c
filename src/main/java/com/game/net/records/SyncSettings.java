package com.game.net.records;

import android.content.Context;

import app.prefs.IndexCyclePrefs;

/**
 * Static settings that are mirrored into IndexCyclePrefs and restored from it.
 */
public final class SyncSettings {
    public static int version;
    /** 周期 */
    public static int cycleType = 10;
    /** 类型 */
    public static int indexType = 440;

    public static int minuteDay = 1;

    /** 保存  SyncSettings ，IndexCyclePrefs*/
    public static final void apply(Context context) {
        IndexCyclePrefs localIndexCyclePrefs = new IndexCyclePrefs(context);
        // Each pref is only assigned when it differs, but save runs every time.
        if (indexType != localIndexCyclePrefs.indexType) {
            localIndexCyclePrefs.indexType = indexType;
        }
        if (cycleType != localIndexCyclePrefs.cycleType) {
            localIndexCyclePrefs.cycleType = cycleType;
        }
        // minuteDay is stored only when cycleType is 12 or 9. In other modes the previously saved
        // value is kept.
        if ((cycleType == 12) || (cycleType == 9) )
        {
            if (minuteDay != localIndexCyclePrefs.minuteDay) {
                localIndexCyclePrefs.minuteDay = minuteDay;
            }
        }
        localIndexCyclePrefs.save();
    }

    /** 从 IndexCyclePrefs 读取 */
    public static final void load(Context paramContext) {
        IndexCyclePrefs localIndexCyclePrefs = new IndexCyclePrefs(paramContext);
        // minuteDay is always taken from prefs, even when cycleType does not use it.
        minuteDay = localIndexCyclePrefs.minuteDay;
        if (indexType != localIndexCyclePrefs.indexType) {
            indexType = localIndexCyclePrefs.indexType;
        }
        if (cycleType != localIndexCyclePrefs.cycleType) {
            cycleType = localIndexCyclePrefs.cycleType;
        }
    }
}
