/*
 * Keeps the untriggered and triggered warning tables as lists of ColumnData rows built from string
 * tables, and joins them for the list adapter with untriggered rows first.
 */
package com.lorsaren.market.warning;

import com.lorsaren.taxis.ColumnData;
import com.lorsaren.taxis.PriceChangeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理预警数据
 * 
 */
final class WarningRowStore {
	/**
	 * 已触发的预警记录数据
	 */
	final List historyRows = new ArrayList();
	/**
	 * 未触发的预警记录数据
	 */
	final List activeRows = new ArrayList();

	/**
	 * Column 0 of each row becomes the row title and every later column a cell, so a row of n
	 * strings gives n - 1 cells. Type 1 uses one text color and every other type another. A null
	 * table gives an empty list.
	 */
	private static List buildRows(int type, String[][] data) {
		List result = null;
		if (data != null) {
			int rows = data.length;
			int textColor;
			int focusColor;
			// 未触发的
			if (type == 1) {
				textColor = 0xff000000;
				focusColor = 0xff000000;
			} else {
				textColor = 0xff757575;
				focusColor = 0xff757575;
			}
			result = new ArrayList(rows);
			for (int rowNum = 0; rowNum < rows; rowNum++) {
				String[] str = data[rowNum];
				// 行标题
				ColumnData column = new ColumnData(str[0], "");
				// 一行数据
				PriceChangeFormatter[] cells = new PriceChangeFormatter[data[rowNum].length - 1];
				column.setColor(textColor);
				column.setHighlightColor(focusColor);
				for (int colIndex = 1; colIndex < data[rowNum].length; colIndex++) {
					PriceChangeFormatter formatter = new PriceChangeFormatter();
					formatter.setColor(textColor);
					formatter.setFlag(false);
					formatter.setText(data[rowNum][colIndex]);
					// 成员数量少一个,因为第0个为行标题
					cells[colIndex - 1] = formatter;
				}
				// 设置行数据
				column.setItems(cells);
				result.add(column);
			}
		} else {
			result = new ArrayList(0);
		}
		return result;
	}

	/**
	 * 获取全部记录
	 * 
	 * @return
	 */
	public final List getAllRows() {
		// Builds a new list on each call, so rows set later do not change a list already handed to
		// the adapter.
		List allRows = new ArrayList((activeRows).size()
				+ (historyRows).size());
		allRows.addAll(activeRows);
		allRows.addAll(historyRows);
		return allRows;
	}

	/**
	 * 更新或设置历史数据
	 * 
	 * @param historyData
	 */
	public final void setHistoryRows(String[][] historyData) {
		// Replaces the whole table; a null argument just empties it.
		historyRows.clear();
		historyRows.addAll(buildRows(2, historyData));
	}

	/**
	 * 更新或设置未触发的预警数据
	 * 
	 * @param activeDatas
	 */
	public final void setActiveRows(String[][] activeDatas) {
		activeRows.clear();
		activeRows.addAll(buildRows(1, activeDatas));
	}
}
