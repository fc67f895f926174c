/*
 * Base for quote panels: holds the main view, the host activity, an optional extra view and a
 * callback, and shows or hides both views together. Each instance also builds its own
 * PanelGestureListener and GestureDetector.
 */
package com.lorsaren.market.update;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;

/**
 * 行情面板的基类，提供基本的操作方法实现，并在此基类中实现手势事件处理方法。
 */
public abstract class BasePanel {

    /**
     * 面板主视图
     */
    protected View view = null;

    /**
     * 面板依附的Activity
     */
    protected Activity activity = null;

    /**
     * 面板额外的控件的所在视图
     */
    protected View extraView = null;

    /**
     * 事件回调
     */
    protected TaxisCallback callback = null;

    /**
     * 手势事件监听器
     */
    private PanelGestureListener gestureListener = new PanelGestureListener(this, (byte) 0);

    /**
     * 手势事件识别器
     */
    private GestureDetector gestureDetector = new GestureDetector(gestureListener);


    /**
     * extraView starts null and callback stays null until setCallback is called.
     */
    public BasePanel(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public final void setCallback(TaxisCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置行情报价面板不可见
     */
    public final void hide() {
        // GONE rather than INVISIBLE, so the hidden panel takes no layout space; a null view or
        // extraView is skipped.
        if(view != null) {
            view.setVisibility(View.GONE);
        }

        if(extraView != null) {
            extraView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置行情报价面板可见
     */
    public final void show() {
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }

        if(extraView != null) {
            extraView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得行情报价面板主视图。
     * @return 面板主视图
     */
    public final View getView() {
        // Null if the panel was built with a null view.
        return view;
    }

}
