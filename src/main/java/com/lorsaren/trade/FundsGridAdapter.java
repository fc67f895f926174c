/*
 * Supplies the funds screen's menu grid, with one cell per entry of JTradeFunds.getMenuTitles(),
 * each an icon above its title. Count, item and view all index the titles array, and getView reads
 * the icons array at the same position. Both arrays must therefore keep the same length and order.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

public final class FundsGridAdapter extends BaseAdapter {

	final JTradeFunds funds;
	private Context context;

	public FundsGridAdapter(JTradeFunds funds, Context context) {
		this.funds = funds;
		this.context = context;
	}

	public final int getCount() {
		return JTradeFunds.getMenuTitles().length;
	}

	public final Object getItem(int position) {
		return JTradeFunds.getMenuTitles()[position];
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = new LinearLayout(this.context);
		// Orientation 1 is vertical, which stacks the icon over the text. Both children use
		// wrap-content size (-2) and center gravity (17).
		layout.setOrientation(1);
		ImageView imageView = new ImageView(this.context);
		Resources resources = this.context.getResources();
		imageView.setBackgroundDrawable(resources.getDrawable(JTradeFunds
				.getMenuIcons()[position]));
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, -2);
		imageParams.gravity = 17;
		layout.addView(imageView, imageParams);
		TextView textView = new TextView(this.context);
		textView.setText(JTradeFunds.getMenuTitles()[position]);
		// The colour is loaded as a colour state list, so the title's colour can follow the cell's
		// state.
		textView.setTextColor(this.funds.getResources().getColorStateList(
				R.drawable.textviewstyle));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
		textParams.gravity = 17;
		layout.addView(textView, textParams);
		return layout;
	}
}
