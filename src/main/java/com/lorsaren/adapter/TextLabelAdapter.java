/*
 * Shows each label as a centered single-line TextView with a color state list, and reports each
 * position's own index as its view type.
 */
package com.lorsaren.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

public final class TextLabelAdapter extends BaseAdapter {
	Activity activity;
	String[] labels;
	int[] types;

	public TextLabelAdapter(Activity activity, String[] labels){
		this.activity = activity;
		this.labels = labels;
		// labels must be non-null here, since its length is read.
		types = new int[labels.length];
		for(int i = 0; i != labels.length; i ++){
			types[i] = i;
		}
	}
	@Override
	public int getCount() {
		return labels == null ? 0 : labels.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// For three labels, types is {0, 1, 2}, so no two positions share a type.
		return types[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cv;
		if(convertView == null){
			cv = new TextView(activity);
		}else{
			cv = (TextView)convertView;
		}
		cv.setFocusable(false);
		cv.setSingleLine(true);
		cv.setTextColor(activity.getResources().getColorStateList(R.drawable.textviewstyle));
		cv.setGravity(Gravity.CENTER);
		cv.setTextSize(18);
		// Two trailing spaces pad each label.
		cv.setText(labels[position] + "  " );
		return cv;
	}

}
