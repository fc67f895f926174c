/*
 * Holds screen width, height and density plus several bar, list, drawer and button heights. The
 * constructor zeroes them, with density at 1.0f, and save() writes them all to "params129". This
 * class has no reader, so the values come only from whoever sets the fields.
 */
package com.auth.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *	画面大小参数
 */
public final class ScreenParamsSettings {
	final AppSettings owner;

    private String prefsName;
    public int screenWidth;
    public int screenHeight;

    /**
     *	底下条目的高度 分时 k 线底部信息的 高度
     */
    public int bottomListHeight;

    /** padornot 标志 */
    public int padOrNot;

    /**
     *	状态栏的高度
     */
    public int statusBarHeight;
    public int contentViewHeight;

    /**
     *	标题的高度
     */
    public int titleBarHeight;

    /**
     *	竖屏模式底部抽屉的高度
     */
    public int buttonPortDrawerHeight;

    /**
     *	按钮的高度
     */
    public int btnHeight;
    /**
     * Starts at 1.0f rather than 0 and is stored with putFloat, unlike the int fields.
     */
    public float screenDensity;


    public ScreenParamsSettings(AppSettings owner) {
        this.owner = owner;
        prefsName = "params129";

        screenWidth = 0;
        screenHeight = 0;
        bottomListHeight = 0;
        padOrNot = 0;
        statusBarHeight = 0;
        contentViewHeight = 0;
        titleBarHeight = 0;  //	标题的高度
        buttonPortDrawerHeight = 0;  //竖屏模式底部抽屉的高度
        btnHeight = 0;  //	按钮的高度
        screenDensity = 1.0f;
    }

    /**
     * 将参数保存入配置文件
     */
    public final void save() {
        // Context.MODE_PRIVATE is the same constant the other classes reach through Activity, so
        // the file is opened the same way.
        SharedPreferences sp1 = owner.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp1.edit();

        ed.putInt("screen_width", screenWidth);
        ed.putInt("screen_height", screenHeight);
        ed.putInt("bottom_list_height", bottomListHeight);
        ed.putInt("padornot", padOrNot);
        ed.putInt("status_bar_height", statusBarHeight);
        ed.putInt("content_view_height", contentViewHeight);
        ed.putInt("title_bar_height", titleBarHeight);
        // The key is spelled "buttom_port_drawer_height"; any reader must use this exact spelling.
        ed.putInt("buttom_port_drawer_height", buttonPortDrawerHeight);
        ed.putInt("btn_height", btnHeight);
        ed.putFloat("screen_density", screenDensity);
    	ed.commit();
    }
}
