/*
 * Draws a trade detail table. The newest quote records from a StreamDecoder are written, newest
 * first, into the rows of a CellGrid below a header row, and then the grid is drawn. The grid is
 * built in onSizeAvailable from the view size, and onDraw rebuilds it whenever the source's mode
 * changes: mode 1 gives five columns and any other mode gives three. A row whose time label
 * differs from the row above is styled grey and bold across its cells.
 */
package com.lorsaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import app.log.Log2;
import app.util.CommonUtils;
import com.grid.CellGrid;
import com.auth.login.StreamDecoder;
import com.game.net.records.Quote;
import com.belriren.ErrorLogUtil;
import com.brilaria.config.DateTime;

/**
 * 成交明细组件。
 * 
 */
public class DealDetailView extends AbstractView implements RowCountProvider {
	/**
	 * Null until the first size change; createTable replaces it and clearTable empties its cells.
	 */
	private CellGrid table;

	/** 表格行数（包含标题行） */
	private int rowCount = 18;
	/**
	 * 表格数据类型，用于判断在使用当前表格实例时，是否需要重新初始化表格。
	 */
	private int tableType = 1;

	/**
	 * 数据源。
	 */
	private StreamDecoder dataSource = null;

	public DealDetailView(Context context) {
		super(context);
	}

	public DealDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DealDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 创建表格。
	 * 
	 * @param width
	 * @param height
	 * @return
	 */
	private boolean createTable(int width, int height) {
		// Each column gets the view width divided by the column count, with the remainder dropped
		// (500 over 5 gives 100). Row height is the font height plus the label offset; with height
		// 480 and font height 20 that is 45, which gives 480/45 + 1 = 11 rows, the header
		// included.
		Log2.debugLogger.debugWithTag("成交明细", "createGridCavasTable(" + width
				+ "," + height + ",true)");

		this.clearTable();

		// Storing the mode here lets onDraw notice a later mode change and rebuild the grid.
		tableType = getTableType();
		String[] titles;
		int[] columns;
		if (getTableType() == 1) {
			titles = new String[] { "时间", "价格", "现手", "仓差", "性质" };
			int colWidth = width / titles.length;
			columns = new int[] { colWidth, colWidth, colWidth, colWidth,
					colWidth };
		} else {
			titles = new String[] { "时间", "价格", "现手" };
			int colWidth = width / titles.length;
			columns = new int[] { colWidth, colWidth, colWidth };
		}

		int cols = titles.length;
		int rowHeight = this.getFontHeight() + this.getLabelOffset();
		this.rowCount = (height / rowHeight) + 1;

		table = new CellGrid(this.rowCount, cols, columns, rowHeight,
				columns[0], rowHeight, width + 0, height, width, height, 0,
				this.getFontHeight(), titles.length);
		table.striped = false;

		for (int col = 0; col < cols; col++) {
			table.cells[0][col].style.setText(titles[col]);
			table.cells[0][col].style.setTextColor(Color.CYAN);
		}
		// The time column header ends up blank; the cyan colour set in the loop above stays.
		table.cells[0][0].style.setText("");
		return true;
	}

	/***
	 * 清理当前实例，标记为回收
	 */
	private void clearTable() {
		// Cells are nulled row by row before the grid reference is dropped; a null grid or a null
		// cell array is skipped.
		CellGrid table2 = table;
		if (table2 != null) {
			if (table2.cells != null) {
				int rs = table2.cells.length;
				for (int row = 0; row < rs; row++) {
					if (table2.cells[row] != null) {
						int cs = table2.cells[row].length;
						for (int col = 0; col < cs; col++) {
							table2.cells[row][col] = null;
						}
					}
				}
			}
			table = null;
		}
	}

	/**
	 * 获取当前表格类型。
	 * 
	 * @return 1：显示当前所有字段数据；其他：仅显示时间、价格及现手。
	 */
	private int getTableType() {
		// 通过这个参数，确定当前table的类型
		return dataSource != null ? dataSource.getMode() : 1;
	}

	@Override
	public final int getRowCount() {
		return rowCount;
	}

	@Override
	protected final void onSizeAvailable(int w, int h) {
		super.onSizeAvailable(w, h);
		this.createTable(w, h);
	}

	/**
	 * 绑定数据源。
	 * 
	 * @param dataSource
	 *            StreamDecoder
	 */
	public final void setDataSource(StreamDecoder dataSource) {
		// A null source is ignored and any earlier one is kept; a non-null source gets this view
		// through setPager before it is stored.
		if (dataSource != null) {
			dataSource.setPager(this);
			this.dataSource = dataSource;
		}
	}

	@Override
	public final void refresh() {
		this.redraw();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = this.paint;

		// tableType still holds the mode used by the last createTable, so a different current mode
		// forces a rebuild at the stored width and height.
		if (tableType != getTableType()) {
			// 表格类型发生变化，重新创建新的表格
			this.createTable(width, height);
		}

		try {
			Quote items[] = this.dataSource != null ? this.dataSource.getItems() : null;
			if (items != null && dataSource != null && items.length > 0) {
				// 从dataSource数据中获取相应的数据
				int cntAll = items.length; // 行情总数
				int cnt;

				DateTime dt = new DateTime();
				byte digits = this.dataSource.getState().depthBook.digits;
				cnt = this.dataSource.getCount();
				String lastIDLabel = "";
				boolean bold = false;
				int cellCount = 0;
				if (cnt > 0) {
					cellCount = getTableType() == 1 ? 5 : 3;
					// The start index reaches rowCount + 1 records back from the end, clamped at
					// 0: with 30 records and rowCount 18 it is 11, so the loop walks from 29 down
					// to 11. Data fills rows 1 onward, and row 0 stays the header.
					int ibegin = cntAll - rowCount - 1;
					if (ibegin <= 0) {
						ibegin = 0;
					}
					int iend = cntAll - 1;

					Quote item;
					cnt = 0;
					// 从最新一条数据开始倒序展示
					for (int i = iend; i >= ibegin; i--) {
						if (i >= 0) {
							item = new Quote();
							item.copyFrom(items[i]);
							cnt++;

							long preItemTimestamp = 0;
							// The baseline is the volume of the previous, older record, or the
							// record's own volume at index 0. It feeds both the volume difference
							// column and the classification column.
							if (cntAll > i && cntAll > 0) {
								preItemTimestamp = i == 0 ? items[0].volume
										: items[i - 1].volume;
							}

							if (cnt < table.getRowCount()) {
								// 画出多空
								int k;
								for (k = 0; k < cellCount; k++) {

									switch (k) {
									case 0:
										// 时间
										dt.setFromPacked(item.id);
										// The hour is shifted by eight and wrapped into 0–23, e.g.
										// hour 20 gives (20 + 8 + 24) % 24 = 4, shown as " 04:mm".
										String spaceStr = " "
												+ CommonUtils
														.padTwoDigits((dt.hour + 8 + 24) % 24)
												+ ":"
												+ CommonUtils
														.padTwoDigits(dt.minute);

										table.cells[cnt][k].style.setText("");
										table.cells[cnt][k].style
												.setText(spaceStr);

										// A label that differs from the previous row's turns bold
										// on for this cell and the cells after it in the row; the
										// first data row never starts bold.
										if (!lastIDLabel.equals(spaceStr)
												&& cnt != 1) {
											bold = true;
											table.cells[cnt][k].style
													.setTextColor(0xFF7C7C7C);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL_AND_STROKE);
											table.cells[cnt][k].style
													.setBold(true);
										} else {
											bold = false;
											table.cells[cnt][k].style
													.setTextColor(Color.BLACK);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL);
											table.cells[cnt][k].style
													.setBold(false);
										}
										lastIDLabel = spaceStr;
										break;
									case 1:
										// 价格
										String strLast = CommonUtils
												.formatSignedDelta(item.price,
														this.dataSource
																.getRatio(),
														digits);

										table.cells[cnt][k].style
												.setText(strLast);

										if (bold) {
											table.cells[cnt][k].style
													.setTextColor(0xFF7C7C7C);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL_AND_STROKE);
											table.cells[cnt][k].style
													.setBold(true);
										} else {
											table.cells[cnt][k].style
													.setTextColor(Color.BLACK);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL);
											table.cells[cnt][k].style
													.setBold(false);
										}
										break;

									case 2:
										// 现手
										String signLF = " ";
										// flag 2 adds a "+" prefix, flag 1 adds "-", and any other
										// flag adds a space; a formatted value of "0" is shown as
										// "-".
										if (item.flag == 2) {
											signLF = "+";
										} else if (item.flag == 1) {
											signLF = "-";
										}

										String strLSH = CommonUtils.formatLargeNumber(
												item.timestamp, 0, true,
												this.dataSource.getLevel());
										if (strLSH.equals("0")) {
											strLSH = "-";
										}
										strLast = signLF + strLSH;

										table.cells[cnt][k].style
												.setText(strLast);

										if (bold) {
											table.cells[cnt][k].style
													.setTextColor(0xFF7C7C7C);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL_AND_STROKE);
											table.cells[cnt][k].style
													.setBold(true);
										} else {
											table.cells[cnt][k].style
													.setTextColor(Color.BLACK);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL);
											table.cells[cnt][k].style
													.setBold(false);
										}
										break;
									case 3:
										// 仓差

										String pos = " ";
										// At index 0 the baseline volume itself is shown instead
										// of a difference; a zero volume always shows " 0".
										if (i == 0) {
											pos += String
													.valueOf(preItemTimestamp);
										} else {
											pos += String.valueOf(item.volume
													- preItemTimestamp);
										}

										if (item.volume == 0) {
											pos = " 0";
										}

										table.cells[cnt][k].style
												.setTextColor(Color.YELLOW);
										table.cells[cnt][k].style.setText(pos);
										if (bold) {
											table.cells[cnt][k].style
													.setTextColor(0xFF7C7C7C);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL_AND_STROKE);
											table.cells[cnt][k].style
													.setBold(true);
										} else {
											table.cells[cnt][k].style
													.setTextColor(Color.BLACK);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL);
											table.cells[cnt][k].style
													.setBold(false);
										}
										break;
									case 4:
										// 性质
										String dcl = "-";
										long lsh = item.timestamp;
										// chg is the volume change from the previous record and
										// lsh is item.timestamp. A zero change gives 空换 or 多换 by
										// flag. lsh equal to chg gives 双开, and lsh equal to -chg
										// gives 双平. Otherwise, when chg is below lsh, a positive
										// chg gives 空开/多开 and a negative chg gives 多平/空平 by flag;
										// e.g. lsh 10, chg 4, flag 2 gives "+多开". Any other case
										// keeps "-".
										long chg = item.volume
												- preItemTimestamp;
										if (chg == 0) {
											// 本笔与上笔的仓差等于0，不能单边计算持仓(数量不同，性质不同)
											if (item.flag == 1) {
												dcl = "空换";
											} else if (item.flag == 2) {
												dcl = "多换";
											}
										} else if (lsh == chg) {
											// 现手等于持仓变化，则被为真正的双开
											dcl = "双开";
										} else if (lsh == -chg) {
											// 现手等于持仓变化的相反数，则被为真正的双平
											dcl = "双平";
										} else if (chg < lsh) {
											if (chg > 0) {
												if (item.flag == 1) {
													dcl = "空开";
												} else if (item.flag == 2) {
													dcl = "多开";
												}
											} else if (chg < 0) {
												if (item.flag == 1) {
													dcl = "多平";
												} else if (item.flag == 2) {
													dcl = "空平";
												}
											}
										}

										if (item.flag == 1) {
											signLF = "-";
										} else if (item.flag == 2) {
											signLF = "+";
										} else {
											signLF = " ";
										}

										dcl = signLF + dcl;
										table.cells[cnt][k].style.setText(dcl);

										if (bold) {
											table.cells[cnt][k].style
													.setTextColor(0xFF7C7C7C);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL_AND_STROKE);
											table.cells[cnt][k].style
													.setBold(true);
										} else {
											table.cells[cnt][k].style
													.setTextColor(Color.BLACK);
											table.cells[cnt][k].style
													.setBorderStyle(Paint.Style.FILL);
											table.cells[cnt][k].style
													.setBold(false);
										}

										break;

									}
								}
							} else {
								// Reached when more records remain than the grid has rows;
								// breaking stops the loop before it indexes past the last row of
								// cells.
								Log.i("成交明细",
										"成交明细数据量大于表格行数(包含标题行)，当前位置：" + cnt
												+ "，表格行数："
												+ table.getRowCount());
								// 退出循环，避免下面出现array index out of bound的错误
								break;
							}

						}
					} // end for
				}
			}
		} catch (Exception e) {
			// Errors while filling cells are logged, and the grid is still drawn with whatever was
			// written.
			Log.e("成交明细", "成交明细处理数据异常：" + e.toString(), e);
		}

		try {
			// Exceptions from drawing, a grid not yet built included, are logged instead of
			// leaving onDraw.
			table.drawGrid(canvas, paint);
		} catch (Exception e) {
			ErrorLogUtil
					.logError(
							"XXXXXXXXXX :自定义错误处理,异常处理逻辑@@@@@@ ",
							e);
		}
	}
}
