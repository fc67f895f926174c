/*
 * Supplies the cells of the transferring screen's popup grid menu. There is one cell per entry of
 * JTradeTransferring.getMenuTitles(), and each stacks the icon at the same index in getMenuIcons()
 * above its title. Item ids are the positions. getMenuIcons() must have at least as many entries
 * as getMenuTitles(), or getView throws ArrayIndexOutOfBoundsException.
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

public final class TransferringMenuAdapter extends BaseAdapter {
    private Context context;
    final JTradeTransferring transferring;

    public TransferringMenuAdapter(JTradeTransferring jTradeTransferring, Context context) {
        this.transferring = jTradeTransferring;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return JTradeTransferring.getMenuTitles().length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return JTradeTransferring.getMenuTitles()[i];
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        // 1 is VERTICAL, which places the icon above the title.
        linearLayout.setOrientation(1);
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundDrawable(this.context.getResources().getDrawable(JTradeTransferring.getMenuIcons()[i]));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, centring the icon horizontally; the title uses the same gravity.
        iconParams.gravity = 17;
        linearLayout.addView(imageView, iconParams);
        TextView textView = new TextView(this.context);
        textView.setText(JTradeTransferring.getMenuTitles()[i]);
        // A colour state list resource, so the title colour can change with the cell's pressed or
        // selected state.
        textView.setTextColor(this.transferring.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        linearLayout.addView(textView, textParams);
        return linearLayout;
    }
}
