/*
 * Shows condition orders as a paged grid under a fixed header row, and lets the user tap to select
 * a row or drag to scroll and change page. setData copies the rows, initTable sizes the grid from
 * the view's size and font height, and fillPage copies one page of rows into the grid rows below
 * the header. On press, touch handling starts a repeating timer task. On release it changes page
 * and starts a second task on the same timer, or it selects the tapped row. The static helpers
 * take the view as a parameter and change the same touch and scroll fields. redraw posts its work
 * through a Handler instead of drawing directly.
 */
package com.lorsaren.fasttrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.grid.CellGrid;
import com.lorsaren.view.AbstractView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Timer;

public class ConditionOrderView extends AbstractView {
    private String[] headers = {"合约", "条件", "下单", "状态", "委托状态", "有效期"};
    /**
     * Copied order rows, each exactly headers.length wide; null when no data has been set or the
     * last list was empty.
     */
    private String[][] rows = null;
    /**
     * Pixel width of each column; column 0 also absorbs the rounding remainder left by the integer
     * division in initTable.
     */
    public int[] columnWidths;
    CellGrid table;
    boolean touchEnabled = true;
    int downX;
    int downY;
    int moveX;
    int moveY;
    int curX;
    int curY;
    int lastX;
    int lastY;
    boolean moved = false;
    private boolean swiping = false;
    /**
     * 0 means no direction yet, 1 horizontal and 2 vertical; scrollStep sets it once and only
     * resetScrollDirection clears it.
     */
    int scrollDirection = 0;
    boolean swipedLeft = false;
    int offsetX = 0;
    int offsetY = 0;
    public int rowHeight = 25;
    public int rowsPerPage = 0;
    /**
     * Grid row index of the highlighted row; starts at 1 because grid row 0 is the header.
     */
    public int selectedRow = 1;
    /**
     * Zero-based page number; each page shows rowsPerPage - 1 data rows.
     */
    public int pageIndex = 0;
    int pageHint = 0;
    private boolean locked = false;
    /**
     * One timer shared by the press task and the release task, so starting either one first
     * cancels whatever is running.
     */
    private Timer timer;
    private ConditionOrderViewScrollTask flingTask;
    private ConditionOrderViewUpdateTask scrollTask;
    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the view,
     * so posted redraws run there.
     */
    final Handler handler = new Handler();
    final Runnable redrawTask = new ConditionOrderViewRefresher(this);

    public ConditionOrderView(Context context) {
        super(context);
    }

    public ConditionOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Page index maps to data rows as (row - 1) + (rowsPerPage - 1) * index; for example
     * rowsPerPage 9, page 2, grid row 1 gives data row 16.
     */
    private void fillPage(int index) {
        int numRows = 0;
        int numCols = this.headers.length;
        if (this.rows != null) {
            numRows = this.rows.length;
            numCols = this.rows[0].length;
        }
        // With fewer rows than one page holds, the grid is rebuilt so that text left over from
        // earlier data does not remain.
        if (numRows < this.rowsPerPage - 1) {
            initTable();
        }
        for (int row = 1; row < numRows + 1 && row <= this.rowsPerPage && this.table.cells.length > row; row++) {
            int rowNum = ((row - 1) + ((this.rowsPerPage - 1) * index));
            if (rowNum < numRows) {
                String[] data_row = this.rows[rowNum];
                for (int col = 0; col < numCols; col++) {
                    this.table.cells[row][col].style.setFillColor(Color.BLACK);
                    // The highlight is reapplied inside the loop, so it comes after the selected
                    // row's own black fill whenever that row is painted earlier in the pass.
                    this.table.cells[this.selectedRow][col].style.setFillColor(-12500671);
                    this.table.cells[row][col].style.setTextColor(-10066330);
                    this.table.cells[row][col].style.setText(data_row[col]);
                    if (col == 0) {
                        this.table.cells[row][col].style.markFixed();
                    }
                }
            }
        }
        redraw();
    }

    /**
     * Moves the highlight from one grid row to another by repainting both rows; a target beyond
     * the last grid row falls back to the header row 0.
     */
    private void updateSelection(int from, int to) {
        if (to > this.table.cells.length - 1) {
            to = 0;
        }
        if (from >= this.table.cells.length - 1 && to >= this.table.cells.length - 1) {
            return;
        }
        for (int col = 0; col < this.table.cells[from].length; col++) {
            this.table.cells[from][col].style.setFillColor(Color.BLACK);
            this.table.cells[to][col].style.setFillColor(-12500671);
        }
    }

    /**
     * Static helper that takes the view as a parameter and clears its moved flag.
     */
    static void clearMoved(ConditionOrderView view) {
        view.moved = false;
    }

    // Scrolls the grid by the distance moved since the last step; the first step fixes the direction.
    static void scrollStep(ConditionOrderView view) {
        // The step distance is measured against the point stored by the previous step, not the
        // original press point.
        view.curX = view.moveX;
        view.lastX = view.downX;
        view.curY = view.moveY;
        view.lastY = view.downY;
        if (view.table != null) {
            int dx = view.curX - view.lastX;
            int dy = view.curY - view.lastY;
            if (view.scrollDirection == 0) {
                // A tie in distance counts as horizontal.
                if (Math.abs(dy) > Math.abs(dx)) {
                    view.scrollDirection = 2;
                } else {
                    view.scrollDirection = 1;
                }
            }
            if (view.scrollDirection == 2) {
                if (dy > 0) {
                    // The grid scroll is the negated finger delta, so a 30 px downward drag passes
                    // -30.
                    view.table.scrollByKey(20, -dy);
                }
                if (dy < 0) {
                    view.table.scrollByKey(19, -dy);
                }
            }
            // Horizontal steps of 5 px or less are ignored; swipedLeft records the last horizontal
            // direction that was applied.
            if (view.scrollDirection == 1 && Math.abs(dx) > 5) {
                if (dx > 0) {
                    view.swipedLeft = false;
                    view.table.scrollByKey(21, -dx);
                }
                if (dx < 0) {
                    view.swipedLeft = true;
                    view.table.scrollByKey(22, -dx);
                }
            }
            view.lastX = view.curX;
            // Moving the stored press point to the current point makes each step apply only the
            // newly moved distance.
            view.downX = view.curX;
            view.lastY = view.curY;
            view.downY = view.curY;
        }
    }

    private void initTable() {
        this.columnWidths = new int[this.headers.length];
        // At most three columns share the visible width; further columns lie beyond it and are
        // reached by horizontal scrolling.
        int columns = 3;
        if (3 > this.headers.length) {
            columns = this.headers.length;
        }
        int w = this.width / columns;
        // This equals w plus width % columns; for width 1000, w is 333 and the first column gets
        // 334, so three columns fill exactly 1000.
        int l_remainder = (this.width + w) - (columns * w);
        for (int col = 1; col < this.headers.length; col++) {
            this.columnWidths[col] = w;
        }
        this.columnWidths[0] = l_remainder;
        this.rowHeight = getFontHeight() + 30;
        this.rowsPerPage = this.height / this.rowHeight;
        // A leftover band at least a third of a row adds a partial row; for height 500 and row
        // height 60, 8 full rows plus 20 px gives 9.
        if (this.height % this.rowHeight >= this.rowHeight / 3) {
            this.rowsPerPage++;
        }
        int columns2 = this.headers.length;
        this.table = new CellGrid(this.rowsPerPage, columns2, this.columnWidths, this.rowHeight, this.columnWidths[0], this.rowHeight, this.width, this.height, this.width, this.height, 0, getFontHeight(), columns);
        this.table.striped = true;
        for (int col2 = 0; col2 < columns2; col2++) {
            this.table.cells[0][col2].style.setTextColor(-15066598);
            this.table.cells[0][col2].style.setText(this.headers[col2]);
        }
        this.table.cells[0][0].style.markFixed();
        // Keeps the selection inside the rebuilt grid, whose last data row is rowsPerPage - 1.
        if (this.rows != null && this.selectedRow >= this.rowsPerPage) {
            this.selectedRow = 1;
        }
    }

    private void stopScrollTimer() {
        // Synchronized on the view because the timer is replaced from the UI thread while the
        // timer's own thread may still be running.
        synchronized (this) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
                this.scrollTask = null;
            }
        }
    }

    static void resetScrollDirection(ConditionOrderView view) {
        view.scrollDirection = 0;
    }

    static void enableTouch(ConditionOrderView view) {
        view.touchEnabled = true;
    }

    public final void initView() {
        setFocusable(true);
        initTable();
    }

    @Override // com.lorsaren.view.AbstractView
    protected final void onSizeAvailable(int width, int height) {
        // The grid is rebuilt from the view's width and height fields, and the current page is
        // refilled because a new grid starts with only headers.
        initView();
        if (this.rows != null) {
            fillPage(this.pageIndex);
        }
    }

    /**
     * Each list element must be a String[] with at least headers.length entries, or the cast or
     * the copy throws; a null list throws at size().
     */
    public final void setData(ArrayList list) {
        this.rows = null;
        this.selectedRow = 1;
        if (list.size() > 0) {
            this.rows = (String[][]) Array.newInstance(String.class, list.size(), this.headers.length);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < this.headers.length; j++) {
                    this.rows[i][j] = ((String[]) list.get(i))[j];
                }
            }
        }
        this.pageIndex = 0;
        // Before the size is known no grid exists, so filling waits for onSizeAvailable.
        if (this.table != null) {
            fillPage(this.pageIndex);
        }
        redraw();
    }

    public final void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    @Override // com.lorsaren.view.AbstractView
    protected final int getLabelOffset() {
        return 30;
    }

    public final void stopFlingTimer() {
        synchronized (this) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
                this.flingTask = null;
            }
        }
    }

    @Override // com.lorsaren.view.AbstractView
    public final void redraw() {
        this.handler.post(this.redrawTask);
    }

    @Override // android.view.View
    protected void onDraw(Canvas c) {
        // Requires that initTable has already built the grid.
        this.table.drawGrid(c, this.paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int x = (int) me.getX();
        int y = (int) me.getY();
        switch (me.getAction()) {
            // Press: records the start point and restarts the repeating task at once, then every
            // 150 ms.
            case 0:
                if (this.touchEnabled) {
                    this.downX = x;
                    this.downY = y;
                    stopScrollTimer();
                    this.timer = new Timer();
                    this.scrollTask = new ConditionOrderViewUpdateTask(this);
                    this.timer.schedule(this.scrollTask, 0L, 150L);
                }
                break;
            // Release: a drag whose grid scroll passes 120 px vertically changes page; otherwise a
            // press without a drag selects a row.
            case 1:
                if (this.touchEnabled) {
                    stopScrollTimer();
                    this.moved = false;
                    this.offsetX = this.table.getScrollX();
                    this.offsetY = this.table.getScrollY();
                    if (this.swiping) {
                        if (Math.abs(this.offsetY) > 120) {
                            if (this.offsetY > 0) {
                                // Advances only while the rows left from this page onward fill at
                                // least one full grid; with 9 grid rows and 20 orders, pages 0 and
                                // 1 advance and page 2 stays.
                                if (this.rowsPerPage - (this.rows != null ? this.rows.length - (this.pageIndex * (this.rowsPerPage - 1)) : 0) <= 0) {
                                    this.pageIndex++;
                                    this.selectedRow = 1;
                                    for (int i = 1; i < this.rowsPerPage; i++) {
                                        for (int j = 0; j < this.headers.length; j++) {
                                            // Data rows are blanked first because fillPage leaves
                                            // grid rows untouched when the page has fewer orders
                                            // than rows.
                                            this.table.cells[i][j].style.setText("");
                                            this.table.cells[i][j].style.setFillColor(Color.BLACK);
                                            if (j == 0) {
                                                this.table.cells[i][j].style.markFixed(false);
                                            }
                                        }
                                    }
                                    fillPage(this.pageIndex);
                                }
                            } else if (this.pageIndex >= 0) {
                                this.pageIndex--;
                                if (this.pageIndex < 0) {
                                    this.pageIndex = 0;
                                }
                                this.selectedRow = 1;
                                for (int i2 = 1; i2 < this.rowsPerPage; i2++) {
                                    for (int j2 = 0; j2 < this.headers.length; j2++) {
                                        this.table.cells[i2][j2].style.setText("");
                                        this.table.cells[i2][j2].style.setFillColor(Color.BLACK);
                                        if (j2 == 0) {
                                            this.table.cells[i2][j2].style.markFixed(false);
                                        }
                                    }
                                }
                                fillPage(this.pageIndex);
                            }
                        }
                        if (this.scrollDirection == 1 || this.scrollDirection == 2) {
                            // Touch stays disabled while the release task runs, until enableTouch
                            // sets it again.
                            this.touchEnabled = false;
                            stopFlingTimer();
                            this.timer = new Timer();
                            this.flingTask = new ConditionOrderViewScrollTask(this);
                            this.timer.schedule(this.flingTask, 0L, 100L);
                        }
                    }
                    if (!this.swiping) {
                        // The grid row comes from integer division: with rowHeight 60, y = 130
                        // selects row 2; header row 0 and rows past the page's last order are
                        // rejected.
                        int row = y / this.rowHeight;
                        int last = this.selectedRow;
                        if (row <= this.rowsPerPage - 1 && row >= 0 && row <= (this.rows != null ? this.rows.length - (this.pageIndex * (this.rowsPerPage - 1)) : 0) && row != 0) {
                            if (last != row) {
                                this.selectedRow = row;
                                updateSelection(last, this.selectedRow);
                                redraw();
                            }
                        }
                    }
                    this.swiping = false;
                }
                break;
            case 2:
                // Move: a displacement over 5 px in either axis from the press point marks the
                // gesture as a drag.
                if (this.touchEnabled) {
                    this.moveX = x;
                    this.moveY = y;
                    int dxTotal = this.downX - this.moveX;
                    int dyTotal = this.moveY - this.downY;
                    if (Math.abs(dyTotal) > 5 || Math.abs(dxTotal) > 5) {
                        this.moved = true;
                        this.swiping = true;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // A redraw is posted for every event, whatever its type.
        redraw();
        return super.onTouchEvent(me);
    }
}
