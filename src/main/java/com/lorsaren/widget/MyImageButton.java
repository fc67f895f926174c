package com.lorsaren.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable button made of an icon above its label, as a vertical LinearLayout (the delete and
 * refresh buttons of the condition order page).
 */
public class MyImageButton extends LinearLayout {
	private final TextView label;

	public MyImageButton(Context context, int imageResId, int textResId) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// Clicks and focus belong to the whole layout, so the icon and label are not separate
		// targets.
		setClickable(true);
		setFocusable(true);
		ImageView icon = new ImageView(context);
		icon.setImageResource(imageResId);
		label = new TextView(context);
		// textResId is a string resource id, not the text.
		label.setText(textResId);
		label.setGravity(Gravity.CENTER);
		addView(icon);
		addView(label);
	}

	/**
	 * Only the label changes colour; the icon is left as it is.
	 */
	public void setTextColor(int color) {
		label.setTextColor(color);
	}
}
