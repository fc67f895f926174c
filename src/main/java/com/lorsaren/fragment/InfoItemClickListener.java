/*
 * Handles a tap on a news row. It maps the list position to an item and records that item as read
 * for the current account. It then hands a bundle describing the item to the fragment's opener:
 * callback2 when it is set, and scrollListener only when callback2 is null.
 */
package com.lorsaren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.grid.db.ReadIdDbHelper;
import com.game.net.records.NewsItem;

final class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final InfoFragment fragment;

    InfoItemClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // ListView positions count header rows, so the headers are subtracted; with one header,
        // tapping position 3 reads item 2.
        int index = position;
        if (listView.getHeaderViewsCount() > 0) {
            index = position - listView.getHeaderViewsCount();
        }

        NewsItem item = this.fragment.adapter.getNewsItem(index);
        Bundle args = new Bundle();
        args.putString("newsTitle", item.content);
        args.putString("newsSubTitle", item.updateTime);
        args.putString("newsSource", this.fragment.keyword);
        args.putInt("newsIndex", item.index);
        ReadIdDbHelper helper = ReadIdDbHelper.getInstance(this.fragment.getActivity(), String.valueOf(this.fragment.dataManager.getAccountId()));
        // The table is created before the insert, and the adapter later draws this row in the read
        // color.
        helper.createTable();
        helper.insertReadId(item.index);
        if (this.fragment.callback2 != null) {
            this.fragment.callback2.openNewsContent(args);
        } else {
            this.fragment.scrollListener.openNewsContent(args);
        }

    }
}
