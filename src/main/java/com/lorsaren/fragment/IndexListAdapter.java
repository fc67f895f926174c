/*
 * Supplies the plain indicator list of IndexPopup: one row per id in selectedIndexes, in their
 * saved order, named through indexNames. It reuses the cycle row layout with its divider hidden.
 * The row whose id equals SyncSettings.indexType gets the check drawable and highlight colour.
 * IndexItemClickListener maps tapped positions back through the same list.
 */
package com.lorsaren.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.net.records.SyncSettings;
import com.zscfandroid_donghangqihuo.R;

/**
 * Plain indicator list. The row matching indexType is highlighted.
 */
final class IndexListAdapter extends BaseAdapter {
    final IndexPopup indexPopup;

    IndexListAdapter(IndexPopup indexPopup) {
        this.indexPopup = indexPopup;
    }

    @Override
    public final int getCount() {
        return this.indexPopup.selectedIndexes.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed indicator id at this position.
        return this.indexPopup.selectedIndexes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // A new row gets a fresh ItemHolder kept in its tag, and recycled rows take theirs
            // back from the tag.
            holder = new ItemHolder(this);
            convertView = LayoutInflater.from(this.indexPopup.context).inflate(R.layout.layout_cycle_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(-1, this.indexPopup.itemHeight));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.titleView = (TextView) convertView.findViewById(R.id.cycleRadio);
        holder.contentView = convertView.findViewById(R.id.itemDivider);
        // The layout is shared with the cycle popup, and its divider is hidden on every row here.
        holder.contentView.setVisibility(View.GONE);
        holder.titleView.setText((String) this.indexPopup.indexNames.get(((Integer) this.indexPopup.selectedIndexes.get(position)).intValue()));
        if (((Integer) this.indexPopup.selectedIndexes.get(position)).intValue() == SyncSettings.indexType) {
            Drawable drawable = this.indexPopup.context.getResources().getDrawable(R.drawable.kline_item_selected);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.titleView.setTextColor(this.indexPopup.context.getResources().getColor(R.color.orangeText));
        } else {
            // Passing nulls clears a check mark left on a recycled row.
            holder.titleView.setCompoundDrawables(null, null, null, null);
            holder.titleView.setTextColor(this.indexPopup.context.getResources().getColor(R.color.kline_popup_text_foreground));
        }
        return convertView;
    }
}
