/*
 * Renders the fragment's news list as rows of title, relative time and source, reading items
 * directly from the fragment's items list for both the count and the rows. Each row's title color
 * depends on whether the item's index is stored as read in the per-account table that the click
 * listener writes.
 */
package com.lorsaren.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ViewCache;
import com.grid.db.ReadIdDbHelper;
import com.game.net.records.NewsItem;
import com.zscfandroid_donghangqihuo.R;

final class InfoListAdapter extends BaseAdapter {

    final InfoFragment fragment;

    InfoListAdapter(InfoFragment fragment) {
        this.fragment = fragment;
    }

    public final NewsItem getNewsItem(int position) {
        return (NewsItem)this.fragment.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragment.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getNewsItem(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a new row is inflated without a parent.
        if (convertView == null) {
            convertView = this.fragment.inflater.inflate(R.layout.info_list_item, (ViewGroup)null);
        }

        TextView newsTitle = (TextView) ViewCache.findCachedView(convertView, R.id.news_title);
        TextView newsTime = (TextView)ViewCache.findCachedView(convertView, R.id.news_time);
        TextView newsContent = (TextView)ViewCache.findCachedView(convertView, R.id.news_content);
        int newsTitleColor = 0;
        // If items or the item is null, a recycled row keeps the text and color it had before.
        if (this.fragment.items != null) {
            NewsItem newsItem = (NewsItem)this.fragment.items.get(index);
            if (newsItem != null) {
                ReadIdDbHelper dbHelper = ReadIdDbHelper.getInstance(this.fragment.getActivity(), String.valueOf(this.fragment.dataManager.getAccountId()));
                dbHelper.ensureTable();
                boolean isHasRead = dbHelper.hasReadId(newsItem.index);
                // The stored time is reformatted first and then turned into a relative display
                // string.
                String updateTime = CommonUtils.formatRelativeTime(CommonUtils.reformatTimestamp(newsItem.updateTime));
                String content = newsItem.content;
                String description = newsItem.source;
                newsTime.setText(updateTime);
                // The second text line shows the item's source, not its content.
                newsContent.setText(description);
                newsTitle.setText(content);
                // Read items use the content color and unread ones the title color.
                if (isHasRead) {
                    newsTitleColor = this.fragment.getResources().getColor(R.color.news_content_color);
                } else {
                    newsTitleColor = this.fragment.getResources().getColor(R.color.news_title_color);
                }

                newsTitle.setTextColor(newsTitleColor);
            }
        }

        return convertView;
    }
}
