package com.grid;

import android.graphics.Paint;

/**
 * 单元格样式类 - 封装单元格的文本、颜色、边框等样式属性
 * <p>
 * 被 Cell 在渲染时逐个查询。
 *
 * @see Cell
 * @see CellGrid
 */
public final class CellStyle {

    /** 单元格文本内容 */
    private String text = "";

    /** 字体大小 */
    private int fontSize = 4;

    /** 文本颜色（-1 表示按前缀符号着色） */
    private int textColor = -1;

    /** 填充颜色 */
    private int fillColor = 0xFF000000;

    /** 边框颜色 */
    private int borderColor = 0xFF000000;

    /** 边框绘制风格 */
    private Paint.Style borderStyle = Paint.Style.FILL;

    /** 是否绘制顶部边框 */
    private boolean topBorder;

    /** 是否绘制底部边框 */
    private boolean bottomBorder;

    /** 是否绘制左侧边框 */
    private boolean leftBorder;

    /** 是否绘制右侧边框 */
    private boolean rightBorder;

    /** 是否带闪烁效果 */
    private boolean blinking;

    /** 是否为复选框模式 */
    private boolean checkbox;

    /** 复选框选中状态 */
    private boolean checked;

    /** 是否显示排序箭头 */
    private boolean sortArrow;

    /** 排序箭头方向（true=降序↓，false=升序↑） */
    private boolean descending;

    /** 是否以项目符号 ● 前缀显示文本 */
    private boolean bulleted;

    /**
     * 获取单元格文本内容
     */
    public final String getText() {
        return text;
    }

    /**
     * 获取文本颜色
     */
    public final int getTextColor() {
        return textColor;
    }

    /**
     * 0xFFFFFFFF is -1 as a Java int, so the default value and any colour set to 0xFFFFFFFF make
     * Cell.drawText colour the text by its first character.
     */
    public final void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * 获取填充颜色
     */
    public final int getFillColor() {
        return fillColor;
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * 获取边框颜色
     */
    public final int getBorderColor() {
        return borderColor;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    /**
     * 获取字体大小
     */
    public final int getFontSize() {
        return fontSize;
    }

    /**
     * 切换为小字号
     */
    public final void useSmallFont() {
        // Drops the size from the default 4 to 1. Nothing here sets it back, and Cell calls this
        // on every checkbox draw.
        this.fontSize = 1;
    }

    /**
     * 获取边框绘制风格
     */
    public final Paint.Style getBorderStyle() {
        return borderStyle;
    }

    public final void setBorderStyle(Paint.Style style) {
        this.borderStyle = style;
    }

    /**
     * 是否需要闪烁绘制
     */
    public final boolean isBlinking() {
        return blinking;
    }

    /**
     * 清除闪烁标记（闪烁启动后重置）
     */
    public final void clearBlinking() {
        // Cell.drawCell calls this right after it starts the timer, so setting the flag once gives
        // exactly one blink sequence.
        this.blinking = false;
    }

    /**
     * 是否为复选框模式
     */
    public final boolean hasCheckbox() {
        return checkbox;
    }

    /**
     * 复选框是否选中
     */
    public final boolean isChecked() {
        return checked;
    }

    /**
     * 是否显示排序箭头
     */
    public final boolean hasSortArrow() {
        return sortArrow;
    }

    /**
     * 清除排序箭头标记
     */
    public final void clearSortArrow() {
        this.sortArrow = false;
    }

    /**
     * 是否为降序排序（箭头方向判断）
     */
    public final boolean isDescending() {
        return descending;
    }

    /**
     * 是否以项目符号前缀显示文本
     */
    public final boolean isBulleted() {
        return bulleted;
    }

    /**
     * 是否绘制顶部边框
     */
    public final boolean hasTopBorder() {
        return topBorder;
    }

    /**
     * 是否绘制底部边框
     */
    public final boolean hasBottomBorder() {
        return bottomBorder;
    }

    /**
     * 启用底部边框（斑纹行使用）
     */
    public final void enableBottomBorder() {
        // There is no way to turn this off here. Striped drawing turns it on again on every pass.
        this.bottomBorder = true;
    }

    /**
     * 是否绘制左侧边框
     */
    public final boolean hasLeftBorder() {
        return leftBorder;
    }

    /**
     * 是否绘制右侧边框
     */
    public final boolean hasRightBorder() {
        return rightBorder;
    }

    /**
     * Must not be null. Cell.drawText calls contains and length on the text without checking.
     */
    public final void setText(String text) {
        this.text = text;
    }

    public final void setCheckbox(boolean cb) {
        this.checkbox = cb;
    }

    public final void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    /** Whether the text is drawn bold. */
    private boolean bold;

    public final boolean isBold() {
        return bold;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final void setTopBorder(boolean flag) {
        this.topBorder = flag;
    }

    /**
     * Marks a cell of the first (fixed) column: its text is drawn with the bullet prefix (●).
     */
    public final void markFixed() {
        this.bulleted = true;
    }

    /**
     * Sets or clears the bullet mark; an emptied cell is unmarked so it shows no lone bullet.
     */
    public final void markFixed(boolean marked) {
        this.bulleted = marked;
    }
}
