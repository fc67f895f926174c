/*
 * Shows news grouped by category: a horizontal bar of tabs built from AppConfig's news manager,
 * and a ViewPager with one InfoFragment per category in the same order. handleKey reacts to
 * message codes in several ways. It rebuilds the tabs with populateCategories and then the pages
 * with refreshFragments, or asks for the index again when nothing is cached. It can also reload
 * fragments of one type, or pass article text to the open news fragment. Opening and closing a
 * news item hides and shows the pager and navigation through runnables posted to the navigation
 * layout, which read the package-visible fields.
 */
package com.lorsaren.market.update;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auth.login.AppConfig;
import com.game.net.records.NewsItem;
import com.brilaria.config.DialogHelper;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.adapter.InfoFragmentAdapter;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.InfoFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 品种资讯面板，按分类分页显示资讯
 */
public final class SymbolNewsPanel extends NewsPanel {

	/** 导航布局 */
	LinearLayout navigationLayout;
	/** ViewPager */
	public ViewPager viewPager;
	/** 左侧的点 */
	ImageView leftPoint;
	/** 右侧的点 */
	ImageView rightPoint;
	/** 分类view */
	HorizontalScrollView categoryScrollView;
	/** 是否需要重置滚动 */
	boolean scrollPending = false;
	/** 分类容器 */
	LinearLayout categoryBar;
	/** 分类列表 */
	ArrayList categoryList;
	/** Fragment列表 */
	private ArrayList fragments;
	/** 适配器 */
	private InfoFragmentAdapter adapter;

	/**
	 * 构造函数
	 * @param root 根布局
	 * @param activity 所属的Activity
	 */
	public SymbolNewsPanel(View root, FragmentActivity activity) {
		super(root, activity);
		// 创建分类容器
		categoryBar = (LinearLayout) root.findViewById(R.id.info_category_bar);
		navigationLayout = (LinearLayout) root
				.findViewById(R.id.navigationLayout);
		viewPager = (ViewPager) root.findViewById(R.id.container_ViewPager);
		leftPoint = (ImageView) root.findViewById(R.id.left_point);
		rightPoint = (ImageView) root.findViewById(R.id.right_point);
		categoryScrollView = (HorizontalScrollView) root
				.findViewById(R.id.category_scrollview);
	}
	
	/**
	 * 从数据中更新分类列表
	 *
	 */
	private void populateCategories() {
		// Rebuilds categoryList and the tab bar from scratch on every call. The list is created
		// once and then cleared, and old tab views are removed, so tabs are never duplicated.
		LayoutInflater inflater = LayoutInflater.from(activity2);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Each tab keeps its content width, fills the bar's height and gets 5 pixel margins on
		// both sides.
		layoutParams.setMargins(5, 0, 5, 0);

		AppConfig appConfig = AppConfig.getInstance();

		if (categoryList == null) {
			categoryList = new ArrayList();
		} else {
			categoryBar.removeAllViews();
			categoryList.clear();
		}
		// 获得数据
		ArrayList items = appConfig.newsManager.getItems();
		// 现行指数，看情况显示
		if(layoutType == 3843){
			NewsItem ni = new NewsItem();
			// An extra leading category is added only when layoutType is 3843 and the news
			// manager's title is non-empty; it is built from that title and the news index. The
			// regular items follow it, so with three items the bar shows four tabs.
			if(!appConfig.newsManager.getTitle().equals("")){
				ni.index = appConfig.newsManager.getNewsIndex();
				ni.content = appConfig.newsManager.getTitle();
				categoryList.add(ni);
			}
		}

		// 资讯放在最后
		for (int i = 0, len = items.size(); i < len; i++) {
			categoryList.add(items.get(i));
		}
		// 创建分类项
		for (int i = 0, len = categoryList.size(); i < len; i++) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.info_category_layout, null);
			layout.setLayoutParams(layoutParams);
			categoryBar.addView(layout);

			// 更改文字
			TextView textView = (TextView) layout
					.findViewById(R.id.category_text);
			NewsItem ni = (NewsItem) categoryList.get(i);
			textView.setText(ni.content);

			// The first tab starts highlighted with the accent color and its highlight bar,
			// matching refreshFragments, which always moves the pager to page 0.
			if (i == 0) {// 默认点中了
				textView.setTextColor(activity2.getResources().getColor(
						R.color.notice_button_bg));
				layout.findViewById(R.id.height_light_bar).setVisibility(
						View.VISIBLE);
			}

			// 设置监听器
			layout.setOnClickListener(new TabClickListener(this, layout));
		}
	}

	/**
	 * 刷新Fragment
	 *
	 */
	private void refreshFragments() {
		// Does nothing until populateCategories has filled categoryList, so the two must be called
		// in that order. Fragments are reused by position, so a page keeps its fragment instance
		// while its type and title change.
		if (categoryList != null) {
			(new SyncSubscriptionTask(this, (byte) 0)).execute(new Void[0]);

			// 判断Fragment是否为空
			if (fragments == null) {
				fragments = new ArrayList();
				for (int i = 0, len = categoryList.size(); i < len; i++) {
					NewsItem ni = (NewsItem) categoryList.get(i);
					InfoFragment fragment = InfoFragment.newInstance(ni.index);
					fragment.setTitle(ni.content);
					fragments.add(fragment);
				} // end for (int i = 0, len = categoryList.size(); i < len; i++)
			} else {
				int cLen = categoryList.size();
				int fLen = fragments.size();

				// 如果数据与fragment的数目相同，直接更新index与title
				if (cLen == fLen) {
					for (int i = 0; i < fLen; i++) {
						NewsItem ni = (NewsItem) categoryList.get(i);
						InfoFragment fragment = (InfoFragment) fragments.get(i);
						fragment.setType(ni.index);
						fragment.setTitle(ni.content);
						// 刷新内容
						fragment.reloadIfCurrent(ni.index);
					} // end for (int i = 0; i < fLen; i ++)
				} else if (cLen < fLen) {
					// 如果数据的数目少于fragment数目
					// 先更新其中的数值
					for (int i = 0; i < fLen; i++) {
						// Positions at or beyond cLen are trimmed by removing index cLen each
						// time. With cLen 2 and fLen 4, the loop removes index 2 twice, leaving
						// two fragments.
						if (i < cLen) {
							NewsItem ni = (NewsItem) categoryList.get(i);
							InfoFragment fragment = (InfoFragment) fragments
									.get(i);
							fragment.setType(ni.index);
							fragment.setTitle(ni.content);
							// 刷新内容
							fragment.reloadIfCurrent(ni.index);
						} else {
							// 于数据不相关移除
							fragments.remove(cLen);
						}
					} // end for (int i = 0; i < fLen; i ++)
				} else {
					// 如果数据大于fragment数目
					// 先更新其中的数值
					for (int i = 0; i < cLen; i++) {
						NewsItem ni = (NewsItem) categoryList.get(i);
						// Existing positions are updated in place, and positions from fLen onward
						// get new fragments appended. With cLen 5 and fLen 3, two fragments are
						// added.
						if (i < fLen) {
							InfoFragment fragment = (InfoFragment) fragments
									.get(i);
							fragment.setType(ni.index);
							fragment.setTitle(ni.content);
							// 刷新内容
							fragment.reloadIfCurrent(ni.index);
						} else {
							// 增加相应的子项
							InfoFragment fragment = InfoFragment
									.newInstance(ni.index);
							fragment.setTitle(ni.content);
							fragments.add(fragment);
						}
					} // end for (int i = 0; i < cLen; i ++)
				} // end if-else
			} // end if-else(fragments == null)

			// 设置适配器
			if (adapter == null) {
				// The adapter is created once with the activity's support fragment manager. Later
				// calls hand it the same list, set it on the pager again and notify it.
				adapter = new InfoFragmentAdapter(activity2
						.getSupportFragmentManager(), fragments);
				viewPager.setAdapter(adapter);
			} else {
				// 结束后更新
				adapter.setFragments(fragments);
				viewPager.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			// 设置监听器
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
			// 默认为第0个
			viewPager.setCurrentItem(0);
		}// end if categoryList != null
	}

	/**
	 * View.post queues the hiding on the UI thread's message queue instead of changing the views
	 * inside the caller.
	 */
	@Override
	protected final void onNewsShown() {
		// 隐藏其左右点
		navigationLayout.post(new HideViewsRunnable(this));
	}

	@Override
	protected final void onNewsRemoved() {
		// 显示分页与导航
		navigationLayout.post(new ShowViewsTask(this));
	}
	
	@Override
	public final boolean canShowNews() {
		// Returns true only after closing an open news item, and false when none is shown.
		if (isNewsShown()) {
			removeNewsFragment(activity2.getSupportFragmentManager());
			return true;
		}
		return false;
	}
	

	@Override
	public final synchronized boolean handleKey(int key, String value) {
		// Synchronized on the panel, so message deliveries run one at a time. Only code 22 reports
		// the message as handled; the other codes do their work and still return false.
		boolean handled = false;
		switch (key) {
		case 898:
			Log.e("SymbolNews", "==MESSAGE_NO_LEVEL2==");

			// An open news item is closed first and the pager shown again, so the rebuilt category
			// pages are visible.
			if (newsFragment != null) {
				removeNewsFragment(activity2.getSupportFragmentManager());
				onNewsRemoved();
			}
			// 获取资讯分类数据
			AppConfig appConfig1 = AppConfig.getInstance();
			ArrayList items1 = appConfig1.newsManager.getItems();
			if (items1.isEmpty() || items1 == null) {
				// With no cached items, the index is requested again and message 86 is shown.
				// Otherwise the tabs and pages are rebuilt from the cache and message 87 is shown.
				appConfig1.requestNewsIndex(50, 0, 20);
				Notifier.showMessageRes(86);
			} else {
				// 设置数据
				populateCategories();
				// 设置Fragment
				refreshFragments();
				Notifier.showMessageRes(87);
			}
			// 显示提示
			DialogHelper.showTradeToast(activity2, value);
			break;
		case 1126:
			Log.e("SymbolNews", "==MESSAGE_RES_RELATIVE_INFO_INDEX==");
			
			if (newsFragment != null) {
				removeNewsFragment(activity2.getSupportFragmentManager());
				onNewsRemoved();
			}
			// 获取资讯分类数据
			AppConfig appConfig3 = AppConfig.getInstance();
			ArrayList items3 = appConfig3.newsManager.getItems();
			if (items3 == null || items3.isEmpty()) {
				appConfig3.requestNewsIndex(50, 0, 20);
			} else {
				populateCategories();
				// 设置Fragment
				refreshFragments();
			}
			// When scrollPending is set, the tab bar is scrolled back to its start, where only the
			// right-side point stays visible.
			if(scrollPending){
				categoryScrollView.scrollTo(0, 0);
				rightPoint.setVisibility(View.VISIBLE);
				leftPoint.setVisibility(View.INVISIBLE);
			}
			
			Notifier.showMessageRes(87);
			break;
		case 22: // 判断请求的索引号是否和当前的索引号相同
			// A value that is not an integer leaves index at -1. That updates no fragment but
			// still notifies the adapter and shows message 87.
			int index = -1;
			try {
				index = Integer.parseInt(value); // 判断请求的索引号是否和当前索引号相同，相同就强制刷新
			} catch (Exception e) {
			}
			// Index 50, the same value passed as the first argument to requestNewsIndex, rebuilds
			// every tab and page. Any other index reloads only the fragments whose type equals it.
			if (index == 50) { // 需要刷新所有界面
				populateCategories();
				refreshFragments();
			} else if (index != -1 && fragments != null) {
				// 更新索引号，会自动刷新
				for (Iterator iterator = fragments.iterator(); iterator
						.hasNext();) {
					Fragment fragment = (Fragment) iterator.next();
					if (((InfoFragment) fragment).getType() == index) {
						((InfoFragment) fragment).reloadIfCurrent(index);
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged(); // 进行更新
			}
			Notifier.showMessageRes(87);
			handled = true;
			break;
		case 38:
			// Code 38 carries article text; the text is dropped when no news fragment is open.
			if (newsFragment != null) {
				newsFragment.setContent(value); // 设置新闻内容
			}
			break;
		default:
			break;
		}
		return handled;
	}
	
	@Override
	public final void onDataChanged() {
		// 回到第一个
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public final BaseFragment getDefaultFragment() {
		// Requires refreshFragments to have run; before that, fragments is null and this call
		// throws NullPointerException.
		return ((BaseFragment)fragments.get(viewPager.getCurrentItem()));
	}
	

}
