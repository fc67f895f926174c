/*
 * Holds a rows-by-columns array of Cell objects laid out from fixed column widths and one row
 * height, and renders them through an offscreen RGB_565 bitmap. The constructor stores the
 * geometry and calls initialize, which sizes the bitmap and then has layoutCells create every
 * cell. scrollByKey only changes scrollX and scrollY. drawGrid and drawHeader read those offsets,
 * redraw the cells into the bitmap, and copy it to the screen canvas. Row 0 is the header, and the
 * first frozenColumnCount columns are drawn with no horizontal offset. release recycles every cell
 * and clears the references.
 */
package com.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brilaria.config.FloatRect;
import com.lorsaren.codequery.QueryConfig;

import java.lang.reflect.Array;

/**
 * 单元格网格引擎 - 管理表格的单元格阵列和滚动渲染
 * <p>
 * 核心职责：
 * <ul>
 *   <li>管理 rowCount × columnCount 的 Cell 二维数组</li>
 *   <li>通过离屏缓冲 Bitmap 实现双缓冲滚动渲染</li>
 *   <li>支持冻结窗格（冻结列与表头行）</li>
 *   <li>分割视图模式——冻结区固定、内容区可独立滚动</li>
 * </ul>
 *
 * @see CellStyle 样式类
 * @see Cell 单元格类
 */
public final class CellGrid {

    /**
     * Indexed cells[row][col]. Row 0 holds the header cells.
     */
    public Cell[][] cells;

    /**
     * When true, drawGrid and drawHeader fill with stripeColor or headerColor and pass striping to
     * each cell, which then alternates its row background.
     */
    public boolean striped = false;

    // ── 离屏缓冲 ────────────────────────────────────────
    /** 单元格矩形复用区域 */
    private FloatRect cellRect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);

    /** 离屏缓冲位图（双缓冲绘制目标） */
    private Bitmap buffer = null;

    /** 缓冲画布 */
    private Canvas bufferCanvas = null;

    /** 画笔（当前绘制用画笔） */
    private Paint paint = null;

    private int rowOffset = 0;

    private int columnOffset = 0;

    private int cachedRow = 0;

    private int cachedColumn = 0;

    /** 当前首个可见列索引（水平滚动时动态计算） */
    private int firstVisibleColumn;

    /** 水平滚动偏移量 */
    private int scrollX;

    /** 垂直滚动偏移量 */
    private int scrollY;

    /**
     * Sum of all column widths and rowCount × cellHeight; scrollByKey bounds scrolling with them.
     */
    private int totalWidth;
    private int totalHeight;

    // ── 配置参数 ──────────────────────────────────────────
    /** 单元格默认高度（像素） */
    private int defaultCellHeight = 30;
    /** 总行数 */
    private int rowCount = 20;
    /** 总列数 */
    private int columnCount = 10;
    /** 单元格高度（可调整） */
    private int cellHeight = 20;

    /** 冻结区域宽度 */
    private int frozenLeft = 0;
    /** 冻结区域高度 */
    private int frozenTop = 20;
    /** 分割线间距 */
    private int splitGap = 5;

    /** 启用分割视图模式 */
    private boolean splitView = true;
    /** 单元格可见区域宽度 */
    private int viewRight;
    /** 单元格可见区域顶部位置 */
    private int scrollBase = 0;
    /** 可见区域底部 */
    private int viewBottom;
    /** 各列宽度数组（像素） */
    private int[] columnWidths = null;

    private boolean headerEnabled = false;
    /** 冻结区域左边界 */
    private int viewLeft;
    /** 是否有底部分割线 */
    private boolean hasBottomSplit = false;
    /** 是否有右侧分割线 */
    private boolean hasRightSplit = false;
    /** 可见列数（缓冲区宽度依据） */
    private int visibleColumns = 0;
    /** 缓冲区高度 */
    private int bufferHeight;
    /** 缓冲区实际宽度（根据可见列计算） */
    private int bufferWidth;
    private boolean ready = true;

    // ── 颜色配置 ──────────────────────────────────────────
    /** 强调色 */
    private int accentColor = 0xFF393939;
    /** 阴影色 */
    private int shadowColor = 0xFF515151;
    /** 背景色 */
    private int backgroundColor = 0xFF000000;
    /** 标题行背景色 */
    private int headerColor = 0xFF000000;
    /** 斑纹行背景色 */
    private int stripeColor = 0xFFFFFFFF;
    /** 冻结列数 */
    private int frozenColumnCount = 1;
    /** 单元格文字大小 */
    private int lineHeight = QueryConfig.textSize;

    /**
     * 构造网格引擎
     *
     * @param rows       总行数
     * @param cols       总列数
     * @param widths     各列宽度
     * @param height     单元格高度
     * @param frozenLeft 冻结区域宽度
     * @param frozenTop  冻结区高度
     * @param viewRight  可视区宽度
     * @param viewBottom 可视区底部
     * @param viewLeft   冻结区左边界
     * @param bufHeight  缓冲区高度
     * @param gap        分割线间距
     * @param textSize   文字大小
     * @param visibleCol 可见列数
     */
    public CellGrid(int rows, int cols, int[] widths, int height,
                    int frozenLeft, int frozenTop, int viewRight,
                    int viewBottom, int viewLeft, int bufHeight,
                    int gap, int textSize, int visibleCol) {
        // 初始化参数
        this.rowCount = rows;
        // The widths array is kept by reference, so later changes to the caller's array affect
        // drawGrid's column lookups.
        this.columnCount = cols;
        this.columnWidths = widths;
        this.cellHeight = height;
        this.frozenLeft = frozenLeft;
        this.frozenTop = frozenTop;
        this.viewRight = viewRight;
        this.viewBottom = viewBottom;
        this.viewLeft = viewLeft;
        this.bufferHeight = bufHeight;
        this.splitGap = gap;
        this.lineHeight = textSize;

        // Split view is on and both split flags are off after construction, and nothing in this
        // class changes them later, so initialize subtracts no gap.
        this.splitView = true;
        this.hasBottomSplit = false;
        this.hasRightSplit = false;
        this.scrollBase = 0;
        this.visibleColumns = visibleCol;
        this.scrollY = 0;
        this.defaultCellHeight = height;

        // Must run last, because it reads every field set above.
        initialize();
    }

    /**
     * Derives the totals and buffer size from the constructor fields, allocates the bitmap, and
     * then builds every cell.
     */
    private void initialize() {
        // 初始化二维单元格数组
        if (hasRightSplit) {
            // Reserves the split gap from the view size. With the flags the constructor sets, this
            // step is skipped.
            viewRight -= splitGap;
        }
        if (hasBottomSplit) {
            viewBottom -= splitGap;
        }

        // Array.newInstance with {rows, cols} builds a rectangular Cell[rows][cols] whose slots
        // stay null until layoutCells fills them.
        int[] dims = new int[2];
        dims[0] = rowCount;
        dims[1] = columnCount;

        // 创建二维数组
        cells = (Cell[][]) Array.newInstance(Cell.class, dims);

        // 计算总宽度和高度
        int col = 0;
        // totalWidth sums every entry of columnWidths. Example: widths {80,60,60} give 200, and 20
        // rows of 30 px give totalHeight 600.
        for (int i = 0; i < columnWidths.length; i++) {
            col += columnWidths[i];
        }
        totalWidth = col;
        totalHeight = rowCount * cellHeight;

        // 计算缓冲区宽度
        for (int i = 0; i < visibleColumns; i++) {
            // bufferWidth starts from its default of 0 and adds the first visibleColumns widths,
            // so the array needs at least that many entries.
            bufferWidth += columnWidths[i];
        }

        // 再加上第二列的宽度
        if (columnWidths.length > 1) {
            // Column 1's width is added once more. Example: widths {80,60,60} with visibleColumns
            // 2 give 80 + 60 + 60 = 200.
            bufferWidth += columnWidths[1];
        }

        // 创建离屏缓冲位图
        if (buffer == null) {
            // A failure is only printed, which leaves bufferCanvas null. Bitmap.createBitmap
            // throws, for example, when bufferWidth is 0.
            try {
                buffer = Bitmap.createBitmap(bufferWidth, bufferHeight,
                        Bitmap.Config.RGB_565);
                bufferCanvas = new Canvas(buffer);
            } catch (Exception e) {
                System.out.println("缓冲画布出错");
            }
        }

        // 布局所有单元格
        layoutCells();
    }

    /**
     * 布局所有单元格
     */
    private void layoutCells() {
        int row, col;
        int xPos;

        // Each row spans cellHeight*row to cellHeight*(row+1); with cellHeight 30, row 2 covers 60
        // to 90.
        for (row = 0; row < rowCount; row++) {
            // 计算单元格顶部位置
            cellRect.top = cellHeight * row;

            // 计算单元格底部位置
            cellRect.bottom = cellHeight * (row + 1);

            // 首行高度的特殊处理
            if (row == 0) {
                int lastRowHeight = viewBottom - (rowCount - 1) * cellHeight;
                if (lastRowHeight > cellHeight && lastRowHeight < cellHeight * 2) {
                    cellRect.bottom = cellHeight;
                }
            }

            // x restarts at 0 on each row, so a column's left edge is the sum of the widths before
            // it. Example: widths {80,60,60} give 0–80, 80–140 and 140–200.
            xPos = 0;

            for (col = 0; col < columnCount; col++) {
                // 左右边界设置
                cellRect.left = xPos;
                xPos += columnWidths[col];
                cellRect.right = xPos;

                cellRect.set(cellRect.left, cellRect.top, cellRect.right,
                        cellRect.bottom);

                // 创建单元格实例
                cells[row][col] = new Cell(cellRect, paint);
                // Cell copies cellRect's coordinates, so the one cellRect can be reused for every
                // cell. paint is still null during construction and is replaced by drawCell on
                // every draw.
                cells[row][col].setTextSize(lineHeight);
            }
        }
    }

    /**
     * 获取行数
     *
     * @return 行数
     */
    public final int getRowCount() {
        return rowCount;
    }

    /**
     * 键盘滚动方法
     *
     * @param keyCode 按键代码(19=上, 20=下, 21=左, 22=右)
     * @param delta   滚动方向(正数或负数)
     */
    public final void scrollByKey(int keyCode, float delta) {
        // delta is added and then truncated toward zero by the int cast; for example, 5 + (-2.7) =
        // 2.3 becomes 2.
        switch (keyCode) {
            case 19: // 上键
                // In split view, vertical scrolling is not bounded. Single view clamps scrollY at
                // scrollBase - totalHeight + viewBottom; for example, totalHeight 600, viewBottom
                // 400 and scrollBase 0 give a floor of -200.
                if (splitView) {
                    scrollY = (int) (scrollY + delta);
                } else {
                    scrollY = (int) (scrollY + delta);
                    if (scrollY <= scrollBase - totalHeight + viewBottom) {
                        scrollY = scrollBase - totalHeight + viewBottom;
                    }
                }
                break;

            case 20: // 下键
                // Outside split view, scrolling down caps scrollY at scrollBase.
                if (splitView) {
                    scrollY = (int) (scrollY + delta);
                } else {
                    scrollY = (int) (scrollY + delta);
                    if (scrollY >= scrollBase) {
                        scrollY = scrollBase;
                    }
                }
                break;

            case 21: // 左键
                // Left movement applies only while scrollX is positive, and the result is clamped
                // at 0.
                if (scrollX > 0) {
                    if (scrollX > 0) {
                        scrollX = (int) (scrollX + delta);
                    }
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                }
                break;

            case 22: // 右键
                // Right movement applies only while scrollX is above -(totalWidth - viewRight);
                // for example, totalWidth 200 and viewRight 120 give -80.
                if (scrollX > -(totalWidth - viewRight)) {
                    if (scrollX > -(totalWidth - viewRight)) {
                        scrollX = (int) (scrollX + delta);
                    }
                    if (scrollX > totalWidth - viewRight) {
                        scrollX = totalWidth - viewRight;
                    }
                }
                break;
        }
    }

    /**
     * 绘制网格
     *
     * @param canvas    绘图画布
     * @param style 画笔
     */
    public final void drawGrid(Canvas canvas, Paint style) {
        paint = style;

        int row, col;
        boolean isOddRow;

        // 填充背景
        if (striped) {
            // The whole buffer is cleared first with the stripe or background color, so any area
            // not covered by a cell shows that color.
            style.setColor(stripeColor);
        } else {
            style.setColor(backgroundColor);
        }

        bufferCanvas.drawRect(0, 0, bufferWidth, bufferHeight, style);

        // 计算首个可见列索引
        if (columnWidths.length > 1) {
            // The first visible scrolling column is derived from column 1's width alone. Example:
            // scrollX -130 with width 60 gives 2.
            firstVisibleColumn = Math.abs(scrollX) / columnWidths[1];
        }

        // isOddRow stays true for every row unless striping is on.
        isOddRow = true;

        // Body rows start at 1 because row 0 is the header, which is drawn later on top.
        for (row = 1; row < rowCount; row++) {
            if (striped) {
                isOddRow = row % 2 != 0;
            }

            // 绘制可见列的单元格
            for (col = firstVisibleColumn + 1; col < firstVisibleColumn
                    + visibleColumns + 1; col++) {
                // Draws columns firstVisibleColumn+1 through firstVisibleColumn+visibleColumns and
                // skips indexes past the last column. Example: a first column of 2 with 3 visible
                // draws columns 3, 4 and 5.
                if (col < columnCount) {
                    cells[row][col].drawCell(bufferCanvas, scrollX,
                            scrollY, scrollBase, splitView, style, false, striped, isOddRow);
                }
            }
        }

        // 绘制冻结列
        for (row = 1; row < rowCount; row++) {
            if (striped) {
                isOddRow = row % 2 != 0;
            }
            for (col = 0; col < frozenColumnCount; col++) {
                // Frozen columns are drawn after the scrolling ones with horizontal offset 0, so
                // they cover any scrolled cell that slides under them.
                cells[row][col].drawCell(bufferCanvas, 0, scrollY,
                        scrollBase, splitView, style, false, striped, isOddRow);
            }
        }

        // 绘制表头
        for (col = 1; col < columnCount; col++) {
            // The header passes 0 for both vertical offsets, so it never moves vertically but
            // still follows scrollX.
            cells[0][col].drawCell(bufferCanvas, scrollX, 0, 0,
                    splitView, style, true, striped, false);
        }

        // 绘制冻结的表头
        for (col = 0; col < frozenColumnCount; col++) {
            // Frozen header cells are drawn last, on top of everything else in the buffer.
            cells[0][col].drawCell(bufferCanvas, 0, 0, 0,
                    splitView, style, true, striped, false);
        }

        // 输出到屏幕
        if (splitView) {
            // 分割视图模式
            canvas.save();
            // In split view, an area the size of the buffer is first cleared with backgroundColor,
            // and then the whole buffer is drawn at y = scrollBase.
            style.setColor(backgroundColor);
            canvas.drawRect(0, 0, bufferWidth, bufferHeight, style);
            canvas.drawBitmap(buffer, 0, scrollBase, style);

            // 第一个分割区域 (左上)
            canvas.clipRect(0, scrollBase, frozenLeft, scrollBase
                    + frozenTop);

            // 绘制第二个分割区域 (左下)
            canvas.clipRect(0, frozenTop + scrollBase, frozenLeft,
                    scrollBase + viewBottom);

            canvas.drawBitmap(buffer, 0, scrollY, style);

            // 绘制右下区域
            canvas.clipRect(frozenLeft, frozenTop + scrollBase,
                    viewRight, scrollBase + viewBottom);
            canvas.drawBitmap(buffer, 0, scrollY, style);

            // 绘制右上区域
            canvas.clipRect(frozenLeft, scrollBase, viewRight, scrollBase
                    + frozenTop);
            canvas.drawBitmap(buffer, 0, scrollBase, style);

            // restore drops the clips, so later drawing on the screen canvas is not affected by
            // them.
            canvas.restore();
        } else {
            // 单视图模式
            canvas.save();
            // Single view draws the buffer once at y = scrollY.
            canvas.drawBitmap(buffer, 0, scrollY, style);
            canvas.clipRect(0, scrollBase, viewRight, scrollBase + viewBottom);
            canvas.restore();
        }
    }

    /**
     * 获取列数
     *
     * @return 列数
     */
    public final int getColumnCount() {
        return columnCount;
    }

    /**
     * 绘制表头
     *
     * @param canvas    绘图画布
     * @param style 画笔
     */
    public final void drawHeader(Canvas canvas, Paint style) {
        paint = style;

        int col;

        // 填充背景
        if (striped) {
            style.setColor(headerColor);
        } else {
            style.setColor(0);
        }

        bufferCanvas.drawRect(0, 0, bufferWidth, totalHeight, style);

        // 绘制表头单元格
        for (col = 0; col < columnCount; col++) {
            // Every header cell is drawn here with no horizontal offset, unlike in drawGrid.
            // Passing 0 and scrollBase recomputes rect only when scrollBase is 0 or split view is
            // on.
            cells[0][col].drawCell(bufferCanvas, 0, 0, scrollBase,
                    splitView, style, true, striped, false);
        }

        // 绘制冻结表头
        for (col = 0; col < frozenColumnCount; col++) {
            // Frozen header cells are drawn a second time so that they end up on top.
            cells[0][col].drawCell(bufferCanvas, 0, 0, scrollBase,
                    splitView, style, true, striped, false);
        }

        // 输出到屏幕
        canvas.drawBitmap(buffer, 0, scrollBase, style);

        // After the full buffer is drawn at scrollBase, the header strip right of the frozen area
        // is drawn again inside a clip, which is restored afterwards.
        canvas.save();
        canvas.clipRect(frozenLeft, scrollBase, viewRight, scrollBase
                + frozenTop);
        canvas.drawBitmap(buffer, 0, scrollBase, style);
        canvas.restore();
    }

    /**
     * 获取首个可见列索引
     *
     * @return 首个可见列索引
     */
    public final int getFirstVisibleColumn() {
        // Updated only by drawGrid, so it reflects scrollX at the last draw, not the latest key
        // scroll.
        return firstVisibleColumn;
    }

    /**
     * 获取水平滚动偏移量
     *
     * @return 水平滚动偏移量
     */
    public final int getScrollX() {
        return scrollX;
    }

    /**
     * 获取垂直滚动偏移量
     *
     * @return 垂直滚动偏移量
     */
    public final int getScrollY() {
        return scrollY;
    }

    /**
     * 重置垂直滚动偏移量
     */
    public final void resetScrollY() {
        // Only the vertical position resets; scrollX is kept.
        scrollY = 0;
    }

    /**
     * 释放资源
     */
    public final void release() {
        paint = null;
        buffer = null;
        cellRect = null;

        // Each cell is recycled, which stops its blink timer, and then its slot is cleared.
        if (cells != null) {
            int row = cells.length;
            int col;

            for (int i = 0; i < row; i++) {
                if (cells[i] != null) {
                    col = cells[i].length;
                    for (int j = 0; j < col; j++) {
                        cells[i][j].recycle();
                        cells[i][j] = null;
                    }
                }
            }
        }
    }
}
