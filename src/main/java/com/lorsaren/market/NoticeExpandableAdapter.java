/*
 * SimpleExpandableListAdapter over notice titles and contents, with fixed group and child layouts.
 * It keeps each group row's indicator and background matched to its expanded state and collapses
 * groups when another group expands. It holds the ExpandableListView it serves so it can collapse
 * groups itself.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.zscfandroid_donghangqihuo.R;

import java.util.List;

final class NoticeExpandableAdapter extends SimpleExpandableListAdapter
{
	final NoticeManager owner;
	private final ExpandableListView listView;

	NoticeExpandableAdapter(NoticeManager paramNoticeManager, Context paramContext, List paramList1, String[] paramArrayOfString1, int[] paramArrayOfInt1, List paramList2, String[] paramArrayOfString2, int[] paramArrayOfInt2, ExpandableListView paramExpandableListView)
	{
		super(paramContext, paramList1, R.layout.layout_notice_group_item, paramArrayOfString1, paramArrayOfInt1, paramList2, R.layout.layout_notice_child_item, paramArrayOfString2, paramArrayOfInt2);
		this.owner = paramNoticeManager;
		this.listView = paramExpandableListView;
	}

	/**
	 * The row comes from the superclass and may be recycled, so the indicator is set from
	 * isExpanded on every call.
	 */
	public final View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		View localView = super.getGroupView(paramInt, paramBoolean, paramView, paramViewGroup);
		NoticeManager localNoticeManager = this.owner;
		NoticeManager.setGroupIndicator(localView, paramBoolean);
		return localView;
	}

	public final void onGroupExpanded(int paramInt)
	{
		// 展开一组时收起其他组
		for (int i = 0; i < getGroupCount(); i++)
			if ((paramInt != i) && (this.listView.isGroupExpanded(paramInt)))
				this.listView.collapseGroup(i);
	}
}
