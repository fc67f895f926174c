/*
 * List adapter for the selection setup screen. It builds one row per entry in setup.itemNames,
 * each with a checkbox and up and down buttons. Each row's views take itemIds[position] as their
 * view id so the listeners can find the item, while the label and check state are read by
 * position. One checkbox listener is shared by all rows, while up and down listeners are created
 * on each bind.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.zscfandroid_donghangqihuo.R;

/**
 * 列表适配器, 自定义列表绑定的数据显示效果.
 * @see TaxiViewHolder
 * @see TaxiCheckListener
 * @see TaxiUpListener
 * @see TaxiDownListener
 */
final class TaxiSetupAdapter extends BaseAdapter {

	JQuoteSelTaxiSetup setup;
	 // 动态加载xml，构建UI布局
    private LayoutInflater inflater;

	public TaxiSetupAdapter(JQuoteSelTaxiSetup taxiSetup,Context context){
		setup=taxiSetup;
		inflater = LayoutInflater.from(context);
	}
	View.OnClickListener checkListener = new TaxiCheckListener(this);
    public final int getCount() {
        // Row count follows itemNames, so itemIds and checked must be at least as long for getView
        // to stay in range.
        return setup.itemNames.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TaxiViewHolder holder;
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_selsetup, null);
            holder = new TaxiViewHolder(this, ((byte)0));
            holder.upButton = (Button)convertView.findViewById(R.id.set_up);
            holder.downButton = (Button)convertView.findViewById(R.id.set_down);
            holder.deleteBox = (CheckBox)convertView.findViewById(R.id.set_delete);
            // This initial check on a fresh row is replaced by the stored state at the end of
            // every bind.
            holder.deleteBox.setChecked(true);
            convertView.setTag(holder);
        }
        else {
            holder = (TaxiViewHolder)convertView.getTag();
        }

        // The item id, not the position, becomes each view's id. The listeners read it back
        // through getId.
        int id = setup.itemIds[position];
        holder.deleteBox.setId(id);
        holder.upButton.setId(id);
        holder.downButton.setId(id);
        holder.deleteBox.setText(setup.itemNames[position]);
        holder.deleteBox.setFocusable(false);
        holder.deleteBox.setOnClickListener(this.checkListener);
        holder.upButton.setOnClickListener(new TaxiUpListener(this));
        holder.downButton.setOnClickListener(new TaxiDownListener(this));
        // Set last, after the listener is attached. setChecked does not fire click listeners, so
        // binding leaves the stored state unchanged.
        holder.deleteBox.setChecked(setup.checked[position]);

        return convertView;
    }
}
