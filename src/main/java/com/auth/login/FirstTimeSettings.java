package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	第一次启动程序的属性
 */
public final class FirstTimeSettings {
    final AppSettings owner;

    public int     launchCount;    //	第一次运行的参数
    public int     versionCode;    //  当前软件版本号
    public boolean hasPics;        // 是否有第一次的画面

    public FirstTimeSettings(AppSettings owner) {
        this.owner = owner;

        launchCount = 0;//	第一次运行的参数
        versionCode = 0;//  当前软件版本号
        // hasPics starts as true here, but AppSettings falls back to false when the stored key is
        // missing.
        hasPics = true;//   是否有第一次的画面
    }


    public final void save() {
        SharedPreferences sp1 = owner.getContext().getSharedPreferences("FirstTime", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp1.edit();

        ed.putInt("firsttime", launchCount);
        ed.putInt("mVersionCode", versionCode);
        ed.putBoolean("isAnyPics", hasPics);

        // commit() writes synchronously and blocks the calling thread until the file is written.
        ed.commit();
    }
}
