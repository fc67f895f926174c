/*
 * Draws one table cell onto a canvas from the settings in its CellStyle. The grid calls drawCell
 * on every redraw. drawCell shifts the stored bounds by the scroll offsets into rect, then paints
 * the background, an optional checkbox, the borders, and then either a sort-arrow label or the
 * text. A blink request in the style starts a one-second Timer. Its BlinkTask updates blinkCount
 * and calls stopBlink from the Timer's background thread. While blinking is set, the cell paints a
 * highlight and its text instead of the checkbox, borders and arrow.
 */
package com.grid;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brilaria.config.CanvasTextPainter;
import com.brilaria.config.FloatRect;
import com.lorsaren.codequery.QueryConfig;

import java.util.Timer;

/**
 * 单元格渲染单元 - 表格基本数据展示单位
 * <p>
 * 职责：
 * <ul>
 *   <li>根据 CellStyle 绘制背景色、边框（上下左右独立控制）、文字</li>
 *   <li>支持多种文字样式——普通文字、项目符号(●)、排序箭头(↑↓)、复选框(√)、闪烁</li>
 *   <li>实现闪烁动画（Timer+TimerTask，2次后自动停止）</li>
 *   <li>根据前缀符号自动着色（"+"红/"-"绿/" "白/其他黄；排序箭头红/绿）</li>
 * </ul>
 *
 * @see CellGrid 所属网格引擎
 * @see CellStyle 样式配置类
 * @see BlinkTask 闪烁任务
 */
public final class Cell {

    /** 闪烁定时器（1 秒间隔） */
    private Timer blinkTimer;

    /** 闪烁任务 */
    private BlinkTask blinkTask;

    /** 文本绘制器 */
    private CanvasTextPainter textDrawer = null;

    /** 闪烁计数器（2 次后自动停止） */
    int blinkCount = 0;

    /** 单元格样式 */
    public CellStyle style;

    /** 闪烁状态标记 */
    private boolean blinking = false;

    /** 单元格矩形区域 */
    private FloatRect bounds;

    /** 文字区域矩形（2px 内边距内缩），复选框模式下为复选框区域 */
    private FloatRect textRect = null;

    /** 当前绘制位置（按滚动偏移计算） */
    private FloatRect rect;

    /** 绘制画布 */
    private Canvas canvas = null;

    /** 当前绘制画笔 */
    private Paint paint = null;

    /** 文本内容 */
    private String text;

    /** 默认文字大小 */
    private int textSize = QueryConfig.textSize;

    /** 斑纹行标记 */
    public boolean striped = false;

    /**
     * 构造单元格
     *
     * @param bounds 单元格矩形区域
     * @param paint  画笔
     */
    public Cell(FloatRect bounds, Paint paint) {
        this.paint = paint;

        // bounds and rect are still null at this point, so both checks always allocate new
        // rectangles. The passed rectangle's coordinates are copied rather than kept, which lets
        // CellGrid reuse one FloatRect for every cell it creates.
        if (this.bounds == null) {
            this.bounds = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
        }
        if (rect == null) {
            rect = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F);
        }

        // 设置单元格区域
        this.bounds.left = bounds.left;
        this.bounds.top = bounds.top;
        this.bounds.right = bounds.right;
        this.bounds.bottom = bounds.bottom;

        // 创建样式
        style = new CellStyle();

        // 计算文本区域 (留2像素边距)
        textRect = new FloatRect(this.bounds.left + 2.0f,
                this.bounds.top + 2.0f,
                this.bounds.bottom - this.bounds.top - 4.0f,
                this.bounds.bottom - this.bounds.top - 4.0f);
    }

    /**
     * 绘制单元格背景
     * <p>
     * 斑纹行：奇数行白色、偶数行浅灰(0xFFF1F1F1)，并设置灰色上下边框。
     * 非斑纹表头：底部留出文字区域以外的空间不填充。
     * 填充色 0xFF414141：逐行渐变绘制。
     * 其他填充色：整体填充。
     */
    private void drawBackground(Canvas canvas, boolean isHeader, boolean isOddRow) {
        // Starts from the style's fill color. Striped rows override it below, and the gradient
        // branch overrides it again for each line.
        paint.setColor(style.getFillColor());

        // Striped mode writes into the style itself. It forces a light gray fill-and-stroke border
        // on the top and bottom, and those flags stay set on the style after this call.
        if (striped) {
            if (isOddRow) {
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setColor(0xFFF1F1F1);
            }

            style.setBorderColor(0xFFD9D9D9);
            style.setBorderStyle(Paint.Style.FILL_AND_STROKE);
            style.setTopBorder(true);
            style.enableBottomBorder();
        }

        // 计算表头底部留空高度
        float adjustment = 0;
        // Only non-striped header cells shrink the filled area; adjustment is subtracted from the
        // bottom edge. This reads textDrawer, which drawCell creates before calling here. Example:
        // viewHeight 100 gives 100 - 38 + 19 = 81, and a rect 101 px tall gives (101 - 81) / 2 - 1
        // = 9 px left unpainted.
        if (!striped && isHeader) {
            int subTextHeight = (textDrawer.viewHeight -
                    (int) (textDrawer.viewHeight * 0.382)) + 1 + 2 + 6 + 10;
            adjustment = ((rect.height() - subTextHeight) / 2.0f) - 1.0f;
        }

        // 填充色 0xFF414141 时逐行渐变绘制
        if (style.getFillColor() == 0xFF414141) {
            // The gradient starts at 0xFF717274 and subtracts 0x010101 before each line, so every
            // channel darkens by one per pixel row. The first line is therefore 0xFF707173. In
            // striped mode every line is forced to 0xFFFFE7B9, so no gradient shows.
            int color = 0xFF717274;
            for (int i = 0; i < (rect.bottom - adjustment - rect.top); i++) {
                color -= 0x010101;
                paint.setColor(color);
                if (striped) {
                    paint.setColor(0xFFFFE7B9);
                }
                canvas.drawLine(rect.left, i + rect.top, rect.right,
                        i + rect.top, paint);
            }
        } else {
            // Other fills paint a single rectangle, cut short by adjustment for header cells.
            canvas.drawRect(rect.left, rect.top, rect.right,
                    rect.bottom - adjustment, paint);
        }
    }

    /**
     * 绘制单元格文字
     * <p>
     * 颜色处理：文本颜色为 -1 时按前缀符号着色（"-"=绿/"+"=红/" "=白/其他=黄），
     * 有前缀符号时去掉首字符再绘制。
     * 项目符号：在文本前（或首个 "<" 之后）加 ●。
     */
    private void drawText(CanvasTextPainter textPainter) {
        // Text is always filled, whatever border style an earlier step left on the shared paint.
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(style.isBold());

        // 处理项目符号(bulleted)
        if (style.isBulleted()) {
            // When the text contains '<', the bullet goes after a '<' and only the part between
            // the first and second '<' is kept; for example, "a<b<c" becomes "<●b".
            if (style.getText().contains("<")) {
                text = "<●" + style.getText().split("<")[1];
            } else {
                text = "●" + style.getText();
            }
        } else {
            text = style.getText();
        }

        // 如果文本不为空,处理颜色
        if (text.length() != 0) {
            FloatRect textArea;

            // A checkbox cell draws its text starting 2 px right of textRect.right, which on the
            // non-blinking path drawCell has just set to the box bounds.
            if (style.hasCheckbox()) {
                textArea = new FloatRect(textRect.right + 2.0f, rect.top,
                        rect.right, rect.bottom);
            } else {
                textArea = rect;
            }

            // 根据第一个字符设置文本颜色
            if (style.getTextColor() == 0xFFFFFFFF) {
                switch (text.charAt(0)) {
                    // A leading space, '-' or '+' picks white, green or red, and the character is
                    // stripped before drawing, so "+12" is drawn as "12" in red.
                    case ' ':
                        paint.setColor(0xFFFFFFF9); // 白色
                        break;
                    case '-':
                        paint.setColor(0xFF00FF00); // 绿色
                        break;
                    case '+':
                        paint.setColor(0xFFFF0000); // 红色
                        break;
                    // Any other first character is kept; the text is drawn in yellow over the
                    // whole rect, then the method returns so the substring step is skipped.
                    default:
                        paint.setColor(0xFFFFFF00); // 黄色
                        textPainter.drawTextOffset(text, rect,
                                style.getFontSize(), paint);
                        return;
                }
                text = text.substring(1);
                textPainter.drawTextOffset(text, textArea,
                        style.getFontSize(), paint);
            } else {
                // An explicit text color draws the text unchanged, including any prefix character.
                paint.setColor(style.getTextColor());
                textPainter.drawTextOffset(text, textArea,
                        style.getFontSize(), paint);
            }
        }
    }

    /**
     * 停止闪烁任务 - 取消定时器并释放资源
     */
    final void stopBlink() {
        // 取消定时器
        if (blinkTimer != null) {
            // Cancelling the Timer ends its scheduled ticks. Clearing blinking lets the next
            // drawCell paint normal content again. This method runs from BlinkTask on the timer
            // thread as well as from recycle. blinkCount is not reset here; BlinkTask resets it
            // after this call.
            blinkTimer.cancel();
            blinkTimer = null;
            blinkTask = null;
        }
        blinking = false;
    }

    /**
     * 释放单元格资源(复位内部状态)
     */
    public final void recycle() {
        // The timer is stopped before the references are dropped, so it does not keep ticking for
        // a released cell.
        stopBlink();

        bounds = null;
        textDrawer = null;
        style = null;
        textRect = null;
        canvas = null;
    }

    /**
     * 设置文本大小
     *
     * @param size 文本大小
     */
    public final void setTextSize(int size) {
        // Takes effect at the next drawCell, which builds a new CanvasTextPainter with this size.
        // The size also sets the checkbox's right edge.
        textSize = size;
    }

    /**
     * 绘制完整单元格 — 根据 CellStyle 按序渲染背景/复选框/边框/箭头或文字，闪烁时绘制闪烁底色和文字
     * <p>
     * 渲染顺序：背景 → 复选框 → 四边边框 → 排序箭头或文字
     *
     * @param canvas    目标画布
     * @param scrollX   水平滚动偏移
     * @param scrollY0  垂直滚动偏移
     * @param scrollY1  冻结行基准偏移
     * @param splitView 是否分割视图模式
     * @param paint     当前渲染画笔
     * @param isHeader               是否表头行
     * @param isStriped              是否斑纹行
     * @param isOddRow               是否为奇数行（斑纹底色判断）
     */
    public final void drawCell(Canvas canvas, int scrollX, int scrollY0,
                               int scrollY1, boolean splitView, Paint paint,
                               boolean isHeader, boolean isStriped, boolean isOddRow) {
        // The paint and striping passed in by the grid replace the cell's own on each call;
        // drawBackground and drawText read these fields.
        this.paint = paint;
        this.striped = isStriped;

        // 计算矩形位置
        if (scrollY0 == scrollY1 || splitView) {
            // rect is recomputed only when the two vertical offsets match or split view is on;
            // otherwise it keeps its position from the previous call. Example: bounds left 100 and
            // top 60, with scrollX 30, scrollY0 20 and scrollY1 0, give rect left 70 and top 40.
            rect.set(bounds.left - scrollX, bounds.top - (scrollY0 - scrollY1),
                    bounds.right - scrollX, bounds.bottom - (scrollY0 - scrollY1));
        }

        // 保存画布
        this.canvas = canvas;
        // A new painter on each call binds text drawing to the current canvas. drawBackground
        // needs it before any content is drawn.
        this.textDrawer = new CanvasTextPainter(canvas, textSize);

        // 处理闪烁
        if (style.isBlinking()) {
            // 停止之前的闪烁
            if (blinkTimer != null) {
                // A new blink request restarts the timer instead of adding a second one.
                blinkTimer.cancel();
                blinkTimer = null;
                blinkTask = null;
            }

            // blinking stays true until BlinkTask stops it, so every redraw in that time takes the
            // highlight branch below.
            blinking = true;

            // Each request creates a new Timer with its own thread. The first tick fires
            // immediately and the second after 1000 ms, so blinking ends after about one second.
            blinkTimer = new Timer();
            blinkTask = new BlinkTask(this);

            // 启动闪烁任务 - 延迟0, 间隔1000ms
            blinkTimer.scheduleAtFixedRate(blinkTask, 0L, 1000L);
            // The style flag is consumed here so that later redraws do not restart the timer.
            style.clearBlinking();
        }

        // 绘制背景
        drawBackground(canvas, isHeader, isOddRow);

        // 绘制内容
        if (!blinking) {
            // 处理复选框
            if (style.hasCheckbox()) {
                // useSmallFont changes the style itself, so the style keeps font size 1 after this
                // call.
                textDrawer = new CanvasTextPainter(canvas, textSize);
                style.useSmallFont();

                // Box bounds are left rect.left+2, top rect.top+7, right rect.left-5+textSize and
                // bottom rect.bottom-9. Example: rect (0,0,100,30) with textSize 24 gives a gray
                // box at (2,7,19,21).
                paint.setColor(0xFF808080);

                // 计算复选框位置
                textRect.set(rect.left + 2.0f, rect.top + 2.0f + 5.0f,
                        (rect.left + 2.0f - 2.0f - 5) + textSize,
                        rect.bottom - 4 - 5);

                // 绘制复选框
                canvas.drawRect(textRect.left, textRect.top, textRect.right,
                        textRect.bottom, paint);

                // 绘制勾选
                if (style.isChecked()) {
                    // The check mark is drawn in red at size 18 inside the box. this.paint is the
                    // same paint that was passed in.
                    CanvasTextPainter painter = textDrawer;
                    this.paint.setColor(0xFFFF0000);
                    painter.drawTextOffset(
                            "√",
                            textRect,
                            18,
                            this.paint);
                }
            }

            // 处理边框
            if (style.hasTopBorder() || style.hasBottomBorder() ||
                    style.hasLeftBorder() || style.hasRightBorder()) {
                // Borders reuse the shared paint with the style's color and paint style. Each
                // enabled side is one line along an edge of rect.
                paint.setColor(style.getBorderColor());
                paint.setStyle(style.getBorderStyle());

                if (style.hasTopBorder()) {
                    canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
                }
                if (style.hasBottomBorder()) {
                    canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
                }
                if (style.hasLeftBorder()) {
                    canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
                }
                if (style.hasRightBorder()) {
                    canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
                }
            }

            // 处理排序箭头
            if (style.hasSortArrow()) {
                // A sort-arrow cell replaces the normal text. Descending draws a red ↓ with mode
                // 1, ascending a green ↑ with mode 2, and the label is padded by one space on each
                // side.
                textDrawer = new CanvasTextPainter(canvas, textSize);

                if (style.isDescending()) {
                    // 降序箭头 (红色)
                    paint.setColor(0xFFFF0000);
                    textDrawer.drawTextWithIcon(" " + "↓" +
                                    style.getText() + " ", rect,
                            style.getFontSize(), paint, 1);
                } else {
                    // 升序箭头 (绿色)
                    paint.setColor(0xFF00FF00);
                    textDrawer.drawTextWithIcon(" " + "↑" +
                                    style.getText() + " ", rect,
                            style.getFontSize(), paint, 2);
                }
            } else {
                // 普通文本
                drawText(textDrawer);
            }
        } else {
            // 闪烁效果
            paint.setColor(0xD00066FF);

            // While blinking, a translucent blue rectangle covers the background just painted; on
            // 0xFF414141 cells it is inset by 1 px on the left and right.
            if (style.getFillColor() == 0xFF414141) {
                canvas.drawRect(1 + rect.left, rect.top, rect.right - 1,
                        rect.bottom, paint);
            } else {
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
            }

            // The text is drawn over the highlight with the painter created at the start of this
            // call.
            drawText(textDrawer);
        }
    }
}
