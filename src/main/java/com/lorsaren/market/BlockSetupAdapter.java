/*
 * List adapter for the block setup screen. It draws one row per id in setup.currentOrder, each
 * with a checkbox and up and down buttons. Each row's three views take the item id as their view
 * id, and the click listeners read that id back to know which item was hit. A checkbox shows as
 * checked when its id appears in setup.availableOrder. One shared checkbox listener serves every
 * row, while new up and down listeners are made on each bind.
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
 * 设置界面的列表适配器, 自定义列表绑定的数据显示效果.
 *
 * @see JQuoteTaxisTitleSetUp
 * @see BlockViewHolder
 * @see BlockCheckListener
 * @see BlockUpListener
 * @see BlockDownListener
 */
final class BlockSetupAdapter extends BaseAdapter {

	/**
	 * Shared screen state. The adapter and its listeners reach currentOrder, availableOrder and
	 * titles through this field.
	 */
	JQuoteTaxisTitleSetUp setup;
	 // 动态加载xml，构建UI布局
    private LayoutInflater inflater;

	public BlockSetupAdapter(JQuoteTaxisTitleSetUp jQuoteTaxisTitleSetUp,Context context){
		setup=jQuoteTaxisTitleSetUp;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Built once as a field initializer, before the constructor body runs, and reused by every
	 * row's checkbox.
	 */
	View.OnClickListener checkListener = new BlockCheckListener(this);
    public final int getCount() {
        // Row count is the length of currentOrder, not availableOrder, so unchecked items still
        // get rows.
        return setup.currentOrder.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        BlockViewHolder holder;
        if(convertView == null) {
            // A row is inflated only when no recycled view is offered. The holder caches the three
            // child views in the row view's tag.
            convertView = inflater.inflate(R.layout.item_blocksetup, null);
            holder = new BlockViewHolder(this, ((byte)0));
            holder.blockBox = (CheckBox)convertView.findViewById(R.id.cbsetupblock);
            holder.upButton = (Button)convertView.findViewById(R.id.set_up);
            holder.downButton = (Button)convertView.findViewById(R.id.set_down);
            convertView.setTag(holder);
        }
        else {
            holder = (BlockViewHolder)convertView.getTag();
        }

        // Because rows are recycled, every view property below is set again on each bind. The id
        // is also the index into titles.
        byte id = setup.currentOrder[position];
        holder.upButton.setId(id);
        holder.downButton.setId(id);
        holder.blockBox.setId(id);
        holder.blockBox.setText(setup.titles[id]);
        // The box is cleared first and then checked only if a linear scan finds id in
        // availableOrder. For example, id 7 with availableOrder {0,3,7} ends checked.
        boolean checked = false;
        int data_size = setup.availableOrder.length;
        holder.blockBox.setChecked(checked);
        int length = data_size;
        int i = 0;
        while(i < length) {
            if(id == setup.availableOrder[i]) {
                holder.blockBox.setChecked(true);
                holder.blockBox.setEnabled(true);
                break;
            }

            ++i;
        }

        holder.blockBox.setFocusable(false);
        holder.blockBox.setOnClickListener(this.checkListener);
        // New up and down listeners are created on every bind. Each holds only the adapter, so any
        // instance gives the same result.
        holder.upButton.setOnClickListener(new BlockUpListener(this));
        holder.downButton.setOnClickListener(new BlockDownListener(this));
        return convertView;
	}
}
