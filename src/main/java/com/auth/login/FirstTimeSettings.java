package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	第一次启动程序的属性
 */
public final class FirstTimeSettings {
    final AppSettings owner;

    public int     guideStatus;    //	第一次运行的参数
    public int     savedVersion;    //  当前软件版本号
    public boolean hasGuide;        // 是否有第一次的画面

    public FirstTimeSettings(AppSettings owner) {
        this.owner = owner;

        guideStatus = 0;//	第一次运行的参数
        savedVersion = 0;//  当前软件版本号
        // hasGuide starts as true here, but AppSettings falls back to false when the stored key is
        // missing.
        hasGuide = true;//   是否有第一次的画面
    }


    public final void save() {
        SharedPreferences sp1 = owner.getContext().getSharedPreferences("FirstTime", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp1.edit();

        ed.putInt("firsttime", guideStatus);
        ed.putInt("mVersionCode", savedVersion);
        ed.putBoolean("isAnyPics", hasGuide);

        // commit() writes synchronously and blocks the calling thread until the file is written.
        ed.commit();
    }
}
