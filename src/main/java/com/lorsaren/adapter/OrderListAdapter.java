/*
 * Shows order rows built from HashMaps. Each row's kind string picks which fields fill the above
 * and below text views and what the row button says. Rows are inflated once, cached in an
 * OrderViewHolder and rebound on reuse. OrderClickListener sets the shared busy flag and resetBusy
 * clears it.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderListAdapter extends BaseAdapter {
	/**
	 * Set by OrderClickListener on the first accepted click; while true, every row button click is
	 * ignored.
	 */
	boolean busy = false;
	public OrderListAdapter(ArrayList list, Context context, int rowHeight) {
		this.context = context;
		this.items = list;
		this.rowHeight = rowHeight;
	}

	public final void resetBusy(){
		busy = false;
	}
	private Context context;

	/**
	 * Each element is a HashMap whose keys come from GlobalConfig.holdDataNames or
	 * withdrawDataNames.
	 */
	private ArrayList items;
	private int rowHeight;
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if(convertView == null){
			holder = new OrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_fasttrade, null);
			// Width -1 matches the parent width; the height is the fixed rowHeight given to the
			// constructor.
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1, rowHeight));
			holder.above1 = (TextView)convertView.findViewById(R.id.tvItemAbove1);
			holder.above2 = (TextView)convertView.findViewById(R.id.tvItemAbove2);
			holder.above3 = (TextView)convertView.findViewById(R.id.tvItemAbove3);
			holder.below1 = (TextView)convertView.findViewById(R.id.tvItemBelow1);
			holder.below2 = (TextView)convertView.findViewById(R.id.tvItemBelow2);
			holder.below3 = (TextView)convertView.findViewById(R.id.tvItemBelow3);
			holder.orderButton = (Button)convertView.findViewById(R.id.btnItemOrder);
			holder.belowLayout = (LinearLayout)convertView.findViewById(R.id.itemLayoutBelow);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder)convertView.getTag();
		}
		// Set on every bind, because a recycled row may have been showing another position.
		holder.orderButton.setOnClickListener(new OrderClickListener(this, position));
		HashMap map = (HashMap)items.get(position);
		
		// Index 0 of holdDataNames names the kind field for both kinds of row.
		String kind = (String)map.get(GlobalConfig.holdDataNames[0]);
		
		if(kind.equals("HoldData")){
			
			String first = (String)map.get(GlobalConfig.holdDataNames[1]);
			String second = (String)map.get(GlobalConfig.holdDataNames[2]);
			String third = (String)map.get(GlobalConfig.holdDataNames[4]);
			// Hold rows hide the second line and show fields 1, 2 and 4 of holdDataNames, with 手
			// after the second.
			holder.belowLayout.setVisibility(View.GONE);
			holder.above1.setText(first);
			holder.above2.setText(second+"手");
			holder.above3.setText(third);
			holder.orderButton.setText("平仓");
			
		}else if(kind.equals("WithDraw")){
			String first = (String)map.get(GlobalConfig.withdrawDataNames[1]);
			String second = (String)map.get(GlobalConfig.withdrawDataNames[2]);
			String third = (String)map.get(GlobalConfig.withdrawDataNames[3]);
			String fourth = (String)map.get(GlobalConfig.withdrawDataNames[4]);
			String fifth = (String)map.get(GlobalConfig.withdrawDataNames[5]);
			// Withdraw rows show the second line, filled from fields 4 and 5; below1 is not set
			// here.
			holder.belowLayout.setVisibility(View.VISIBLE);
			holder.above1.setText(first);
			holder.above2.setText(second);
			holder.above3.setText(third);
			holder.below2.setText(fourth+"手");
			holder.below3.setText(fifth);
			holder.orderButton.setText("撤单");
		}
		return convertView;
	}

}
