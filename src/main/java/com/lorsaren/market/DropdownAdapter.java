/*
 * Lists the symbols of a QuoteTable as dropdown rows and highlights the row at the table's group
 * index. The item list is taken from getSymbols once, in the constructor, while getGroupIndex is
 * read again on every bind. Row backgrounds depend on position: the first, last and middle rows
 * use different drawables, and the selected row gets a pressed variant.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auth.login.QuoteTable;
import com.game.net.records.MarketList;
import com.zscfandroid_donghangqihuo.R;

import java.util.ArrayList;

public final class DropdownAdapter extends BaseAdapter
{
	private final Context context;
	// 下拉列表项
	private final ArrayList items;
	private final QuoteTable source;
	/**
	 * Constant state of the inflated row layout's own background. It is saved so a recycled middle
	 * row can get it back after a first-row or last-row drawable was set on it.
	 */
	private Drawable.ConstantState itemBackground;

	public DropdownAdapter(Context paramContext, QuoteTable paramQuoteTable)
	{
		this.context = paramContext;
		this.source = paramQuoteTable;
		this.items = paramQuoteTable.getSymbols();
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int paramInt)
	{
		return this.items.get(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		DropdownViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new DropdownViewHolder(this);
			LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.layout_dropdown_item, null);
			int i = (int)this.context.getResources().getDimension(R.dimen.subMarketItemHeight);
			// -1 is MATCH_PARENT width; the height is the subMarketItemHeight dimension in pixels.
			localLinearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, i));
			Drawable localDrawable = localLinearLayout.getBackground();
			this.itemBackground = localDrawable == null ? null : localDrawable.getConstantState();
			localViewHolder.label = ((TextView)localLinearLayout.findViewById(R.id.tvdropdownitem));
			localLinearLayout.setTag(localViewHolder);
			paramView = localLinearLayout;
		}
		else
		{
			localViewHolder = (DropdownViewHolder)paramView.getTag();
		}
		localViewHolder.label.setText(((MarketList)this.items.get(paramInt)).getCurrentName());
		localViewHolder.label.setTextColor(-8355712);
		if (paramInt == 0)
			paramView.setBackgroundResource(R.drawable.dropdown_all);
		// With one item, position 0 is also the last, so the foot background replaces
		// dropdown_all.
		if (paramInt == -1 + this.items.size())
			paramView.setBackgroundResource(R.drawable.dropdown_item_foot);
		else if (paramInt != 0)
			paramView.setBackgroundDrawable(this.itemBackground == null ? null : this.itemBackground.newDrawable());
		int j = this.source.getGroupIndex();
		// The selected row's pressed drawable follows the same first, last and middle rule. With a
		// single item, index 0 matches the last-row test first and gets dropdown_foot_press.
		if (paramInt == j)
		{
			paramView.setBackgroundResource(R.drawable.dropdown_item_press);
			if (j == -1 + this.items.size())
				paramView.setBackgroundResource(R.drawable.dropdown_foot_press);
			else if (j == 0)
				paramView.setBackgroundResource(R.drawable.dropdown_all_press);
			localViewHolder.label.setTextColor(-7);
		}
		return paramView;
	}
}
