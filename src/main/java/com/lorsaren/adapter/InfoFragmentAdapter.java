package com.lorsaren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 资讯栏目的ViewPager适配器: one page per news fragment of the list, which the owner may edit and
 * hand over again with setFragments.
 */
public final class InfoFragmentAdapter extends FragmentPagerAdapter {
	private List fragments;

	public InfoFragmentAdapter(FragmentManager manager, List fragments) {
		super(manager);
		this.fragments = fragments;
	}

	/**
	 * Only swaps the list; the pager shows the change only after notifyDataSetChanged.
	 */
	public final void setFragments(List fragments) {
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		// position must be below getCount; a null list gives a count of 0, so the pager asks for
		// no page then.
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
