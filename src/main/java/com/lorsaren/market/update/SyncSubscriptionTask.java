/*
 * Background task that collects category indexes from the panel's categoryList and asks
 * NewsManager to fetch the news for them.
 */
package com.lorsaren.market.update;

import android.os.AsyncTask;

import com.auth.login.AppConfig;
import com.auth.login.NewsManager;
import com.game.net.records.NewsItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 后台线程 请求同步订阅的资讯
 */
final class SyncSubscriptionTask extends AsyncTask<Object, Object, Object> {
	final SymbolNewsPanel holder;

	private SyncSubscriptionTask(SymbolNewsPanel symbolNewsPanel) {
		this.holder = symbolNewsPanel;
	}

	SyncSubscriptionTask(SymbolNewsPanel symbolNewsPanel, byte b) {
		this(symbolNewsPanel);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		NewsManager newsManager = AppConfig.getInstance().newsManager;
		ArrayList arrayList = new ArrayList();
		if (holder.categoryList != null) {
			Iterator it = holder.categoryList.iterator();
			while (it.hasNext()) {
				NewsItem newsItem = (NewsItem) it.next();
				// An index is requested when a scroll is pending or NewsManager has no cache for
				// it. For example, three categories with one cached and no pending scroll request
				// two indexes.
				if (!(!holder.scrollPending && newsManager
						.hasNewsCache(newsItem.index))) {
					arrayList.add(newsItem.index);
				}
			}
			// The request is sent even when the list is empty; a null categoryList skips it
			// entirely.
			newsManager.requestNewsIds(arrayList);
			if (holder.scrollPending) {
				// The pending scroll is taken as served once the ids are requested.
				holder.scrollPending = false;
			}
			return null;
		}
		return null;
	}
}
