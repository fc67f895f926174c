/*
 * Lists named entries and shows a catalog letter above a row whenever its first letter differs
 * from the previous row's. In mode 0 the items are ServerEntry, shown with their prefix and
 * lettered by the py field. In mode 1 the letter comes from the name itself.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.config.NamedEntry;
import com.brilaria.config.PinyinUtils;
import com.brilaria.config.ServerEntry;
import com.zscfandroid_donghangqihuo.R;

import app.util.CommonUtils;

import java.util.List;

public final class SearchResultAdapter2 extends BaseAdapter {
	private Context context;
	private int mode;
	
	private List items;
	public SearchResultAdapter2(Context context, List list, int mode) {
		this.context = context;
		this.items = list;
		this.mode = mode;
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder holder = null;
		
		View v = convertView;
		if(v == null){
			// Inflated once per row; later binds fetch the holder from the view tag.
			v = LayoutInflater.from(context).inflate(R.layout.layout_search_list_item, null);
			holder = new SearchViewHolder();
			v.setTag(holder);
			holder.catalogView = (TextView)v.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView)v.findViewById(R.id.tv_nick);
		}else{
			holder = (SearchViewHolder)v.getTag();
		}
		String curName = ((NamedEntry)items.get(position)).name;
		String curPY = "";
		if(mode == 0){
			String market = ((ServerEntry)items.get(position)).getPrefix();
			curName = market + "·" + curName;
			// substring(0, 1) needs getInitials to return at least one character.
			curPY = PinyinUtils.getInitials(((NamedEntry)items.get(position)).py).substring(0, 1);
		}else if(mode == 1){
			curPY = PinyinUtils.getInitials(curName).substring(0, 1);
		}
		holder.nickView.setText(CommonUtils.stripLeadingHash(curName));
		String preName = "";
		String prePY = "";
		// the catalog letter is only shown when it differs from the previous row
		if(position != 0){
			if(mode == 0){
				preName = ((ServerEntry)items.get(position - 1)).name;
			}else if(mode == 1){
				preName = ((NamedEntry)items.get(position - 1)).name;
			}
			
			// The previous row's letter is taken from its name in both modes.
			prePY = PinyinUtils.getInitials(preName).substring(0, 1);
			if(curPY.equals(prePY)){
				holder.catalogView.setVisibility(View.GONE);
			}else{
				holder.catalogView.setVisibility(View.VISIBLE);
				holder.catalogView.setText(curPY);
			}
		}else{
			// The first row always shows its letter.
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(curPY);
		}
		return v;
	}

}
