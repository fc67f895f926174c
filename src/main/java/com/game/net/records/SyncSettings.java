package com.game.net.records;

import android.content.Context;

import app.prefs.IndexCyclePrefs;

/**
 * Static settings that are mirrored into IndexCyclePrefs and restored from it.
 */
public final class SyncSettings {
    public static int version;
    /** 周期 */
    public static int rateLimit = 10;
    /** 类型 */
    public static int baseRate = 440;

    public static int autoMode = 1;

    /** 保存  SyncSettings ，IndexCyclePrefs*/
    public static final void apply(Context context) {
        IndexCyclePrefs localIndexCyclePrefs = new IndexCyclePrefs(context);
        // Each pref is only assigned when it differs, but save runs every time.
        if (baseRate != localIndexCyclePrefs.indexType) {
            localIndexCyclePrefs.indexType = baseRate;
        }
        if (rateLimit != localIndexCyclePrefs.cycleType) {
            localIndexCyclePrefs.cycleType = rateLimit;
        }
        // minuteDay is stored only when rateLimit is 12 or 9. In other modes the previously saved
        // value is kept.
        if ((rateLimit == 12) || (rateLimit == 9) )
        {
            if (autoMode != localIndexCyclePrefs.minuteDay) {
                localIndexCyclePrefs.minuteDay = autoMode;
            }
        }
        localIndexCyclePrefs.save();
    }

    /** 从 IndexCyclePrefs 读取 */
    public static final void load(Context paramContext) {
        IndexCyclePrefs localIndexCyclePrefs = new IndexCyclePrefs(paramContext);
        // autoMode is always taken from prefs, even when rateLimit does not use it.
        autoMode = localIndexCyclePrefs.minuteDay;
        if (baseRate != localIndexCyclePrefs.indexType) {
            baseRate = localIndexCyclePrefs.indexType;
        }
        if (rateLimit != localIndexCyclePrefs.cycleType) {
            rateLimit = localIndexCyclePrefs.cycleType;
        }
    }
}
