/*
 * Binds ColumnData rows of a market list to row views made by a TaxisTableView. Each row has a
 * name cell, a label cell and one cell per PriceChangeFormatter, found through ViewCache by the
 * fixed ids 1000, 1001 and 1002 upward. Subclasses can restyle each bound cell through fillSubItem
 * and the whole row through fillRow; both run after the default text, size and color are set.
 */
package com.lorsaren.market;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ViewCache;

import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.PriceChangeFormatter;
import com.lorsaren.taxis.TaxisTableView;

import java.util.List;

// 行情列表适配器
public class MarketListAdapter extends BaseAdapter
{
	protected List items = null;
	protected TaxisTableView viewFactory;
	protected MarketListView listView;
	protected Context context = null;

	public MarketListAdapter(Context paramContext, MarketListView paramMarketListView, TaxisTableView paramTaxisTableView, List paramList)
	{
		this.context = paramContext;
		this.items = paramList;
		this.viewFactory = paramTaxisTableView;
		this.listView = paramMarketListView;
	}

	public final void setItems(List paramList)
	{
		this.items = paramList;
	}

	public int getCount()
	{
		return this.items.size();
	}

	public Object getItem(int paramInt)
	{
		// Returns null for any position at or past the end instead of throwing; a negative
		// position still reaches List.get.
		return getCount() > paramInt ? (ColumnData)this.items.get(paramInt) : null;
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		View localView;
		// Read before the try block, so a bad position throws out of getView.
		ColumnData localColumnData = (ColumnData)this.items.get(paramInt);
		// 该行的各数据列
		PriceChangeFormatter[] arrayOfPriceChangeFormatter = localColumnData.getItems();
		if (paramView == null)
		{
			// 由viewFactory创建行视图
			paramView = this.viewFactory.createPlaceholderView(this.context);
			// 设置当前对象视图的内边距
			paramView.setPadding(0, 5, 0, 5);
		}
		// 获取商品名称
		TextView localTextView1 = (TextView)ViewCache.findCachedView(paramView, 1000);
		// 获取标签视图
		TextView localTextView2 = (TextView)ViewCache.findCachedView(paramView, 1001);
		// Any exception while binding is swallowed and the row is returned half filled, for
		// example when a cell id has no matching view.
		try
		{
			// 获取第二个子视图，与表头保持相同的水平滚动位置
			localView = ((ViewGroup)paramView).getChildAt(1);
			localView.scrollTo(this.viewFactory.getRowContainer().getScrollX(), localView.getScrollY());
			// 获取商品名
			String str = localColumnData.getName();
			// 设置商品名及字号
			localTextView1.setText(str);
			localTextView1.setTextSize(16);
			// j is a width score. For example, a name of three characters in the 19968 to 40891
			// range plus three others scores 3*2+3 = 9, which is above 8, so the name gets size
			// 14.
			int j = 0;
			if (str != null )
			{
				char[] arrayOfChar = str.toCharArray();
				for (int m = 0; m < arrayOfChar.length; m++)
					if ((arrayOfChar[m] < 19968) || (arrayOfChar[m] > 40891))
						// 非汉字计一个宽度
						j++;
					else
						// 汉字计两个宽度
						j += 2;
			}
			// 名称过长时缩小字号
			if (j > 8)
				localTextView1.setTextSize(14);
			// 设置字颜色为黑色
			localTextView1.setTextColor(Color.BLACK);

			// 标签为空时隐藏
			localTextView2.setText(localColumnData.getLabel());
			// A recycled row may have been hidden before, so it is set back to visible
			// when a label is present.
			if ((localColumnData.getLabel() == null) || ("".equals(localColumnData.getLabel())))
				localTextView2.setVisibility(View.GONE);
			else
				localTextView2.setVisibility(View.VISIBLE);
			// 填充各数据列
			if (arrayOfPriceChangeFormatter != null)
			{
				int k = 0;
				int n = arrayOfPriceChangeFormatter.length;
				// 依次对单元格赋值、赋长、赋色
				while (k < n)
				{
					// Cell k is found by id 1002+k, so the row view must hold at least as many
					// cells as this row has formatters.
					TextView localTextView3 = (TextView)ViewCache.findCachedView(paramView, k + 1000 + 2);
					PriceChangeFormatter localPriceChangeFormatter1 = arrayOfPriceChangeFormatter[k];
					localTextView3.setText(localPriceChangeFormatter1.getDisplayText());
					localTextView3.setTextSize(16);
					localTextView3.setTextColor(arrayOfPriceChangeFormatter[k].getColor());
					// Size, color and bold are reset on every bind because recycled cells keep
					// whatever fillSubItem or an earlier row set.
					localTextView3.getPaint().setFakeBoldText(false);
					// 子类可对单元格做额外处理
					fillSubItem(localTextView3, localPriceChangeFormatter1, k);
					k++;
				}
			}
			// 子类可对整行做额外处理
			fillRow(paramViewGroup, paramView, localTextView1, localTextView2, localColumnData, paramInt);
			return paramView;
		}
		catch (Exception localException)
		{
		}
		return paramView;
	}

	/**
	 * Hook that runs last in a successful bind; empty here.
	 */
	protected void fillRow(View paramViewGroup, View paramView, TextView paramTextView1, TextView paramTextView2, ColumnData paramColumnData, int paramInt)
	{
	}

	/**
	 * Per-cell hook called with the cell index k after the defaults are applied; empty here.
	 */
	protected void fillSubItem(TextView paramTextView, PriceChangeFormatter paramPriceChangeFormatter, int paramInt)
	{
	}
}
