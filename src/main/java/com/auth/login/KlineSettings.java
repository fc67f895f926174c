/*
 * Keeps five moving-average periods, five secondary "remove" periods and five draw flags for
 * K-line charts in one preference file. The startup order is load(), then initDefaults(), which
 * fills defaults when nothing useful is stored and publishes the periods to
 * AppSettings.klineLevels and AppSettings.klineRemoveLevels. save() writes the fields back and
 * republishes both arrays. initDefaults() itself persists nothing.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.brilaria.config.GlobalConfig;

/**
 * 画面参数：K线均线的天数
 */
public final class KlineSettings {
    final AppSettings owner;

    private String prefsName = "KLINE129";

    public int klineLevel1 = 0;
    public int klineLevel2 = 0;
    public int klineLevel3 = 0;
    public int klineLevel4 = 0;
    public int klineLevel5 = 0;

    public int klineRemove1 = 0;
    public int klineRemove2 = 0;
    public int klineRemove3 = 0;
    public int klineRemove4 = 0;
    public int klineRemove5 = 0;

    public int drawKline1 = 0;
    public int drawKline2 = 0;
    public int drawKline3 = 0;
    public int drawKline4 = 0;
    public int drawKline5 = 0;

    public KlineSettings(AppSettings owner) {
        this.owner = owner;
    }


    /**
     * A missing key reads as 0, which initDefaults() treats as "not stored".
     */
    public final void load() {
        SharedPreferences klnSp = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        klineLevel1 = klnSp.getInt("rmsKline1", 0);
        klineLevel2 = klnSp.getInt("rmsKline2", 0);
        klineLevel3 = klnSp.getInt("rmsKline3", 0);
        klineLevel4 = klnSp.getInt("rmsKline4", 0);
        klineLevel5 = klnSp.getInt("rmsKline5", 0);

        drawKline1 = klnSp.getInt("rmsdrawkline1", 0);
        drawKline2 = klnSp.getInt("rmsdrawkline2", 0);
        drawKline3 = klnSp.getInt("rmsdrawkline3", 0);
        drawKline4 = klnSp.getInt("rmsdrawkline4", 0);
        drawKline5 = klnSp.getInt("rmsdrawkline5", 0);

        klineRemove1 = klnSp.getInt("rmsklinRemove1", 0);
        klineRemove2 = klnSp.getInt("rmsklinRemove2", 0);
        klineRemove3 = klnSp.getInt("rmsklinRemove3", 0);
        klineRemove4 = klnSp.getInt("rmsklinRemove4", 0);
        klineRemove5 = klnSp.getInt("rmsklinRemove5", 0);
    }

    public final void save() {
        SharedPreferences klnSp = owner.getContext().getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = klnSp.edit();

        ed.putInt("rmsKline1", klineLevel1);
        ed.putInt("rmsKline2", klineLevel2);
        ed.putInt("rmsKline3", klineLevel3);
        ed.putInt("rmsKline4", klineLevel4);
        ed.putInt("rmsKline5", klineLevel5);

        ed.putInt("rmsdrawkline1", drawKline1);
        ed.putInt("rmsdrawkline2", drawKline2);
        ed.putInt("rmsdrawkline3", drawKline3);
        ed.putInt("rmsdrawkline4", drawKline4);
        ed.putInt("rmsdrawkline5", drawKline5);

        ed.putInt("rmsklinRemove1", klineRemove1);
        ed.putInt("rmsklinRemove2", klineRemove2);
        ed.putInt("rmsklinRemove3", klineRemove3);
        ed.putInt("rmsklinRemove4", klineRemove4);
        ed.putInt("rmsklinRemove5", klineRemove5);

        ed.commit();

        // After the commit, both static arrays are rebuilt as new arrays, so readers see exactly
        // the values just saved.
        AppSettings.klineLevels = new int[]{klineLevel1, klineLevel2, klineLevel3, klineLevel4, klineLevel5};
        AppSettings.klineRemoveLevels = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
    }


    public final void initDefaults() {
        // True only when the first three levels and first three remove periods are all 0, as on a
        // first run; levels 4–5 and removes 4–5 are not checked.
        if (klineLevel1 == 0 && klineLevel2 == 0 && klineLevel3 == 0 &&
                klineRemove1 == 0 && klineRemove2 == 0 && klineRemove3 == 0) {

            // When logged in, only the first three of each set come from GlobalConfig, which needs
            // at least three entries in each array. Levels 4–5, removes 4–5 and all draw flags
            // keep their loaded values.
            if (GlobalConfig.isLoggedIn) {
                klineLevel1 = GlobalConfig.primaryPeriods[0];
                klineLevel2 = GlobalConfig.primaryPeriods[1];
                klineLevel3 = GlobalConfig.primaryPeriods[2];

                klineRemove1 = GlobalConfig.secondaryPeriods[0];
                klineRemove2 = GlobalConfig.secondaryPeriods[1];
                klineRemove3 = GlobalConfig.secondaryPeriods[2];
            } else {
                klineLevel1 = 5;
                klineLevel2 = 10;
                klineLevel3 = 20;
                klineLevel4 = 40;
                klineLevel5 = 60;

                klineRemove1 = 0;
                klineRemove2 = 0;
                klineRemove3 = 0;
                klineRemove4 = 0;
                klineRemove5 = 0;

                drawKline1 = 1;
                drawKline3 = 1;
                drawKline2 = 1;
                drawKline4 = 0;
                drawKline5 = 0;
            }
            AppSettings.klineLevels = new int[]{klineLevel1, klineLevel2, klineLevel3, klineLevel4, klineLevel5};
            AppSettings.klineRemoveLevels = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
        } else {
            // Something was stored, so the levels are published exactly as loaded.
            AppSettings.klineLevels = new int[]{klineLevel1, klineLevel2, klineLevel3, klineLevel4, klineLevel5};
            // Example: stored levels 5, 10, 20 with removes 3, 0, 0 while logged in. This skips
            // the first branch because level 1 is 5, but remove 3 is 0, so all five removes are
            // taken from GlobalConfig.secondaryPeriods.
            if (GlobalConfig.isLoggedIn) {
                // Reset when the first two remove values are both 0 or the third is 0. Indices 0
                // to 4 of secondaryPeriods must exist.
                if ((klineRemove1 == 0 && klineRemove2 == 0) || klineRemove3 == 0) {
                    klineRemove1 = GlobalConfig.secondaryPeriods[0];
                    klineRemove2 = GlobalConfig.secondaryPeriods[1];
                    klineRemove3 = GlobalConfig.secondaryPeriods[2];
                    klineRemove4 = GlobalConfig.secondaryPeriods[3];
                    klineRemove5 = GlobalConfig.secondaryPeriods[4];
                    // Assigns GlobalConfig's array itself rather than a copy, so a later change to
                    // either one shows in the other.
                    AppSettings.klineRemoveLevels = GlobalConfig.secondaryPeriods;
                } else {
                    AppSettings.klineRemoveLevels = new int[]{klineRemove1, klineRemove2, klineRemove3, klineRemove4, klineRemove5};
                }
            } else {
                // When not logged in, five zeros are published, while the fields keep their stored
                // values, so a later save() still writes them back.
                AppSettings.klineRemoveLevels = new int[5];
            }
        }
    }
}
