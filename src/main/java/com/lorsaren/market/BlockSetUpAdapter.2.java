/*
 * Feeds the block set-up list of SlidingBlockSetUp, one row per entry of listTitles, each row with
 * a checkbox and up and down buttons. Every control in a row gets the row's block id from listIds
 * as its view id. The shared checkbox listener and the per-row up and down listeners read that id
 * back. A checkbox shows checked when its id is in selectedIds.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.zscfandroid_donghangqihuo.R;

final class BlockSetUpAdapter extends BaseAdapter
{
	// 所属页面
	final SlidingBlockSetUp owner;
	// 将布局文件转换实例化成View
	private LayoutInflater inflater;
	// checkbox的点击监听器
	View.OnClickListener clickListener = new BlockCheckListener2(this);
	
	/**
	 * Constructor of BlockSetUpAdapter
	 * @param paramSlidingBlockSetUp 所属页面
	 * @param context 用于获取LayoutInflater
	 */
	public BlockSetUpAdapter(SlidingBlockSetUp paramSlidingBlockSetUp, Context context)
	{
		this.owner = paramSlidingBlockSetUp;
		this.inflater = LayoutInflater.from(context);
	}

	// 获取listview的数据项个数
	@Override
	public final int getCount()
	{
		// Row count follows listTitles; listIds must be at least as long.
		return this.owner.listTitles.length;
	}

	// 获取listview中指定位置的数据项
	@Override
	public final Object getItem(int position)
	{
		// Always returns null; the listeners in this package identify rows through view ids
		// instead of row objects.
		return null;
	}

	//获取指定数据项的id
	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View paramView,ViewGroup parent)
	{
		// 定义局部变量、存放相关控件
		BlockSetUpViewHolder holder;
		if (paramView == null)
		{
			// 使用自定义的list_item作为layout
			paramView = this.inflater.inflate(R.layout.item_blocksetup, null);
			
			holder = new BlockSetUpViewHolder(this, (byte) 0);
			
			holder.checkBox = ((CheckBox)paramView.findViewById(R.id.cbsetupblock));
			holder.upButton = ((Button)paramView.findViewById(R.id.set_up));
			holder.downButton = ((Button)paramView.findViewById(R.id.set_down));
			paramView.setTag(holder);
		}
		else
		{
			holder = (BlockSetUpViewHolder)paramView.getTag();
		}
		int i = this.owner.listIds[position];
		holder.upButton.setId(i);
		holder.downButton.setId(i);
		holder.checkBox.setId(i);
		holder.checkBox.setText(this.owner.listTitles[position]);
		int j = this.owner.selectedIds.length;
		// Cleared first because a recycled row keeps the checked state of the block it showed
		// before; the loop below checks it again only on a match.
		holder.checkBox.setChecked(false);
		// The loop has no exit condition until k reaches the length of selectedIds, at which point
		// it wires the listeners and returns.
		for (int k = 0; ; k++)
		{
			// 匹配选中的数据项，checkbox随之选中
			if (k < j)
			{
				if (i == this.owner.selectedIds[k])
				{
					holder.checkBox.setChecked(true);
					holder.checkBox.setEnabled(true);
				}
			}
			else
			{
				holder.checkBox.setFocusable(false);
				holder.checkBox.setOnClickListener(this.clickListener);
				// New up and down listeners are created on every bind, while every checkbox shares
				// clickListener.
				holder.upButton.setOnClickListener(new SetUpClickListener(this));
				holder.downButton.setOnClickListener(new SetDownClickListener(this));
				return paramView;
			}
		}
	}
}
