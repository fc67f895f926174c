package com.lorsaren.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a WheelView one centred text row per string of an array.
 */
public final class ArrayWheelAdapter {
	private final Context context;
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public final int getItemsCount() {
		return items.length;
	}

	/** Row for the item at index, reusing convertView when there is one. */
	final View getItem(int index, View convertView, ViewGroup parent) {
		// A recycled TextView keeps the style createView gave it; only its text is set here.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createView();
		// index must lie in 0..items.length - 1; WheelView sends indexes outside that range to
		// getEmptyItem.
		view.setText(items[index]);
		return view;
	}

	/** Blank row shown above the first and below the last item. */
	final View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : createView();
		view.setText("");
		return view;
	}

	private TextView createView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// setTextSize takes sp, while setPadding takes pixels.
		view.setTextSize(18);
		view.setSingleLine(true);
		view.setPadding(0, 8, 0, 8);
		view.setTextColor(0xFF000000);
		return view;
	}
}
