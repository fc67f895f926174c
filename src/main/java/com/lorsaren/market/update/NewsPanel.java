/*
 * Panel that places a NewsContentFragment into one of two containers and tracks whether it is
 * shown. showNewsFragment adds and shows a fragment in one transaction, and removeNewsFragment
 * takes it out. Both update newsFragment and fragmentShown, then call the onNewsShown or
 * onNewsRemoved hook. Key events reach handleKey through dispatchKey. Subclasses override the
 * hooks, handleKey and the other defaults.
 */
package com.lorsaren.market.update;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.game.net.records.Bucket;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.fragment.NewsContentFragment;

/**
 * 新闻面板
 */
public class NewsPanel extends BasePanel {
	private static int sessionColor = 65281;
	protected NewsContentFragment newsFragment;
	
	protected int currentIndex = -1;
	
	protected boolean dirty = false;
	protected boolean visible = false;
	int selectedIndex = -1;
	public int layoutType = 3841; //布局的方式
	protected String title = "资讯";
	protected String subtitle = "资讯";
	String keyword = "";
	public Button actionButton = null;

	protected Bucket quoteModel = null;
	public FragmentActivity activity2 = null;
	private boolean fragmentShown = false;

	public NewsPanel(View view, FragmentActivity fragmentActivity) {
		super(view, null);
		// Each construction writes this global setting, so building any NewsPanel changes
		// GlobalConfig.selectedIndex for every reader.
		GlobalConfig.selectedIndex = 2;
		this.activity2 = fragmentActivity;
	}

	private void addNewsFragment(FragmentTransaction fragmentTransaction,Fragment fragment) {
		// Layout type 3842 selects the rlayoutss container; every other value, including the
		// default 3841, uses layoutInfo. The NewsContent tag lets the fragment manager find the
		// fragment later.
		if (this.layoutType == 3842) {
			fragmentTransaction.add(R.id.rlayoutss, fragment, "NewsContent");
		} else {
			fragmentTransaction.add(R.id.layoutInfo, fragment, "NewsContent");
		}
	}

	public static synchronized void setSessionColor(int sessionColor) {
		NewsPanel.sessionColor = sessionColor;
	}

	public void onDataChanged() {
	}

	public final void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public final void removeNewsFragment(FragmentManager fragmentManager) {
		if (this.newsFragment != null) {
			FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
			beginTransaction.remove(this.newsFragment);
			beginTransaction.commit();
			this.fragmentShown = false;
			// The hook runs while newsFragment still holds the removed fragment, so an override
			// can still read it through getNewsFragment.
			onNewsRemoved();
			this.newsFragment = null;
		}
	}

	public final void showNewsFragment(FragmentManager fragmentManager,
			Fragment fragment) {
		if (fragment instanceof NewsContentFragment) {
			FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
			// A fragment is added only when none is held or a different instance arrives; passing
			// the held instance again just shows it.
			if (this.newsFragment == null) {
				addNewsFragment(beginTransaction, fragment);
			} else if (this.newsFragment != fragment) {
				addNewsFragment(beginTransaction, fragment);
			}
			this.newsFragment = (NewsContentFragment) fragment;
			beginTransaction.show(this.newsFragment);
			beginTransaction.commit();
			this.fragmentShown = true;
			onNewsShown();
		}
	}

	public synchronized boolean handleKey(int i, String str) {
		return false;
	}

	/**
	 * The base handleKey returns false, so a panel without an override reports every key as
	 * unhandled.
	 */
	public final boolean dispatchKey(int i, String str) {
		return handleKey(i, str);
	}

	protected void onNewsRemoved() {
	}

	protected void onNewsShown() {
	}

	public boolean canShowNews() {
		return true;
	}

	public BaseFragment getDefaultFragment() {
		return BaseFragment.EMPTY;
	}

	public final NewsContentFragment getNewsFragment() {
		return this.newsFragment;
	}

	public final boolean isNewsShown() {
		return this.fragmentShown;
	}
}
