/*
 * List adapter for the warning list that reuses MarketListAdapter row filling but sets its own row
 * backgrounds and shows a dash for empty or unusable values. fillRow colours the name and code
 * texts and picks each row's background, and fillSubItem formats each cell's text.
 */
package com.lorsaren.market.warning;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;
import com.lorsaren.market.MarketListAdapter;
import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.ItemTag;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.PriceChangeFormatter;
import com.lorsaren.taxis.TaxisTableView;

import java.util.List;

final class WarningListAdapter extends MarketListAdapter
{
	/** 行情提醒列表。 */
	private MyWarningList	warningList	= null;

	public WarningListAdapter( MyWarningList warnList, Context context, MarketListView view,
			TaxisTableView sender, List i_DataList )
	{
		super( context, view, sender, i_DataList );
		// Supplies the backgrounds of rows other than the column offset row; it is set only here.
		this.warningList = warnList;
	}

	/*
	 * 设置行情提醒列表行皮肤
	 * 
	 * @see com.lorsaren.market.MarketListAdapter#fillRow(android.view.View,
	 * android.view.View, android.widget.TextView, android.widget.TextView,
	 * com.lorsaren.taxis.ColumnData, int)
	 */
	@Override
	protected final void fillRow( View convertView, View rootView, TextView item_name,
			TextView item_code, ColumnData thisColumnData, int position )
	{
		item_name.setTextColor( thisColumnData.getColor() );
		item_code.setTextColor( thisColumnData.getHighlightColor() );
		// Only the row whose position equals the list view's column offset gets the normal
		// background and a position tag; every other row is styled by warningList.
		if ( this.listView.getColumnOffset() != position )
		{
			this.warningList.setRowBackground( rootView, position );
		}
		else
		{
			// 设置底色偏暗的色块--rootView
			rootView.setBackgroundDrawable( this.listView.getNormalBackground() );
			if ( convertView != null )
			{
				// An existing tag is kept, so a recycled view keeps the root view and position it
				// was first tagged with.
				if ( convertView.getTag() == null )
				{
					// 存储当前位置
					ItemTag tag = new ItemTag();
					tag.view = rootView;
					tag.position = position;
					convertView.setTag( tag );
				}
			}
		}
	}

	// ～～～～～～～～～～～～覆写的方法～～～～～～～～～～～～～～～～
	/**
	 * 覆写此方法，获取数据后进行判断，空值或第2至5列的非正值显示为“-”
	 * 
	 * @param view_value
	 *            文本显示对象
	 * @param thisValue
	 *            文本值
	 * @param columnID
	 *            文本所对应的列ID
	 */
	@Override
	protected final void fillSubItem( TextView view_value, PriceChangeFormatter thisValue,
			int columnID )
	{
		String result = thisValue.getDisplayText();
		if ( CommonUtils.isBlank( result ) )
		{
			result = "-";
		}
		else
		{
			try
			{
				// Only columns 2 to 5 inclusive are parsed. In column 3, "0" or "-1.5" becomes
				// "-", "12.5" stays, and unparsable text also becomes "-". Other columns show any
				// non-blank text unchanged.
				if ( columnID >= 2 && columnID <= 5 )
				{
					if ( Float.parseFloat( result ) <= 0 )
					{
						result = "-";
					}
				}
			}
			catch ( Exception e )
			{
				result = "-";
			}
		}
		view_value.setText( result );
	}// fillSubItem()

}
