/*
 * Lists text labels with at most one selected. Selection flags live in a list parallel to labels,
 * select clears all of them and then sets one, and each view colors its text by its flag.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class SelectableAdapter extends BaseAdapter {
	Context context;
	String[] labels;
	ArrayList selected;

	public SelectableAdapter(Context context, String[] labels){
		this.context = context;
		this.labels = labels;
		this.selected = new ArrayList();
		resetSelection();
	}

	private void resetSelection(){
		// The first call fills one false per label; later calls overwrite in place, so the list
		// stays labels.length long.
		int len = labels == null ? 0 : labels.length;
		boolean empty = selected.isEmpty();
		for(int i = 0; i != len; i ++){
			if(empty){
				selected.add(false);
			}else{
				selected.set(i, false);
			}
		}		
	}
	
	public final void select(int index){
		resetSelection();
		// A negative index, such as -1, leaves every row unselected; an index at or past
		// labels.length makes set throw.
		if(index >= 0){
			selected.set(index, true);
		}
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cv;
		if(convertView == null){
			cv = new TextView(context);
		}else{
			cv = (TextView)convertView;
		}
		// Selected text uses the light color and the rest gray; both cases clear the background.
		if((Boolean)selected.get(position)){
			cv.setBackgroundDrawable(null);
			cv.setTextColor(0xFFFFFFF9);
		} else {
			cv.setBackgroundDrawable(null);
			cv.setTextColor(0xFF808080);
		}
		cv.setSingleLine(true);
		cv.setGravity(Gravity.CENTER);
		cv.setTextSize(16);
		cv.setText(" " +labels[position] + " " );
		return cv;
	}

}
