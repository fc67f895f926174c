/*
 * Builds a ListView that adds a horizontally scrollable column header table on top, with
 * pull-to-refresh at the top and load-more at the bottom. onTouchEvent sorts each gesture by its
 * angle. Mostly horizontal drags scroll every row and the header's row container together through
 * scrollColumnsBy, and quick horizontal flicks post a FlingRunnable. Mostly vertical drags at the
 * top move the refresh header's top margin and drive the RefreshState machine in applyState. Pull
 * state lives in pullState, while column scrolling and gesture tracking live in scrollState.
 * setHeaderTable must run before column scrolling works, because it re-parents the list and sets
 * contentGroup, the widths and tableReady.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Log2;

import com.zscfandroid_donghangqihuo.R;

import java.util.Date;

/**
 * 融合了排序栏的自定义ListView，带有下拉刷新功能
 */
public class MarketListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * All three constructors end in initialize, so the refresh header, selector, listeners and
     * long-press task exist whichever inflation path creates the view.
     */
    public MarketListView(Context context) {
        super(context);
        initialize(context);
    }

    public MarketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MarketListView(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }


    /**
     * Holds the pull-to-refresh state: the current header offset in selectedPosition, the last
     * refresh time, the arrow resource and several flags read by applyState, setPullOffset,
     * onScrollChanged and onTouchEvent.
     */
    final MarketConfig pullState = new MarketConfig();
    /**
     * These texts are handed to headerHelper as the header label for the refreshing, pull-down and
     * release states in applyState.
     */
    private String refreshingText;
    private String pullText;
    private String releaseText;

    /**
     * Receives forwarded onScroll and onScrollStateChanged calls, because the list registers
     * itself as the real scroll listener and the setOnScrollListener override only stores the
     * caller's listener here.
     */
    private AbsListView.OnScrollListener userScrollListener;
    /**
     * Stored by the setOnItemClickListener override instead of being registered with ListView;
     * taps detected in onTouchEvent go to internalItemClickListener.
     */
    AdapterView.OnItemClickListener userItemClickListener;
    private AdapterView.OnItemClickListener internalItemClickListener;
    AdapterView.OnItemLongClickListener userLongClickListener;
    AdapterView.OnItemLongClickListener internalLongClickListener;

    private final int fixedColumns = 5;

    /**
     * headerLayout is the refresh header's content, whose top margin setPullOffset moves;
     * pullHeaderLayout is the outer header view added as list position 0.
     */
    LinearLayout headerLayout;
    LinearLayout pullHeaderLayout;

    /**
     * Title view of the header table; applyColumnStyles treats it as column index 0 of
     * columnTypes.
     */
    TextView firstColumnView;

    /**
     * Row container of the header table: each child is one scrollable column, and its scrollX is
     * the reference position that alignHeaderColumns snaps.
     */
    private ViewGroup contentGroup;

    private TextView leftLabel;    // 左移提示
    private TextView rightLabel;    // 右移提示

    // 背景色
    Drawable normalBackground = new ColorDrawable(-582926015);
    /**
     * Replaced through setHighlightBackground; normalBackground is the one applied to the header
     * table by setHeaderTable and the background setters.
     */
    Drawable pressedBackground = new ColorDrawable(-16777216);

    /**
     * Creates and owns the header, header content and footer views, and switches their texts,
     * arrow and loading indicator.
     */
    RefreshHeader headerHelper;

    Object pendingObject;
    Object pendingTarget;

    OnItemSelectionListener tableListener;

    TaxisTableView headerTable;
    OnScrollPositionListener itemClickCallback;
    /**
     * When no refresh callback is set, entering REFRESHING drops straight back to PULL_TO_REFRESH
     * instead of starting the refresh thread.
     */
    RefreshCallback refreshCallback;

    /**
     * Current refresh state, normally changed through applyState; onRefreshComplete assigns it
     * directly.
     */
    RefreshState state; // 当前进度状态
    /**
     * Cleared by hidePullHeader; while false, ACTION_DOWN records no pull start and vertical drags
     * never move the header.
     */
    private boolean pullEnabled = true;

    /**
     * Cleared by disableFooterPermanently; onScroll only adds the footer or starts loading more
     * while it is true.
     */
    private boolean footerEnabled = true;
    /**
     * columnScrollEnabled and tableReady are both set by setHeaderTable, and alignHeaderColumns
     * does nothing until both are true and contentGroup exists.
     */
    private boolean columnScrollEnabled;
    /**
     * While true, the first child of each row stays put and only child index 1 is scrolled, and
     * the fixed column's width is subtracted from the visible width.
     */
    private boolean hasFixedColumn = true;
    private boolean tableReady;
    /**
     * Set when a touch cancels a running fling; every later event is dropped until the ACTION_UP
     * that clears it.
     */
    private boolean ignoreTouch;
    /**
     * Set by a vertical drag so the following ACTION_UP is also passed to ListView; cleared on
     * that up or when scrolling goes idle.
     */
    private boolean headerScrolled;
    /**
     * refreshInProgress stops a second REFRESHING entry from restarting the refresh; loadingMore
     * stops onScroll from starting another PullRefreshThread while it is set.
     */
    boolean refreshInProgress;
    boolean loadingMore;


    /**
     * Width of one scrollable column in pixels; stays 75 until setHeaderTable reads it from the
     * table, and both snapping and totalWidth depend on it.
     */
    private int columnWidth = 75; 	  // 每列的宽度
    /**
     * Set in setHeaderTable to the rounded number of columns that fit beside the first column,
     * e.g. (720 - 120) / 100 = 6; alignHeaderColumns uses it to always round up near the right
     * end.
     */
    private int hiddenColumns;
    /**
     * Set by performItemLongClick; while true, ACTION_MOVE and ACTION_UP return false so no swipe
     * or click follows a long press.
     */
    boolean longPressed;

    private Drawable primaryIcon;

    /**
     * Set by any horizontal or vertical drag; a true value on ACTION_UP suppresses the item click.
     */
    boolean swiping;
    /**
     * Sort type per column: index 0 is firstColumnView and index i is contentGroup child i - 1.
     * Types 1, 4 and 5 get the primary icon and cyan text, 2 the secondary icon and background, 3
     * the tertiary ones, and other values leave the view unchanged.
     */
    int[] columnTypes;
    /**
     * Posts the long-press and fling runnables, and getHandler returns it, so the view's own
     * handler is bypassed.
     */
    Handler handler = new Handler();

    private int screenWidth;

    /**
     * Shared gesture and column state: down and last touch points, move count, scroll totals,
     * visible width and the ListView scroll state recorded in onScrollStateChanged.
     */
    ScrollState scrollState = new ScrollState();
    /**
     * Non-null only while a fling is posted; any new touch cancels it through cancelPendingScroll
     * and snaps the columns.
     */
    private FlingRunnable pendingScroll;
    /**
     * Posted 700 ms after ACTION_DOWN with the down coordinates, and removed by any swipe, cancel
     * or up that happens first.
     */
    private DeferredScrollRunnable longPressRunnable;
    private Drawable tertiaryIcon;
    private Drawable secondaryIcon;

    private Drawable tertiaryBackground;
    private Drawable secondaryBackground;
    /**
     * Vertical wrapper created by setHeaderTable; a later call removes it and reuses its parent
     * and index for the new wrapper.
     */
    private ViewGroup tableWrapper;

    private void initialize(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The arrow resource in pullState.footerCount is read here, which is why
        // setPullArrowResource must also ask headerHelper to reset the arrow.
        headerHelper = new RefreshHeader(context, pullState.footerCount);
        headerLayout = headerHelper.getContentLayout();
        pullHeaderLayout = headerHelper.getHeaderView();
        pullHeaderLayout.setPadding(0, 0, 0, 0);
        // The header is not selectable and takes adapter position 0, so positions from
        // pointToPosition and those passed to the internal listeners count it too.
        addHeaderView(pullHeaderLayout, null, false);
        setSelection(1);
        // Calls super directly because the public setOnScrollListener is overridden to store the
        // user's listener only; the list forwards events to it itself.
        super.setOnScrollListener(this);
        setSelectionAfterHeaderView();
        // Transparent states when the window or view lacks focus, so no selector highlight is
        // drawn in those states.
        StateListDrawable stateable = new StateListDrawable();
        stateable.addState(new int[]{-android.R.attr.state_window_focused}, new ColorDrawable(Color.TRANSPARENT));
        stateable.addState(new int[]{-android.R.attr.state_focused}, new ColorDrawable(Color.TRANSPARENT));
        setSelector(stateable);
        applyState(RefreshState.PULL_TO_REFRESH);
        pullState.isPulling = isVerticalScrollBarEnabled();
        // Watches layout passes of the header content so its measured height can be taken once it
        // is known.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this, (byte) 0));
        internalItemClickListener = new ItemClickHandler(this, (byte) 0);
        internalLongClickListener = new ItemLongClickHandler(this, (byte) 0);
        longPressRunnable = new DeferredScrollRunnable(this);

        // The footer is added at construction only when not every item is visible; onScroll and
        // onScrollStateChanged add or remove it later.
        if (getFirstVisiblePosition() != 0 || getLastVisiblePosition() != getCount() - 1) {
            addFooterView(headerHelper.getFooterView());
        }
    }


    /**
     * Sets the state first, then updates the header for it. REFRESHING acts only when no refresh
     * is in progress: it shows the refreshing text, records the time and starts LoadMoreThread
     * when a callback exists. With no callback it recurses into PULL_TO_REFRESH, while
     * refreshInProgress stays true. PULL_TO_REFRESH shows the pull text and, when enabled, the
     * last update time.
     */
    final void applyState(RefreshState newState) {
        state = newState;
        switch (newState) {
            case REFRESHING:
                if (!refreshInProgress) {
                    refreshInProgress = true;
                    headerHelper.setLoadingState(refreshingText);
                    pullState.lastUpdateTime = System.currentTimeMillis();
                    if (refreshCallback != null) {
                        new LoadMoreThread(this).start();
                        break;
                    }
                    applyState(RefreshState.PULL_TO_REFRESH);
                }
                break;

            case PULL_TO_REFRESH:
                headerHelper.setPullDownState(pullText);
                if (pullState.isEnabled) {
                    // A time of -1 means no refresh has been recorded yet, so the update-time line
                    // stays as it is.
                    if (pullState.lastUpdateTime != -1L) {
                        TextView updateTimeText = headerHelper.getUpdateTimeView();
                        // 0 is View.VISIBLE, so the update-time line is shown before it is filled
                        // in.
                        updateTimeText.setVisibility(0);
                        // lastUpdateText is a format pattern whose single argument is the last
                        // refresh time formatted by pullState.dateFormat.
                        updateTimeText.setText(String.format(pullState.lastUpdateText,
                                pullState.dateFormat.format(new Date(pullState.lastUpdateTime))));
                    }
                }
                break;

            case RELEASE_TO_REFRESH:
                headerHelper.setReleaseState(releaseText);
                break;

            default:
                break;
        }

    }

    /**
     * Null texts become empty strings, and either label may still be null before setHeaderTable,
     * so each is written only when present.
     */
    private void setLabels(String left, String right) {
        if (left == null) {
            left = "";
        }

        if (right == null) {
            right = "";
        }
        if (leftLabel != null) {
            leftLabel.setText(left);
        }

        if (rightLabel != null) {
            rightLabel.setText(right);
        }
    }


    /**
     * Returns the attached child when the position is on screen, e.g. first visible 10 with 5
     * children covers 10..14 and position 12 gives child 2. Otherwise the adapter builds a new
     * detached view with no convertView.
     */
    final View getViewAtPosition(int pos) {
        View itemView;
        int firstPos = getFirstVisiblePosition();
        int lastPos = firstPos + getChildCount() - 1;
        if (firstPos <= pos && pos <= lastPos) {
            itemView = getChildAt(pos - firstPos);
        } else {
            itemView = getAdapter().getView(pos, null, this);
        }
        return itemView;
    }

    /**
     * A negative offset pulls the header content above the top by that many pixels, -height hides
     * it fully, 0 shows it exactly, and positive values over-pull. onTouchEvent adds its deltas to
     * the stored value.
     */
    final void setPullOffset(int offset) {
        pullState.selectedPosition = offset;
        MarginLayoutParams params = ((MarginLayoutParams) headerLayout.getLayoutParams());
        params.setMargins(0, Math.round(offset), 0, 0);
        headerLayout.setLayoutParams(params);
    }

    final void cancelLongPressTask() {
        // Stops a queued long press so it cannot fire after the finger has moved or lifted.
        handler.removeCallbacks(longPressRunnable);
    }

    // 长按触发：标记长按并把该位置的条目交给内部长按监听
    final void performItemLongClick(int x, int y) {
        longPressed = true;
        // longPressed is set before the hit test, so even a long press outside any row blocks the
        // rest of the gesture.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return;
        }
        View itemView = getViewAtPosition(position);
        internalLongClickListener.onItemLongClick(this, itemView, position, itemView.getId());
    }

    // 刷新结束：回到下拉状态，收起表头并记录刷新时间
    final void onRefreshComplete() {
        // Assigns the state without applyState so the header text is not reset, and sets it before
        // handlePullRelease so animateBack picks the hide distance rather than the refreshing one.
        state = RefreshState.PULL_TO_REFRESH;
        handlePullRelease();
        pullState.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Stops a posted fling, then clears horizontalSwipe so ACTION_UP can start a new fling, and
     * snaps the columns to a boundary.
     */
    final void cancelPendingScroll() {
        if (pendingScroll != null) {
            handler.removeCallbacks(pendingScroll);
            scrollState.horizontalSwipe = false; // 清除左右滑动标志
            alignHeaderColumns();
            pendingScroll = null;
        }
    }

    /**
     * Snaps contentGroup to a column boundary in steps of at most 10 px through scrollColumnsBy,
     * which clamps and updates the arrows. With width 75, scrollX 160 gives remainder 10 (under
     * 37), so it moves -10 to 150. scrollX 200 gives remainder 50, so it moves +10, +10, +5 to
     * 225. When quotient + hiddenColumns reaches the column count it always rounds up.
     */
    private void alignHeaderColumns() {
        try {
            int childCount;
            if (contentGroup != null && columnScrollEnabled && tableReady) {
                int columnWidth = this.columnWidth;
                int scrollX = contentGroup.getScrollX();

                int quotient = scrollX / columnWidth;
                int remainder = scrollX % columnWidth;  // 余数

                childCount = contentGroup.getChildCount();
                if ((quotient + hiddenColumns) < childCount && remainder < columnWidth / 2) {	// 小于一半
                    for (int i = 0; i < (remainder / 10); i++) {
                        scrollColumnsBy(-10);
                    }

                    scrollColumnsBy(-remainder % 10);
                } else {
                    int targetScroll = columnWidth - remainder;

                    for (int i = 0; i < (targetScroll / 10); i++) {
                        scrollColumnsBy(10);
                    }
                    scrollColumnsBy(targetScroll % 10);
                }

                if (contentGroup.getScrollX() == 0) {
                    // At the left end only the right arrow is shown.
                    setLabels("", "\u25B6");
                }
            }
        } catch (Exception e) {
            Log.e("MarketListView", "调整表头位置异常，原因是：" + e.toString(), e);
        }

    }

    /**
     * Hides the loading indicator before removing the footer, so a later enableFooter does not
     * bring it back still spinning.
     */
    private void disableFooter() {
        headerHelper.hideFooterLoading();
        removeFooterView(headerHelper.getFooterView());
    }

    /**
     * Adds the footer only when none is present, so repeated calls from onScroll never stack
     * duplicates.
     */
    final void enableFooter() {
        if (getFooterViewsCount() == 0) {
            addFooterView(headerHelper.getFooterView());
        }
    }

    /**
     * Translates the whole list by a distance and overshoots at 1.4 over 700 ms. When refreshing,
     * the distance is content height minus header height. Otherwise it is minus header height
     * minus header top, e.g. height 120 and top 30 give -150. Fill-after is off, so the list
     * returns to its place afterwards, and HeaderAnimationListener receives the distance.
     */
    private void animateBack() {
        int distance;
        if (state == RefreshState.REFRESHING) {
            distance = headerLayout.getHeight() - pullHeaderLayout.getHeight();
        } else {
            distance = -pullHeaderLayout.getHeight() - pullHeaderLayout.getTop();
        }
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, distance);
        translateAnim.setDuration(700L);
        translateAnim.setFillEnabled(true);
        translateAnim.setFillAfter(false);
        translateAnim.setFillBefore(true);
        translateAnim.setInterpolator(new OvershootInterpolator(1.4F));
        translateAnim.setAnimationListener(new HeaderAnimationListener(this, distance));
        startAnimation(translateAnim);
    }

    /**
     * Three cases. If the header is already scrolled out of view, the offset is set to fully
     * hidden with no animation. If an animation is still running, isRefreshing is set instead of
     * starting a second one. Otherwise animateBack runs.
     */
    final void handlePullRelease() {

        if (getFirstVisiblePosition() > 0) {
            setPullOffset(-headerLayout.getHeight());
            applyState(RefreshState.PULL_TO_REFRESH);
        } else if (getAnimation() != null && !getAnimation().hasEnded()) {
            pullState.isRefreshing = true;
        } else {
            animateBack();
        }

    }


    final void applyColumnStyles() {
        if (columnTypes == null) {
            setColumnTypesAndIcons(null, null, null, null, null, null);
        }
        // Every entry up to columnTypes.length is visited; columns whose view is missing are
        // skipped with continue.
        int len = columnTypes.length;
        for (int i = 0; i < len; i++) {
            int colType = columnTypes[i];
            TextView colView;
            if (i == 0) {
                if (firstColumnView == null) {
                    continue;
                }
                colView = firstColumnView;
            } else {

                // Column i lives in contentGroup child i - 1, and its text view is that layout's
                // first child.
                LinearLayout colLayout = (LinearLayout) (contentGroup.getChildAt(i - 1));
                if (colLayout == null) {
                    continue;
                }
                colView = (TextView) (colLayout.getChildAt(0));
            }
            // setCompoundDrawables draws with the drawables' own bounds, so each icon is set to 30
            // by 30 px first; all three icons must be non-null here.
            primaryIcon.setBounds(0, 0, 30, 30);
            secondaryIcon.setBounds(0, 0, 30, 30);
            tertiaryIcon.setBounds(0, 0, 30, 30);
            switch (colType) {
                case 1:
                case 4:
                case 5:
                    colView.setCompoundDrawables(primaryIcon, null, null, null);
                    colView.setCompoundDrawablePadding(3);
                    colView.setTextColor(Color.CYAN);
                    colView.setBackgroundColor(Color.TRANSPARENT);
                    break;

                case 2:
                    colView.setCompoundDrawables(secondaryIcon, null, null, null);
                    colView.setCompoundDrawablePadding(3);
                    colView.setTextColor(Color.WHITE);
                    colView.setBackgroundDrawable(secondaryBackground);
                    break;

                case 3:
                    colView.setCompoundDrawables(tertiaryIcon, null, null, null);
                    colView.setCompoundDrawablePadding(3);
                    colView.setTextColor(Color.WHITE);
                    colView.setBackgroundDrawable(tertiaryBackground);
                    break;
            }

        }

    }


    /**
     * The column offset is plain stored state: nothing here reads it except these accessors, and
     * setAdapter resets it to 0.
     */
    public final int getColumnOffset() {
        return scrollState.columnOffset;
    }

    public final void resetColumnOffset() {
        scrollState.columnOffset = 0;
    }

    public final void setColumnOffset(int offsetDelta) {
        scrollState.columnOffset = offsetDelta;
    }

    /**
     * Scrolls all rows and the header container by delta pixels, clamped to the range 0 to
     * totalWidth minus visibleWidth. viewWidth is computed lazily as screen width minus the fixed
     * column's measured width, taken from the first row or else from the header. Any exception is
     * logged and that step is dropped.
     */
    protected final void scrollColumnsBy(int delta) {
        try {
            int totalWidth = scrollState.totalWidth;
            int curScroll = contentGroup.getScrollX();

            if (scrollState.viewWidth == 0) {
                scrollState.viewWidth = screenWidth;
                if (getChildAt(0) != null) {
                    int subtract = 0;
                    if (hasFixedColumn) {
                        subtract = ((ViewGroup) getChildAt(0)).getChildAt(0).getMeasuredWidth();
                    }
                    scrollState.viewWidth -= subtract;
                } else if (contentGroup != null) {
                    int subtract = 0;
                    if (hasFixedColumn) {
                        subtract = contentGroup.getChildAt(0).getMeasuredWidth();
                    }
                    scrollState.viewWidth -= subtract;
                }
            }

            int visibleWidth = scrollState.viewWidth;

            // Any move that would reach 0 or less is clamped so it stops at exactly 0.
            if (curScroll + delta <= 0) {
                delta = -curScroll;
                setLabels("", "\u25B6");
            } else if ((curScroll + delta + visibleWidth) >= totalWidth) {
                delta = totalWidth - visibleWidth - curScroll;
                setLabels("\u25C0", "");
            } else if (delta != 0) {
                setLabels("\u25C0", "\u25B6");
            }

            // The absolute row position is kept separately from contentGroup, so rows the adapter
            // recycles are realigned with scrollTo whenever their scrollX differs.
            scrollState.scrollPosition += delta;
            // 同步每行的滚动位置
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                ViewGroup row = (ViewGroup) getChildAt(i);
                View rowView = row;
                // The refresh header and footer are list children too, but they are not table
                // rows, so they are skipped.
                if (rowView != headerHelper.getFooterView() && rowView != headerHelper.getHeaderView()) {
                    if (hasFixedColumn) {
                        rowView = row.getChildAt(1); // 第一列固定
                    }
                    if (rowView.getScrollX() != scrollState.scrollPosition) {
                        rowView.scrollTo(scrollState.scrollPosition, 0);
                    }
                }
            }
            contentGroup.scrollBy(delta, 0);
            // Requests a layout so the rows and the header container are redrawn at their new
            // positions.
            requestLayout();
        } catch (Exception e) {
            Log.e("MarketListView", "无法调整滚动条，原因是：" + e.getMessage(), e);
        }


    }

    /**
     * Stores the icons and backgrounds, and with non-null types sizes columnTypes to the larger of
     * types.length and column count + 1. For example, 6 columns and 4 types give length 7, with
     * entries 4 to 6 left at 0, which is unstyled. It then wires sort clicks with 1-based column
     * indexes matching columnTypes. contentGroup must already be set by setHeaderTable.
     */
    public final void setColumnTypesAndIcons(int[] types, Drawable ic1, Drawable ic2, Drawable ic3, Drawable bg1, Drawable bg2) {
        primaryIcon = ic1;
        tertiaryIcon = ic3;
        secondaryIcon = ic2;
        tertiaryBackground = bg1;
        secondaryBackground = bg2;

        int count = contentGroup.getChildCount() + 1;
        if (types != null) {
            int typeCount = types.length;
            columnTypes = new int[count <= typeCount ? typeCount : count];
            for (int i = 0; i < typeCount; i++) {
                columnTypes[i] = types[i];
            }

            int childCount = contentGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout layout = (LinearLayout) contentGroup.getChildAt(i);
                TextView textView = (TextView) layout.getChildAt(0);
                textView.setOnClickListener(new TaxisSortClickListener(this, i + 1, textView));
            }

            if (firstColumnView != null) {
                firstColumnView.setOnClickListener(new TaxisAllClickListener(this));
            }
            applyColumnStyles();
        }
    }

    /**
     * The caller's array is kept by reference and not resized; columns beyond its length are left
     * unstyled.
     */
    public final void setColumnTypes(int[] types) {
        if (types != null) {
            columnTypes = types;
            applyColumnStyles();
        }
    }


    /**
     * Position 1 is the first row after the refresh header, so the header scrolls out of view, its
     * content is hidden, and pulling is turned off.
     */
    public final void hidePullHeader() {
        pullEnabled = false;
        setSelection(1);
        headerLayout.setVisibility(View.GONE);
    }

    public final void disableFooterPermanently() {
        footerEnabled = false;
        disableFooter();
    }


    /**
     * Re-parents the list: a vertical wrapper holds the table root, sized to wrap content, above a
     * FrameLayout holding the list, and it is inserted at the list's former index. On a repeat
     * call the old wrapper is removed and the list is freed from its frame first. Layout failures
     * are only logged, and the table metrics below are still applied.
     */
    public final void setHeaderTable(TaxisTableView layout) {
        if (layout != null) {
            try {

                Context context = getContext();
                ViewGroup parent = (ViewGroup) getParent();
                int parentIndex = parent.indexOfChild(this);
                ViewGroup.LayoutParams params;

                if (tableWrapper != null) {
                    parent = ((ViewGroup) tableWrapper.getParent());
                    parentIndex = parent.indexOfChild(tableWrapper);
                    parent.removeView(tableWrapper);
                    ((ViewGroup) getParent()).removeAllViews();
                } else {
                    parent.removeView(this);
                }
                try {

                    ((ViewGroup) layout.getRootLayout().getParent()).removeAllViews();
                } catch (Exception e) {
                    // 表格根布局可能还没有父视图
                }
                LinearLayout wrapper = new LinearLayout(context);
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                wrapper.setLayoutParams(params);
                wrapper.setOrientation(android.widget.LinearLayout.VERTICAL);

                LinearLayout tableHolder = new LinearLayout(context);
                ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tableHolder.addView(layout.getRootLayout(), fillParams);
                FrameLayout listHolder = new FrameLayout(context);
                listHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                listHolder.addView(this);
                wrapper.addView(tableHolder);
                wrapper.addView(listHolder);
                parent.addView(wrapper, parentIndex);
                tableWrapper = wrapper;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MarketListView", "重新布局ListView出现异常。", e);
            }

            layout.setBackground(normalBackground);
            firstColumnView = layout.getTitleView();
            contentGroup = layout.getRowContainer();

            // Example: screen 720, first column 120, column width 100 and 8 columns give a visible
            // width of 600, hiddenColumns of 6 and totalWidth of 800.
            columnWidth = layout.getColumnWidth();
            int remainingSpace = screenWidth - layout.getFirstColumnWidth();
            hiddenColumns = Math.round((float) (remainingSpace) / (float) (columnWidth));
            scrollState.viewWidth = remainingSpace;
            scrollState.totalWidth = columnWidth * contentGroup.getChildCount();
            leftLabel = layout.getLeftTextView();
            rightLabel = layout.getRightTextView();
            columnScrollEnabled = true;
            tableReady = true;
            headerTable = layout;
        }
    }

    public final Drawable getNormalBackground() {
        return normalBackground;
    }

    /**
     * A null background is ignored; otherwise it is stored and applied to the header table at once
     * when one is set.
     */
    public final void setNormalBackground(Drawable background) {
        if (background != null) {
            normalBackground = background;
        } else {
            return;
        }

        if (headerTable != null) {
            headerTable.setBackground(normalBackground);
        }
    }

    /**
     * Reloads the default shape drawable; on failure it keeps the current background, or uses the
     * default color when there is none.
     */
    public final void resetPullBackground() {
        try {
            Resources resources = getContext().getResources();
            normalBackground = resources.getDrawable(R.drawable.market_listview_shape);
        } catch (Exception e) {
            if (normalBackground == null) {
                normalBackground = new ColorDrawable(-582926015);
            }
            e.printStackTrace();
        }

        if (headerTable != null) {
            headerTable.setBackground(normalBackground);
        }
    }

    public final void setHighlightBackground(Drawable bg) {
        if (bg != null) {
            pressedBackground = bg;
        }
    }

    public final void setItemClickCallback(OnScrollPositionListener listener) {
        itemClickCallback = listener;
    }

    public final void setTableListener(OnItemSelectionListener listener) {
        tableListener = listener;
    }

    /**
     * Changes the arrow resource, then has headerHelper reload it, because the helper read the old
     * value in initialize.
     */
    public final void setPullArrowResource() {
        pullState.footerCount = R.drawable.ptr_pulltorefresh_arrow;
        headerHelper.resetArrow();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Forwards first. Scroll state 1 is touch scrolling and 2 is flinging. When touch scrolling
     * away from the top without reaching the last item, the footer is ensured. When the last item
     * is reached during either state, not from the top, it shows the footer loading and starts
     * PullRefreshThread, guarded by loadingMore.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollState.scrollState == 1 && firstVisibleItem != 0 && getLastVisiblePosition() != totalItemCount - 1) {
            if (footerEnabled) {
                enableFooter();
            }
        } else if (((scrollState.scrollState == 2) && (firstVisibleItem != 0) && (getLastVisiblePosition() == totalItemCount - 1)) || ((scrollState.scrollState == 1) && (firstVisibleItem != 0) && (getLastVisiblePosition() == totalItemCount - 1))) {
            if (footerEnabled && !loadingMore) {
                loadingMore = true;
                enableFooter();
                headerHelper.showFooterLoading();
                new PullRefreshThread(this).start();
            }
        }
    }

    /**
     * While pullState.isClickEnabled is false, the next scroll change hides the header by moving
     * it up by the measured height, unless a refresh is showing. Setting the flag then stops this
     * from running again until it is cleared.
     */
    @Override
    protected void onScrollChanged(int dx, int dy, int a, int b) {
        super.onScrollChanged(dx, dy, a, b);

        if (!pullState.isClickEnabled) {
            if (MarketConfig.headerHeight > 0 && state != RefreshState.REFRESHING) {  // 如果正在刷新，不要回弹
                setPullOffset(-MarketConfig.headerHeight);
            }
            pullState.isClickEnabled = true;
        }
    }

    /**
     * Records the ListView scroll state for onScroll, clears headerScrolled when idle, and removes
     * the footer once scrolling stops with every item on screen.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }

        this.scrollState.scrollState = scrollState;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                headerScrolled = false;
                break;

            default:
                break;
        }

        // 停止滚动且所有条目都可见时，移除底部视图
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (getFirstVisiblePosition() == 0 && getLastVisiblePosition() == getCount() - 1) {
                disableFooter();
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            // totalWidth is filled lazily from visible columns only, e.g. 8 columns with 2 gone
            // and width 100 give 600.
            if (scrollState.totalWidth == 0) { // 初始化表格列信息
                ScrollState state = scrollState;
                int visibleChild = 0;

                if (contentGroup != null) {
                    int childCount = contentGroup.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (contentGroup.getChildAt(i).getVisibility() == VISIBLE) {
                            visibleChild += 1;
                        }
                    }
                }
                state.totalWidth = visibleChild * columnWidth;

            }

            // While isLoadingMore is set, touches are consumed during a refresh or while the
            // header animation runs.
            if (pullState.isLoadingMore) {
                if ((state == RefreshState.REFRESHING) ||
                        ((getAnimation() != null) && !getAnimation().hasEnded())) {
                    return true;
                }
            }

            // A touch during a fling only stops it; the rest of this gesture is ignored until
            // ACTION_UP.
            if (pendingScroll != null) {
                ignoreTouch = true;
                cancelPendingScroll();
                return true;
            }

            if (ignoreTouch) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ignoreTouch = false;
                }
                return false;
            }

            switch (event.getAction()) {
                // Resets the gesture and schedules a long press 700 ms out. pullState.scrollRatio
                // keeps the last Y when the list is at the top, or -1 to forbid pulling for this
                // gesture. touchY keeps the starting Y, and returning true keeps the event stream
                // coming.
                case MotionEvent.ACTION_DOWN:
                    scrollState.downX = event.getX();
                    scrollState.downY = event.getY();
                    scrollState.lastX = scrollState.downX;
                    scrollState.moved = false;
                    scrollState.moveCount = 0;
                    longPressed = false;
                    swiping = false;
                    cancelLongPressTask();
                    float x = event.getX();
                    float y = event.getY();
                    longPressRunnable.setScrollPosition(x, y);
                    handler.postDelayed(longPressRunnable, 700L);
                    if (pullEnabled) {
                        float ratio;
                        if (getFirstVisiblePosition() == 0) {
                            ratio = event.getY();
                        } else {
                            ratio = -1.0F;
                        }
                        pullState.scrollRatio = ratio;
                        pullState.touchY = event.getY();
                    }
                    super.onTouchEvent(event);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // After a long press, moves are neither swipes nor pulls.
                    if (longPressed) {
                        return false;
                    }

                    scrollState.moved = true;
                    scrollState.moveCount += 1;
                    // dx is the step since the last move and drives column scrolling. dx2 and dy2
                    // measure from the down point with a +10 bias on both, and angle and ratio are
                    // the absolute cosine and sine of that vector.
                    int dx = (int) (event.getX() - scrollState.lastX);
                    scrollState.lastX = event.getX();

                    int dx2 = (int) (event.getX() - scrollState.downX + 10);
                    int dy2 = (int) (event.getY() - scrollState.downY + 10);
                    double sqrt = Math.sqrt(dx2 * dx2 + dy2 * dy2);
                    double angle = Math.abs(dx2 / sqrt);
                    double ratio = Math.abs(dy2 / sqrt);

                    // Example: down at (100,100) and move to (160,110) give dx2 70 and dy2 20, a
                    // sine of about 0.27 and 70 ≥ 25, so this is a horizontal swipe.
                    if (Math.abs(dy2) <= Math.abs(dx2)) {
                        if ((ratio <= 0.886) && (Math.abs(dx2) >= 25)) {
                            cancelLongPressTask();
                            swiping = true;
                            // Negated so that dragging right moves the columns back toward the
                            // start.
                            scrollColumnsBy(-dx);
                        }
                    } else {
                        // Vertical when the cosine is at most 0.5 and the vertical travel is at
                        // least 25 px.
                        if (((angle <= 0.5) && (Math.abs(dy2) >= 25))) {
                            if (pullEnabled) {
                                float curY = pullState.scrollRatio;
                                // Pulls only if the gesture began at the top, the list is still
                                // there, and the finger has moved more than 5 px since the down
                                // event.
                                if (curY != -1.0F && getFirstVisiblePosition() == 0 && Math.abs(pullState.touchY - event.getY()) > 5) {
                                    y = event.getY();

                                    // Downward travel is damped, e.g. 34 px down moves the header
                                    // 20 px, while upward travel is applied in full.
                                    float delta = y - curY;
                                    if (delta > 0) {
                                        delta /= 1.7F;
                                    }
                                    curY = y;
                                    pullState.scrollRatio = curY;

                                    int newOffset = Math.round(pullState.selectedPosition + delta); // 当前所拉下的距离

                                    // 锁定头部高度范围
                                    newOffset = Math.max(newOffset, -headerLayout.getHeight());

                                    // The header stays fixed while refreshing.
                                    if ((newOffset != pullState.selectedPosition) && (state != RefreshState.REFRESHING)) {
                                        setPullOffset(newOffset);
                                        // Crossing above 0, so the header is fully shown, arms the
                                        // release state; going back below 0 returns to pull state,
                                        // and the arrow flips each time.
                                        if (state == RefreshState.PULL_TO_REFRESH && pullState.selectedPosition > 0) {
                                            applyState(RefreshState.RELEASE_TO_REFRESH);
                                            headerHelper.flipArrowUp();
                                        } else if ((state == RefreshState.RELEASE_TO_REFRESH) && (pullState.selectedPosition < 0)) {
                                            applyState(RefreshState.PULL_TO_REFRESH);
                                            headerHelper.flipArrowDown();
                                        }

                                    }
                                }
                            }
                            headerScrolled = true;
                            swiping = true;
                            cancelLongPressTask();
                            // ListView still receives vertical moves so the list itself scrolls;
                            // the method then returns false.
                            super.onTouchEvent(event);
                        }
                    }
                    return false;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    cancelLongPressTask();
                    return false;
                // The up event chooses one of a fling, a pull release, a column snap or an item
                // click, in that order.
                case MotionEvent.ACTION_UP:
                    if (longPressed) {
                        return false;
                    } else {
                        int offsetX = (int) ((int) event.getX() - scrollState.downX); // 本身为float，转换int
                        int offsetY = (int) ((int) event.getY() - scrollState.downY); // 本身为float，转换int

                        int offsetX2 = Math.abs(offsetX);
                        int offsetY2 = Math.abs(offsetY);

                        // A quick flick is 2 to 7 moves with at least 25 px of horizontal travel,
                        // no fling already running, and a sine of at most 0.886.
                        if (((scrollState.moveCount >= 2)) && (scrollState.moveCount < 8) && (offsetX2 >= 25) && (scrollState.moved) && (!scrollState.horizontalSwipe)) {
                            float diffX = event.getX() - scrollState.downX;
                            float diffY = event.getY() - scrollState.downY;
                            double sqrt2 = Math.sqrt(diffX * diffX + diffY * diffY);
                            double ratio3 = diffY / sqrt2;
                            boolean accepted = Math.abs(ratio3) <= 0.886;
                            if (accepted) {
                                if ((columnScrollEnabled) && (contentGroup != null)) {
                                    scrollState.horizontalSwipe = true;
                                    int delta = (int) (event.getX() - scrollState.downX);
                                    int increment = 50;
                                    int direction = delta >= 0 ? 0 : 1;

                                    int distance = Math.abs(delta);
                                    float scaleFactor = getContext().getResources().getDisplayMetrics().density;
                                    // Longer flicks get bigger steps, scaled by density: 200 px
                                    // gives 60, and with density 2 that is 120 px per step. The
                                    // direction flag is true when the finger moved left.
                                    if ((distance > 0) && (distance <= 150)) {
                                        increment = 50;
                                    } else if ((distance > 150) && (distance <= 210)) {
                                        increment = 60;
                                    } else if ((distance > 210) && (distance <= 280)) {
                                        increment = 70;
                                    } else if ((distance > 280) && (distance <= 360)) {
                                        increment = 80;
                                    } else if ((distance > 360) && (distance <= 450)) {
                                        increment = 90;
                                    } else if (distance > 450) {
                                        increment = 100;
                                    }
                                    pendingScroll = (new FlingRunnable(this, direction != 0, (int) (increment * scaleFactor)));
                                    handler.post(pendingScroll);
                                    return false;
                                }
                            }
                        }


                        if (scrollState.moved) {
                            float diffX = event.getX() - scrollState.downX;
                            float diffY = event.getY() - scrollState.downY;
                            double sqrt2 = Math.sqrt(diffX * diffX + diffY * diffY);
                            double ratio2 = diffX / sqrt2;
                            boolean accepted = Math.abs(ratio2) <= 0.5;
                            // A vertical release of at least 25 px: past the release threshold it
                            // starts refreshing and animates; otherwise the header is hidden
                            // again. ListView then gets the up event for its own fling.
                            if ((accepted && (offsetY2 >= 25))) {

                                if (pullEnabled && pullState.scrollRatio != -1.0F) {
                                    if ((state == RefreshState.RELEASE_TO_REFRESH) || (getFirstVisiblePosition() == 0)) {
                                        switch (state) {
                                            case RELEASE_TO_REFRESH:
                                                applyState(RefreshState.REFRESHING);
                                                animateBack();
                                                break;
                                            case PULL_TO_REFRESH:
                                                handlePullRelease();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                }
                                return super.onTouchEvent(event);
                            }
                        }

                        // A horizontal drag ends by snapping the columns to a boundary.
                        if ((scrollState.moved) && (offsetX2 >= 25)) {
                            alignHeaderColumns();
                            return false;
                        }
                        alignHeaderColumns();
                        cancelLongPressTask();

                        // A vertical drag that never qualified as a pull still hands its up event
                        // to ListView.
                        if (headerScrolled) {
                            headerScrolled = false;
                            super.onTouchEvent(event);
                        }

                        // A tap with no swipe and no long press reaches the internal click
                        // listener with the row under the finger.
                        if ((!swiping) && (!longPressed)) {

                            int index = pointToPosition((int) event.getX(), (int) event.getY());
                            View view = getViewAtPosition(index);
                            internalItemClickListener.onItemClick(this, view, index, view.getId());
                        }


                    }
                    return false;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure is logged and the event is reported unhandled.
            Log2.errorLogger.errorWithTag("MarketListView", "onTouchEvent()方法出现异常，原因是：" + e.toString(), e);
            return false;
        }
        // Other actions, such as extra pointers, go to ListView unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * A new adapter jumps to position 0, snaps the columns, resets the column offset and clears
     * the table's sort state.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        setSelection(0);
        alignHeaderColumns();
        scrollState.columnOffset = 0;
        if (headerTable != null) {
            headerTable.setSortState(0);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // Only stored, because clicks are detected in onTouchEvent and passed on through the
        // internal handler.
        userItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        // Only stored; long presses come from the posted task through performItemLongClick.
        userLongClickListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only stored; the list stays registered as the real listener and forwards each event.
        userScrollListener = listener;
    }

}
