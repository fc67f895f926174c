/*
 * Binds the transfer query table's tranList to list rows. Each entry is a map whose keys content01
 * to content09 fill the nine TextViews of layout_tradetranrow. Rows use a view holder: a row is
 * inflated and its nine views looked up only when no recycled view is passed in. The holder is
 * then kept as the view's tag for reuse. getCount reads tranList's size each time, so list changes
 * appear once the list view asks again, for example after notifyDataSetChanged.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;

final class QueryTranTableRowAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final QueryTranTable table;

    public QueryTranTableRowAdapter(QueryTranTable queryTranTable, Context context) {
        this.table = queryTranTable;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.table.tranList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        QueryTranTableRowHolder holder;
        // A recycled view always carries a holder, because every row this adapter inflates gets
        // one through setTag before it is returned.
        if (view == null) {
            QueryTranTableRowHolder newHolder = new QueryTranTableRowHolder(this.table);
            // Inflated without a parent, so the row root's XML layout params are not applied.
            View rowView = this.inflater.inflate(R.layout.layout_tradetranrow, null);
            newHolder.column01 = (TextView) rowView.findViewById(R.id.tv_name01);
            newHolder.column02 = (TextView) rowView.findViewById(R.id.tv_name02);
            newHolder.column03 = (TextView) rowView.findViewById(R.id.tv_name03);
            newHolder.column04 = (TextView) rowView.findViewById(R.id.tv_name04);
            newHolder.column05 = (TextView) rowView.findViewById(R.id.tv_name05);
            newHolder.column06 = (TextView) rowView.findViewById(R.id.tv_name06);
            newHolder.column07 = (TextView) rowView.findViewById(R.id.tv_name07);
            newHolder.column08 = (TextView) rowView.findViewById(R.id.tv_name08);
            newHolder.column09 = (TextView) rowView.findViewById(R.id.tv_name09);
            rowView.setTag(newHolder);
            view = rowView;
            holder = newHolder;
        } else {
            holder = (QueryTranTableRowHolder) view.getTag();
        }
        // All nine columns are rewritten on every call, so a recycled row never keeps text from
        // its previous position. A missing key gives null, which TextView shows as empty text.
        holder.column01.setText(this.table.tranList.get(i).get("content01"));
        holder.column02.setText(this.table.tranList.get(i).get("content02"));
        holder.column03.setText(this.table.tranList.get(i).get("content03"));
        holder.column04.setText(this.table.tranList.get(i).get("content04"));
        holder.column05.setText(this.table.tranList.get(i).get("content05"));
        holder.column06.setText(this.table.tranList.get(i).get("content06"));
        holder.column07.setText(this.table.tranList.get(i).get("content07"));
        holder.column08.setText(this.table.tranList.get(i).get("content08"));
        holder.column09.setText(this.table.tranList.get(i).get("content09"));
        return view;
    }
}
