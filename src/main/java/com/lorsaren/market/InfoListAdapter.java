/*
 * Draws JQuoteMC's info items as numbered, striped rows, reading the page's data manager on every
 * call. Each item is a ContractInfo: its code is the numeric id, its name the timestamp and its
 * exchange the content text. Rows whose id is in readIds are greyed, and row views are recycled
 * through an InfoViewHolder kept as the view tag.
 */
package com.lorsaren.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.CommonUtils;

import com.game.net.records.ContractInfo;
import com.zscfandroid_donghangqihuo.R;

final  class InfoListAdapter extends BaseAdapter {
	
	final JQuoteMC quotePage;
	
	private InfoListAdapter(JQuoteMC quotePage) {
		this.quotePage = quotePage;
	}

	InfoListAdapter(JQuoteMC quotePage, byte b) {
		this(quotePage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		 return quotePage.dataManager.infoItems.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		InfoViewHolder holder;
		// A new row is inflated and its two text views are cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = quotePage.getLayoutInflater().inflate(R.layout.item_info, null);
			holder = new InfoViewHolder(this);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tvinfotime);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvinfotitlecontent);
			convertView.setTag(holder);
		} else {
			holder = (InfoViewHolder) convertView.getTag();
		}
		// Odd positions get the alternate background: position 0 is plain, 1 is alternate, 2 is
		// plain again.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.listview_mc2_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.infolistview_bg);
		}
		
		if (quotePage.dataManager.infoItems.size() > 0 && quotePage.dataManager.infoItems.get(position) != null) 
		{
			
			// The code must parse as an integer, because it is the key looked up in readIds below.
			int codeValue = Integer.parseInt(((ContractInfo)quotePage.dataManager.infoItems
					.get(position)).code);
			String time = CommonUtils.reformatTimestamp(((ContractInfo)quotePage.dataManager.infoItems
					.get(position)).name);
			String content = ((ContractInfo)quotePage.dataManager.infoItems.get(position)).exchange;
			// The label is the 1-based position, a separator and the reformatted time, so position
			// 0 starts with "1、".
			holder.timeView.setText(new StringBuilder().append((position + 1))
					.append("、").append(time).toString());
			String tempString;
			// Content of 26 or more characters is cut to its first 23 plus "...", so 30 characters
			// show as 26; 25 characters pass unchanged.
			if (content.length() >= 26) {
				tempString = new StringBuilder(content.substring(0, 23))
						.append("...").toString();
			} else {
				tempString = content;
			}
			holder.contentView.setText(tempString);
			// Read rows use light grey for both views, while unread rows use darker content and
			// time colors.
			if (quotePage.dataManager.readIds.contains(codeValue)) {
				holder.contentView.setTextColor(0xffb3b3b3);
				holder.timeView.setTextColor(0xffb3b3b3);
			} else {
				holder.contentView.setTextColor(0xff363636);
				holder.timeView.setTextColor(0xff4d4d4d);
			}
		}	
		return convertView;
	}
}
