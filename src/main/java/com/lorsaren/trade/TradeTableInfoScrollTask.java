/*
 * Timer task that animates a scroll of the trade table over five runs, counted by the shared
 * scrollOffset in JTradeTableInfo. scrollMode 1 scrolls horizontally by a part of a column width
 * taken from deltaX, and mode 2 scrolls vertically by deltaY. The run with offset 4 moves the
 * remainder. Once the counter passes 4, the fling is cancelled, the counter and mode are reset and
 * touch is enabled again.
 */
package com.lorsaren.trade;

import com.grid.CellGrid;

import java.util.TimerTask;

final class TradeTableInfoScrollTask extends TimerTask {
    final JTradeTableInfo tableInfo;

    private TradeTableInfoScrollTask(JTradeTableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }

    @Override
    public final void run() {
        CellGrid tradeTable = this.tableInfo.table.getTradeTable();
        // With no table a run does nothing, and the counter does not advance.
        if (tradeTable != null) {
            int cellWidth;
            switch (this.tableInfo.scrollMode) {
                case 1:
                    if (this.tableInfo.scrollLeft) {
                        // For example, a column width of 100 and a deltaX of 130 give 100 - 30 =
                        // 70.
                        int leWidth = this.tableInfo.table.columnWidths[1] - (this.tableInfo.deltaX % this.tableInfo.table.columnWidths[1]);
                        // Offsets 0 to 3 each move a fifth, rounded down, and offset 4 moves the
                        // rest, so the steps add up exactly; for example, 73 gives 14 four times,
                        // then 17.
                        if (this.tableInfo.scrollOffset == 4) {
                            tradeTable.scrollByKey(22, leWidth - ((leWidth / 5) * 4));
                        } else {
                            tradeTable.scrollByKey(22, leWidth / 5);
                        }
                        this.tableInfo.redraw();
                        break;
                    }
                    // The other direction moves by deltaX modulo the column width, split the same
                    // way and negated.
                    cellWidth = this.tableInfo.deltaX % this.tableInfo.table.columnWidths[1];
                    if (this.tableInfo.scrollOffset == 4) {
                        tradeTable.scrollByKey(21, -(cellWidth - ((cellWidth / 5) * 4)));
                    } else {
                        tradeTable.scrollByKey(21, -(cellWidth / 5));
                    }
                    this.tableInfo.redraw();
                    break;
                case 2:
                    if (this.tableInfo.deltaY < 0) {
                        int cell = Math.abs(this.tableInfo.deltaY);
                        if (this.tableInfo.scrollOffset == 4) {
                            tradeTable.scrollByKey(19, cell - ((cell / 5) * 4));
                            // A positive scrollY left after the last step is cleared with
                            // resetScrollY.
                            if (tradeTable.getScrollY() > 0) {
                                tradeTable.resetScrollY();
                            }
                        } else {
                            tradeTable.scrollByKey(19, cell / 5);
                        }
                        this.tableInfo.redraw();
                        break;
                    }
                    cellWidth = Math.abs(this.tableInfo.deltaY);
                    if (this.tableInfo.scrollOffset == 4) {
                        tradeTable.scrollByKey(20, -(cellWidth - ((cellWidth / 5) * 4)));
                        // In this direction it is a negative scrollY that gets cleared after the
                        // last step.
                        if (tradeTable.getScrollY() < 0) {
                            tradeTable.resetScrollY();
                        }
                    } else {
                        tradeTable.scrollByKey(20, -(cellWidth / 5));
                    }
                    this.tableInfo.redraw();
                    break;
                default:
                    break;
            }
            JTradeTableInfo info = this.tableInfo;
            // The counter advances in every mode, including modes no case matches.
            info.scrollOffset++;
            // The counter only exceeds 4 after the offset-4 run, which ends the animation.
            if (this.tableInfo.scrollOffset > 4) {
                this.tableInfo.cancelFling();
                this.tableInfo.scrollOffset = 0;
                this.tableInfo.resetScrollMode();
                this.tableInfo.enableTouch();
            }
        }
    }

    // The byte parameter is unused; it only gives callers a non-private constructor.
    TradeTableInfoScrollTask(JTradeTableInfo tableInfo, byte b) {
        this(tableInfo);
    }
}
