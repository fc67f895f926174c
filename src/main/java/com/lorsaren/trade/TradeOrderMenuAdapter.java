/*
 * Adapter for the order screen's menu grid. It reads titles and icons from JTradeOrder on every
 * call, so changes made by initMenu show after notifyDataSetChanged. Each cell is an icon stacked
 * above its title.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

public final class TradeOrderMenuAdapter extends BaseAdapter {
    private Context context;
    final JTradeOrder order;

    public TradeOrderMenuAdapter(JTradeOrder order, Context context) {
        super();
        this.order = order;
        this.context = context;
    }

    @Override
    public final int getCount() {
        // The title array sets the count, so getMenuIcons must return at least as many entries for
        // getView to work at every position.
        return this.order.getMenuTitles().length;
    }

    @Override
    public final Object getItem(int position) {
        return this.order.getMenuTitles()[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is built on every call and convertView is never reused; orientation 1 is
        // LinearLayout.VERTICAL.
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(1);
        ImageView iconView = new ImageView(this.context);
        iconView.setBackgroundDrawable(this.context.getResources().getDrawable(this.order.getMenuIcons()[position]));
        // -2 is WRAP_CONTENT and gravity 17 is CENTER, which centres the icon; the label below
        // uses the same values.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        iconParams.gravity = 17;
        layout.addView(iconView, iconParams);
        TextView textView = new TextView(this.context);
        textView.setText(this.order.getMenuTitles()[position]);
        textView.setTextColor(this.order.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.gravity = 17;
        layout.addView(textView, labelParams);
        return layout;
    }
}
