package com.lorsaren.taxis;

/**
 * 行情列表的触摸与横向滚动状态: the press point and move tracking of the current touch, the
 * column widths and offsets of the horizontal scroll, and the list's scroll state.
 */
final class ScrollState {
    /** 按下时的坐标 */
    float downX;
    /**
     * downX and downY stay fixed for the whole touch, while lastX follows each move.
     */
    float downY;
    /** 上一次移动时的x坐标 */
    float lastX;
    /** 本次触摸是否移动过, and how many moves it had */
    boolean moved;
    int moveCount;
    /** 是否正在左右滑动 */
    boolean horizontalSwipe;
    /** 可滚动列的总宽度与可见宽度 */
    int totalWidth;
    int viewWidth;
    /** 每行统一的横向滚动位置 */
    int scrollPosition;
    /** 列偏移 */
    int columnOffset;
    /** AbsListView.OnScrollListener的滚动状态 */
    int scrollState;
    /** 当前选中的行 */
    int selectedPosition = -1;
}
