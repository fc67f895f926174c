/*
 * Supplies the cells of the transfer query table's popup grid menu. There is one cell per entry of
 * QueryTranTable.getMenuTitles(), each a vertical stack of the icon at the same index in
 * getMenuIcons() above its title. Item ids equal their positions. getMenuIcons() needs at least as
 * many entries as getMenuTitles(), or getView throws ArrayIndexOutOfBoundsException.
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

final class QueryTranTableMenuAdapter extends BaseAdapter {
    private Context context;
    final QueryTranTable table;

    public QueryTranTableMenuAdapter(QueryTranTable queryTranTable, Context context) {
        this.table = queryTranTable;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return QueryTranTable.getMenuTitles().length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return QueryTranTable.getMenuTitles()[i];
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        // 1 is VERTICAL, which puts the icon above the title.
        linearLayout.setOrientation(1);
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundDrawable(this.context.getResources().getDrawable(QueryTranTable.getMenuIcons()[i]));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, centring the icon in the column; the title gets the same gravity.
        iconParams.gravity = 17;
        linearLayout.addView(imageView, iconParams);
        TextView textView = new TextView(this.context);
        textView.setText(QueryTranTable.getMenuTitles()[i]);
        // A colour state list resource, so the text colour can follow the cell's pressed or
        // selected state.
        textView.setTextColor(this.table.getResources().getColorStateList(R.drawable.textviewstyle));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.gravity = 17;
        linearLayout.addView(textView, textParams);
        return linearLayout;
    }
}
