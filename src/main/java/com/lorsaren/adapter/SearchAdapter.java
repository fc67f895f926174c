/*
 * Shows a list of NamedEntry items in a ListView, with the search keyword highlighted in each
 * name. allItems keeps the full list, and visibleItems holds whatever SearchFilter2 last
 * published. The constructor starts DataLoadTask to fill names, codes and initials, which the
 * filter reads, and isDataLoaded reports when that task has finished. getView reuses rows through
 * ViewHolder tags.
 */
package com.lorsaren.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.util.CommonUtils;
import com.brilaria.config.NamedEntry;
import com.brilaria.config.PinyinUtils;
import com.zscfandroid_donghangqihuo.R;

import java.util.List;

/**
 * ListView适配器,支持搜索过滤. 请注意,在使用本适配器时,应当先调用isDataLoaded()函数判断数据是否构建完成.
 * 数据载入完成后会有消息提示
 * 
 */
public final class SearchAdapter extends BaseAdapter implements Filterable {

	/** 存放数据项的名称 */
	List names;
	/** 存放数据项用于首字母匹配的字符串 */
	List codes;
	/** 存放数据项的拼音匹配数据 */
	List initials;
	private LayoutInflater inflater;
	/**
	 * The full list from the constructor, which every filter pass starts from.
	 */
	List allItems;
	/**
	 * The items on screen, which getCount, getItem and getView read and publishResults replaces.
	 */
	List visibleItems;
	/**
	 * Set true only in DataLoadTask.onPostExecute.
	 */
	boolean dataLoaded = false;
	/**
	 * Written, lower-cased, by SearchFilter2 before each result and read by getView for
	 * highlighting.
	 */
	String keyword = "";
	/** 当前搜索模式, 决定名称列表的取值方式(0或1) */
	int searchMode = 1;

	/**
	 * 根据Context和数据项构造SearchAdapter实例
	 * @param context 当前的上下文
	 * @param itemsList 数据项列表
	 */
	public SearchAdapter(Context context, List itemsList) {
		this.inflater = LayoutInflater.from(context);
		visibleItems = itemsList;
		// Both fields point to the same list until the first filter result is published.
		allItems = visibleItems;
		// names and codes stay null until the task's background step runs, and the filter reads
		// them, so callers should check isDataLoaded before filtering.
		new DataLoadTask(this).execute();
	}

	/**
	 * 当前数据项搜索信息是否加载完成
	 * @return 加载完成返回true,否则返回false
	 */
	public final boolean isDataLoaded() {
		return dataLoaded;
	}

	public final int getCount() {
		return visibleItems.size();
	}

	public final Filter getFilter() {
		return new SearchFilter2(this);
	}

	public final Object getItem(int position) {
		return visibleItems.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so ids change whenever a filter result reorders the
		// list.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled; the holder stored as its tag lets later
		// calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.layout_search_list_item,
					null);
			holder.catalogView = (TextView) convertView
					.findViewById(R.id.tv_catalog);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NamedEntry tmp = (NamedEntry) visibleItems.get(position);

		String nickString = CommonUtils.stripLeadingHash(tmp.name);

		// The catalog view is hidden for every row.
		holder.catalogView.setVisibility(View.GONE);

		// This HTML text may be replaced below by a span version that highlights only the first
		// match.
		holder.nickView.setText(Html.fromHtml(nickString.replace(this.keyword, "<font color='#ff8c00'>"+this.keyword+"</font>")));
		
		// 以下是对搜索结果中的字母关键词并高亮显示代码
		
                            if (!this.keyword.equals("")) {
			
			// Three cases are tried in order: the keyword in the displayed name, then in the
			// lower-cased py, then an initials spelling match.
			if(nickString.contains(this.keyword)){
				int start=nickString.indexOf(this.keyword);
				
				if (start != -1) {
					SpannableStringBuilder style = new SpannableStringBuilder(nickString);
					style.setSpan(new ForegroundColorSpan(0xffff8c00), start,
							keyword.length() + start,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(style);
				}
				
			}else if(tmp.py.toLowerCase().contains(this.keyword.toLowerCase())){
				int start=tmp.py.toLowerCase().indexOf(this.keyword);
				
				if (start != -1) {
					SpannableStringBuilder style = new SpannableStringBuilder(nickString);
					style.setSpan(new ForegroundColorSpan(0xffff8c00), start,
							keyword.length() + start,
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.nickView.setText(style);
				}
				
			}else if (PinyinUtils.matchSpelling(PinyinUtils.getInitials(keyword).toCharArray(), 0, 0, PinyinUtils.toSpelling(nickString))) {
				SpannableStringBuilder style = new SpannableStringBuilder(nickString);
				// The shared PinyinUtils.matchIndex sets the end, so a value of 2 colours
				// characters 0 through 2.
				style.setSpan(new ForegroundColorSpan(0xffff8c00), 0,
						PinyinUtils.matchIndex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

				holder.nickView.setText(style);
				// Reset so a later row does not reuse this value.
				PinyinUtils.matchIndex = -1;
			}
		}
		return convertView;
	}
}
