/*
 * Shows the server entries that match a search keyword, highlighting the keyword in each name. The
 * constructor starts LoadDataTask, whose loadData builds one full name and one pinyin key per
 * entry, and loadFinished then marks the adapter ready and redraws it. getFilter returns a new
 * SearchFilter bound to this adapter each time. getCount, getItem and getView read only the
 * filtered list, which starts empty, so no rows show until that list is filled.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import com.brilaria.config.PinyinUtils;
import com.brilaria.config.ServerEntry;
import com.zscfandroid_donghangqihuo.R;

/**
 * 期货商服务器搜索结果的ListView适配器. The search keys are built off the UI thread by LoadDataTask;
 * SearchFilter then narrows the entries to those matching the typed keyword.
 */
public final class SearchResultAdapter extends BaseAdapter implements Filterable {

	/** 全部服务器 */
	List entries;
	/** 当前显示的搜索结果 */
	List<ServerEntry> filtered;
	/** 每个服务器的全名 */
	List names;
	/** 每个服务器用于拼音预筛选的字符串 */
	List searchKeys;
	/** 小写的搜索关键字 */
	String keyword = "";
	/** 搜索数据是否已构建完成 */
	boolean ready = false;
	private LayoutInflater inflater;

	public SearchResultAdapter(Context context, List entries) {
		this.inflater = LayoutInflater.from(context);
		this.entries = entries;
		this.filtered = new ArrayList<ServerEntry>();
		// The task is started only after entries and filtered are set, because loadData reads
		// entries.
		new LoadDataTask(this, (byte) 0).execute();
	}

	/**
	 * 构建搜索数据: the full name and the full pinyin of every entry, in entry order.
	 */
	final void loadData() {
		List nameList = new ArrayList();
		List keyList = new ArrayList();
		// An entry's own py is used as its key when present; otherwise its name is converted to
		// pinyin.
		for (Object item : entries) {
			ServerEntry entry = (ServerEntry) item;
			nameList.add(entry.getFullName());
			keyList.add(entry.py != null ? entry.py : PinyinUtils.toPinyin(entry.name));
		}
		// Both lists are filled locally and assigned only when complete, so index i of names and
		// of searchKeys always belongs to entry i.
		names = nameList;
		searchKeys = keyList;
	}

	final void loadFinished() {
		ready = true;
		notifyDataSetChanged();
	}

	public final boolean isReady() {
		return ready;
	}

	@Override
	public final Filter getFilter() {
		return new SearchFilter(this);
	}

	@Override
	public final int getCount() {
		return filtered == null ? 0 : filtered.size();
	}

	@Override
	public final Object getItem(int position) {
		return filtered.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is only the position in the current filtered list, so it changes when the filter
		// changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		if (convertView == null) {
			holder = new TextViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_search_list_item, null);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_catalog);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_nick);
			convertView.setTag(holder);
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		ServerEntry entry = filtered.get(position);
		String name = CommonUtils.stripLeadingHash(entry.getFullName());
		// The catalog view is always hidden; only the name is shown.
		holder.valueView.setVisibility(View.GONE);
		// 高亮显示关键字
		if (keyword.length() > 0 && name.contains(keyword)) {
			holder.nameView.setText(Html.fromHtml(name.replace(keyword,
					"<font color='#ff8c00'>" + keyword + "</font>")));
		} else {
			holder.nameView.setText(name);
		}
		return convertView;
	}
}
