/*
 * Receives the previously selected row view, and shown or hidden notices for taps.
 */
package com.lorsaren.taxis;

import android.view.View;

/**
 * 列表项选择监听器
 */
public interface OnItemSelectionListener {
    void onItemSelected(View itemView, int position);

    void onItemShown(int position);

    void onItemHidden(int position);
}
