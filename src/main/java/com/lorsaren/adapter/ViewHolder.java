/*
 * Keeps a row's two TextViews so SearchAdapter.getView can reuse them through the view tag.
 */
package com.lorsaren.adapter;

import android.widget.TextView;

/**
 * 辅助类，通过Tag保存列表项中的视图
 *
 */
final class ViewHolder {
	
	final SearchAdapter adapter;
	
	ViewHolder(SearchAdapter adapter){
		this.adapter=adapter;
	}
	
    TextView catalogView;
    TextView nickView;
}
