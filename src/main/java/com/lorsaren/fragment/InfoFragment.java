/*
 * News list page for one news type. Items come from the shared newsManager cache, either copied
 * directly in loadData or loaded through InfoLoadTask while the list is empty. They are shown
 * through InfoListAdapter in an RTPullListView with pull-to-refresh and load-more listeners. The
 * content view is built once and reused on later onCreateView calls. Message 22 reloads the page
 * only when its number matches this type, and the flags needRefresh and showFooter are cleared by
 * refreshList or when the page is hidden.
 */
package com.lorsaren.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.NewsItem;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.widget.LinearLayout2;
import com.lorsaren.widget.RTPullListView;

import java.util.ArrayList;
import java.util.Iterator;

public class InfoFragment extends BaseInfoFragment
{
  RTPullListView listView;
  TextView emptyHint;
  private LinearLayout2 contentView;
  LayoutInflater inflater;
  /**
   * -1 disables reloadIfCurrent. A new instance starts at 0, so newInstance(0) triggers no load
   * through setType.
   */
  int type;
  String keyword;
  /** 栏目标题, set by the news pager; the app-wide news title is used while unset */
  String title;
  InfoListAdapter adapter;
  boolean showFooter = false;
  boolean needRefresh = false;
  boolean isEmpty = false;
  View footerView = null;
  NewsOpenCallback callback2 = null;
  AdapterView.OnItemClickListener itemClickListener = new InfoItemClickListener(this);

  NewsOpenCallback scrollListener = new InfoNewsOpener(this);

    ArrayList items = new ArrayList();
  AppConfig dataManager = AppConfig.getInstance();

  /**
   * setType runs before any view exists, so a nonzero type already calls loadData and starts
   * InfoLoadTask here.
   */
  public static InfoFragment newInstance(int paramInt)
  {
    InfoFragment localF10Fragment = new InfoFragment();
    localF10Fragment.setType(paramInt);
    return localF10Fragment;
  }

  // Copies cached news into the list; asks for the first page when nothing is cached.
  boolean loadCachedNews()
  {
    // Acts only when the news manager has loaded and this list is still empty; otherwise returns
    // true with nothing changed. A cached list, even an empty one, is copied in, and isEmpty
    // records whether it had no news.
    if (this.dataManager.newsManager.isLoaded() && this.items.isEmpty()) {
      ArrayList list = this.dataManager.newsManager.getNewsCache(this.type);
      if (list != null) {
        this.isEmpty = list.isEmpty();
        this.items.clear();
        for (NewsItem item : (ArrayList<NewsItem>) list)
          this.items.add(item);
        return true;
      }
      // With no cache, a nonzero type triggers a news request and returns false; type 0 falls
      // through and returns true.
      if (this.type != 0) {
        this.dataManager.requestNews(this.type, 0, 20);
        return false;
      }
    }
    return true;
  }

  public final void loadData()
  {
    // An empty list starts the background load; a non-empty list is replaced only when the cache
    // has entries, so an empty or missing cache keeps the current items.
    if (this.items.isEmpty()) {
      Notifier.showMessageRes(86);
      new InfoLoadTask(this).execute(new Void[0]);
    } else {
      ArrayList localArrayList = this.dataManager.newsManager.getNewsCache(this.type);
      if ((localArrayList != null) && (!localArrayList.isEmpty())) {
        this.items.clear();
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
          this.items.add((NewsItem)localIterator.next());
      }
      refreshList();
      Notifier.showMessageRes(87);
    }
  }

  final void refreshList() {
    if (this.listView != null) {
      if (this.adapter == null) {
        this.adapter = new InfoListAdapter(this);
        this.listView.setAdapterWithTime(this.adapter);
      } else {
        this.adapter.notifyDataSetChanged();
      }
      if (this.needRefresh) {
        this.needRefresh = false;
        this.listView.refreshComplete();
      }
      if (this.showFooter) {
        if (this.listView.getFooterViewsCount() > 0)
          this.listView.removeFooterView(this.footerView);
        this.showFooter = false;
        this.adapter.getCount();
      }
    }
  }

  void markNeedRefresh()
  {
    this.needRefresh = true;
  }

  public final void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public final void onMessage(String paramString, int what)
  {
    switch (what)
    {
    case 22:
      int i = 0;
      // An empty string counts as type 0; any other text is parsed as an int.
      if (!paramString.equals(""))
        i = Integer.parseInt(paramString);
      reloadIfCurrent(i);
      break;
    }
  }

  public final void refresh()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  public final void setType(int paramInt)
  {
    // A new type clears items and reloads, which starts InfoLoadTask because the list is now
    // empty; the same type does nothing.
    if (this.type != paramInt) {
      this.type = paramInt;
      this.items.clear();
      loadData();
    }
  }

  public final void reloadIfCurrent(int type)
  {
    if ((this.type != -1) && (this.type == type))
      loadData();
  }

  public final String getTitle()
  {
    return this.title != null ? this.title : this.dataManager.getInfoTitle();
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  protected final int getLayoutId()
  {
    return R.layout.f10_list_layout;
  }

  public final int getType() {
    return this.type;
  }

  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try {
      this.callback2 = ((NewsOpenCallback)activity);
    } catch (Exception localException) {
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.dataManager = AppConfig.getInstance();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	  View contentView = null;
    // The view is kept across calls: it is first detached from its old parent, since a view can
    // have only one parent, and then only the list is refreshed.
    if (this.contentView != null) {
      ViewGroup parent = (ViewGroup)this.contentView.getParent();
      if (parent != null)
        parent.removeView(this.contentView);
      refreshList();
      contentView = this.contentView;
    } else {
      this.inflater = inflater;
      this.contentView = ((LinearLayout2)inflater.inflate(R.layout.f10_list_layout, null));
      this.listView = ((RTPullListView)this.contentView.findViewById(R.id.f10_list));
      this.emptyHint = ((TextView)this.contentView.findViewById(R.id.tvNoInfoHint));
      this.adapter = new InfoListAdapter(this);

      this.listView.setDividerHeight(1);
      this.listView.setAdapterWithTime(this.adapter);
      this.footerView = inflater.inflate(R.layout.refresh_footer, null);
      this.listView.setOnLoadMoreListener(new LoadMoreListener(this));
      this.listView.setOnRefreshListener(new RefreshListener(this));
      this.listView.setOnItemClickListener(this.itemClickListener);
      // callback comes from BaseInfoFragment.onAttach and is null when the host is not a
      // GestureProvider.
      if (this.callback != null)
        this.contentView.setGestureListener(this.callback.getGestureListener());
      contentView = this.contentView;
    }
    return contentView;
}

  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    // Hiding cancels a pending load in newsManager and closes an open pull refresh, so neither
    // stays pending on a hidden page.
    if (hidden) {
      if (this.showFooter) {
        this.showFooter = false;
        this.dataManager.newsManager.cancelLoading();
      }
      if (this.needRefresh) {
        this.needRefresh = false;
        this.listView.refreshComplete();
      }
    }
  }

  public void onResume()
  {
    super.onResume();
    // Posts InfoReloadTask to run 2 s after each resume; contentView is set once onCreateView has
    // run.
    this.contentView.postDelayed(new InfoReloadTask(this), 2000L);
  }

  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    if ((isVisibleToUser) && (this.items.isEmpty())) {
      Notifier.showMessageRes(86);
      new InfoLoadTask(this).execute(new Void[0]);
    }
  }
}
