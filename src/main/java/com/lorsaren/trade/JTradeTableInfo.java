/*
 * Shows the trade table grid held by the TradeManager singleton and turns touch gestures into row
 * selection, grid scrolling and page changes. A press starts a Timer running a drag task every 150
 * ms, and moves of more than 5 pixels mark the gesture as a drag. scrollByDrag scrolls the grid by
 * the distance moved since its last call and locks to one axis. On release, a drag may change the
 * page and start a fling task on the same timer with touch disabled, while a tap selects or
 * toggles a row.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.log.Log2;
import com.brilaria.config.FloatRect;
import com.grid.CellGrid;
import com.dialog.socket.TradeManager;
import com.lorsaren.view.AbstractView;

import java.util.Timer;

public class JTradeTableInfo extends AbstractView {

    /**
     * Set once a move passes the 5-pixel threshold; ACTION_UP reads it to choose between drag
     * handling and tap selection, then clears it.
     */
    private boolean dragging;
	/** 表格边界 */
    public FloatRect bounds = null;
    /**
     * 交易列表对象
     */
    TradeManager table = null;
    /** 刷帧定时器 */
    private java.util.Timer timer; 
    boolean scrolling = false;
    
    /**  计算滚动时，所用到的相关数据 */
    int scrollOffset = 0, deltaX = 0, deltaY = 0, curY, curX, prevX, prevY, moveX, moveY, downX, downY;
    /**
     * 滚动任务，用于处理移动过程中在定时器处理程序中调用
     */
    private TradeTableInfoRefreshTask dragTask; 
    /** 向左滚动 */
    boolean scrollLeft = false;
    /** 向上滚动 */
    boolean scrollUp = false;
    /*
     * 0 - 未确定方向 1 - 水平滚动 2 - 垂直滚动
     */
    int scrollMode = 0;
    
 
    /**
     * 滚动任务，用于处理左右滑动、上下滑动在定时器处理程序中调用
     */
    private TradeTableInfoScrollTask flingTask;
    
    /**
     * While false, every touch action is ignored apart from the redraw; ACTION_UP clears it before
     * a fling, and only enableTouch sets it back.
     */
    boolean touchEnabled = true;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so redraw can be
     * called from other threads, such as Timer threads.
     */
    final Handler handler = new Handler();
    
    final Runnable redrawTask = new TradeTableInfoInvalidateRunnable(this);
    
    public JTradeTableInfo(Context context) {
        super(context);
    }
    
    public JTradeTableInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新选中行颜色
     * 
     * @param old the previous row
     * @param current the current row
     * @return void
     */
    private void updateRowColors(int old, int current) {
        // Takes the whole grid on each call; the caller has already stored the new row in
        // table.currentRow.
        CellGrid grid = table.getTradeTable();

        int rows = grid.cells.length;
        // Out-of-range targets wrap to row 0; with 10 rows, current 12 becomes 0.
        if (current > rows - 1)
            current = 0;
        // The column count comes from the old row, and both rows are recoloured in the same pass:
        // old to black, current to the highlight colour.
        if (old < rows - 1 || current < rows - 1) {
            int columns = grid.cells[old].length;
            for (int i = 0; i < columns; i++) {
                grid.cells[old][i].style.setFillColor(Color.BLACK);
                grid.cells[current][i].style.setFillColor(-12500671);
            }
        }
    }
    
    /**
     * 取消定时器中任务
     * 
     * @return void
     */
    private void cancelDrag() {
        // Drag and fling tasks share one timer field, so this cancels whichever task is scheduled;
        // the lock matches the one in cancelFling.
        synchronized (this) {
            if (timer != null) {
            	timer.cancel();
                timer = null;
                dragTask = null;
            }
        }
    }

    void resetScrollMode() {
        // Mode 0 makes the next scrollByDrag choose the axis again; ACTION_UP never resets it
        // itself.
        scrollMode = 0;
    }

    void enableTouch() {
        touchEnabled = true;
    }

    void stopScrolling() {
        scrolling = false;
    }

    /**
     * 根据手指移动的距离滚动表格
     */
    void scrollByDrag() {
        // Measures from the last rebased down point, not the original press, so each call scrolls
        // only the new movement.
        curX = moveX;
        prevX = downX;
        curY = moveY;
        prevY = downY;
        CellGrid grid = table.getTradeTable();
        if (grid != null) {
            int dx = curX - prevX;
            int dy = curY - prevY;
            // 首次移动时确定滚动方向
            if (scrollMode == 0) {
                // The axis is fixed on the first measured move; ties go horizontal, and the axis
                // holds until resetScrollMode.
                if (Math.abs(dy) > Math.abs(dx)) {
                    scrollMode = 2;
                } else {
                    scrollMode = 1;
                }
            }
            if (scrollMode == 2) {
                // Codes 19 to 22 equal Android's D-pad up, down, left and right key codes, and the
                // grid gets the negated distance; dragging 30 pixels down sends code 20 with -30.
                if (dy > 0) {
                    scrollUp = true;
                    grid.scrollByKey(20, -dy);
                }
                if (dy < 0) {
                    scrollUp = false;
                    grid.scrollByKey(19, -dy);
                }
            }
            // Horizontal scrolling needs more than 5 pixels per step, so small sideways jitter is
            // ignored; vertical scrolling has no such threshold.
            if (scrollMode == 1 && Math.abs(dx) > 5) {
                if (dx > 0) {
                    scrollLeft = false;
                    grid.scrollByKey(21, -dx);
                }
                if (dx < 0) {
                    scrollLeft = true;
                    grid.scrollByKey(22, -dx);
                }
            }
            // Rebasing means that if moveY stays at 130 after downY was 100, the next call sees dy
            // 0 and scrolls nothing.
            prevX = curX;
            downX = curX;
            prevY = curY;
            downY = curY;
        }
    }

    /**
     * 取消定时器中任务
     * 
     * @return void
     */
    public final void cancelFling() {
        // Clears flingTask instead of dragTask, but cancels the same shared timer.
        synchronized (this) {
            if (timer != null) {
            	timer.cancel();
                timer = null;
                flingTask = null;
            }
        }
    }
    
    /**
     * 初始化表格边界，并设置交易表格尺寸
     * 
     * @param w
     * @param h
     */
    @Override
    protected final void onSizeAvailable(int w, int h) {
        super.onSizeAvailable(w, h);
        setFocusable(true);
        // width and height come from AbstractView once the size is known.
        bounds = new FloatRect(0.0F, 0.0F, width, height);
        // The column layout is sized from the text width of a sample label, the font height and
        // the label offset.
        TradeManager.getInstance().setTableDimension(width, height, measureTextWidth("上海期货", paint), getFontHeight(), getLabelOffset());
        if (ListViewTable.instance != null) {
            table = TradeManager.getInstance();
            int rowsPage = table.visibleRows - 1;
            // The page count is read before the table is rebuilt, so the checks below use the old
            // count.
            int rows = table.getPageCount();
            table.tradeTable = null;
            table.createTradeTable2();
            // A selection beyond the old count falls back to row 1; touch never selects row 0.
            if (table.currentRow >= rows + 1) {
                table.currentRow = 1;
            }
            // Rendering errors are dropped here, so the page reset below still runs.
            try {
                table.renderTable(ListViewTable.instance.tableType);
            } catch (Exception ex) {
            }
            ListViewTable.instance.pageIndex = 0;
            ListViewTable.instance.pageOffset = 0;
            // A refresh is requested only when there are more rows than fit on one page.
            if (rows > rowsPage) {
                ListViewTable.instance.refresh();
            }
        }
    }



    /**
     * 设置数据管理器
     * 
     * @param c 数据管理器
     * @return void
     */
    public final void setCallback(TradeManager c) {
        // onSizeAvailable later replaces this with the singleton whenever ListViewTable.instance
        // exists.
        table = c;
    }
    
    @Override
    public final void redraw() {
    	// Posting defers the work to the handler's Looper, so this returns at once.
    	handler.post(redrawTask);
    }

    
    /**
     * 绘制表格
     * 
     * @param android.graphics.Canvas
     */
    @Override
    protected void onDraw(Canvas g) {
        try {
            CellGrid grid = table.getTradeTable();
            if (grid != null) {
                // When needsRedraw is false, only the header is painted.
                if (table.needsRedraw)
                	grid.drawGrid(g, paint);
                else
                	grid.drawHeader(g, paint);
                if (ListViewTable.instance != null) {
                    ListViewTable.instance.updateTitle();
                }
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown; a null table also ends here.
            Log2.debugLogger.debugException("绘制交易表格失败，原因是：" + e.getMessage(), e);
        }
    }

    
    /**
     * 鼠标(手指)按下后，移动，抬起时触发
     * 
     * @param android.view.MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //触摸的x坐标 
        final int x = (int) ev.getX();
        //触摸的y坐标
        final int y = (int) ev.getY();
        CellGrid grid;
        switch (ev.getAction()) {
        	//手指按下触发
            case MotionEvent.ACTION_DOWN:
            	//判断是否允许触摸
                if (touchEnabled) {
                	//记录x,y位置
                	downX = x;  
                	downY = y;
                    // Any timer still running, drag or fling, is stopped before a new drag timer
                    // replaces it.
                    cancelDrag();
                    timer = new Timer();
                    // The drag task starts at once and repeats every 150 ms until up, cancel or
                    // the next press.
                    dragTask = new TradeTableInfoRefreshTask(this, (byte) 0);
                    //每隔150毫秒刷新屏幕， 有个拖拽的动画
                  timer.schedule(dragTask, 0, 150);
                }
                break;
                //手指抬起触发
            case MotionEvent.ACTION_UP:
            	//判断是否允许触摸
                if (touchEnabled) {
                	//取消一切定时任务
                    cancelDrag();
                    scrolling = false;
                    //获取交易table
                    if (table != null) {
                        grid = table.getTradeTable();
                        if (grid != null) {
                        	//获取下层grid滚动的X轴右边位置
                            deltaX = grid.getScrollX();
                            //获取下层grid滚动的Y轴右边位置
                            deltaY = grid.getScrollY();
                            // A drag scrolled more than 120 pixels vertically changes the page; a
                            // scrollY of 150 gives nextPage and -150 gives previousPage.
                            if (dragging) {
                            	//如果垂直滑动超过120个像素长度，就切换页
                                if (Math.abs(deltaY) > 120)
                                {
                                    if (deltaY > (float) (0)) {
                                        ListViewTable.instance.nextPage();
                                    } else {
                                        ListViewTable.instance.previousPage();
                                    }
                                }
                                // Touch stays off during the fling, which runs every 100 ms on a
                                // new timer.
                                if (scrollMode == 1 || scrollMode == 2) {
                                	//滑动表示正在处理动画
                                    touchEnabled = false;
                                    //取消滚动定时器
                                    cancelFling();
                                    timer = new Timer();
                                    flingTask = new TradeTableInfoScrollTask(this, (byte) 0);
                                    //每0.1秒执行一次滚动任务
                                    timer.schedule(flingTask, 0, 100);
                                }
                            }

                            // A tap maps to a row by integer division; with rowHeight 40, y 95
                            // gives row 2.
                            if (!dragging) {
                            	//通过鼠标Y的位置除以table行高得到所在行
                                int row = y / table.rowHeight;
                                int lastRow = table.currentRow;
                                // Row 0, rows past the visible area and rows past the data length
                                // are ignored.
                                if (row > table.visibleRows - 1 || row < 0 || row > (table.rows != null ? table.rows.length : 0) || row == 0) {
                                    //不做处理
                                } else {
                                    // Tapping the selected row again clears the selection for
                                    // table type 1 and toggles the first-column checkbox for type
                                    // 4.
                                    if (lastRow == row) {
                                        switch (ListViewTable.instance.tableType) {
                                            case 1:
                                                ListViewTable.instance.cancelSelected();
                                                break;
                                            case 4:
                                                if (table.tradeTable.cells[table.currentRow][0].style.hasCheckbox()) {
                                                    // 切换选中状态
                                                    table.tradeTable.cells[table.currentRow][0].style.setChecked(!table.tradeTable.cells[table.currentRow][0].style.isChecked());
                                                }
                                                break;
                                        }
                                    } else {
                                        //记录当前行数据
                                        table.currentRow = row;
                                        //更新行颜色
                                        updateRowColors(lastRow, table.currentRow);
                                        redraw();
                                    }
                                }
                            }
                            // Reached only when table and grid exist, so a drag with no grid
                            // leaves the flag set.
                            dragging = false;
                        }
                    }
                }
                break;
            // A cancelled gesture stops the drag timer without any page change, fling or
            // selection.
            case MotionEvent.ACTION_CANCEL:
                if (touchEnabled) {
                    cancelDrag();
                    scrolling = false;
                    dragging = false;
                }
                break;
                //鼠标移动出发
            case MotionEvent.ACTION_MOVE:
                if (touchEnabled) {
                    moveX = x;
                    // The threshold compares against downX and downY, which scrollByDrag rebases,
                    // so it measures from the last drag step.
                    moveY = y;
                    //判断鼠标按下到移动上下左右偏了有没有大于5个像素
                    if (Math.abs(moveY - downY) > 5 || Math.abs((moveX - downX)) > 5) {
                        scrolling = true;
                        dragging = true;
                    }
                }
            // ACTION_MOVE falls through here, which only breaks.
            default:
                break;
        }
        //触发表格重绘
        this.redraw();
        // Every event, including ignored ones, ends with a redraw and the default view handling.
        return super.onTouchEvent(ev);
    }
}
