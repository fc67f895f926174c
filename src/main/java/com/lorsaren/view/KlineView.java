/*
 * Draws a candlestick chart with moving-average lines in an upper price band and one selectable
 * indicator in a lower sub-chart, along with axis labels, end dates, legends and an optional
 * crosshair with an info panel. It also turns touches into window scrolling, pinch zoom, swipes,
 * taps and indicator switching. calcKLineParams splits the view into the priceAxis and volumeAxis
 * layouts, whose zValues hold bar x positions and yValues hold label line positions. onDraw
 * fetches the current ParamSet from klineState each frame and draws the firstIndex..lastIndex
 * window, computing indicator arrays through IndicatorCalculator when they are still null.
 * setQuoteSource must supply klineState before layout or drawing can succeed. The handler, the
 * GestureTracker, cursorRatio and visibleIndicatorIds are static, so every instance shares them.
 */
package com.lorsaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.log.Log2;
import app.util.CommonUtils;
import com.auth.login.AppSettings;
import com.auth.login.ChartRenderer;
import com.auth.login.AppConfig;
import com.auth.login.KLineController;
import com.brivelio.indicator.IndicatorCalculator;
import com.game.net.records.DataCache;
import com.game.net.records.FuturesNowData;
import com.game.net.records.ItemData;
import com.game.net.records.Layout;
import com.game.net.records.ParamSet;
import com.game.net.records.SnapshotState;
import com.game.net.records.SyncSettings;
import com.brilaria.config.CanvasTextPainter;
import com.brilaria.config.DateTime;
import com.brilaria.config.FloatRect;
import com.brilaria.config.GlobalConfig;
import com.brilaria.config.TextMeasure;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.codequery.QueryConfig;

/**
 * K线图视图组件
 * 展示K线蜡烛图、技术指标线、十字光标信息面板等功能
 * 支持双指缩放、拖拽平移、十字星模式
 * 继承自TechnicalLineView，实现数据绑定和触摸交互
 */
public class KlineView extends TechnicalLineView {

    /**
     * Static monitor around the single-tap versus double-tap decision in onTouchEvent, so the
     * check and update of awaitingDoubleTap and doubleTapConsumed happen as one step for all
     * instances.
     */
    static final Object sLock = new Object();
    /**
     * Created when the class loads, so it is bound to the looper of the thread that loads it. The
     * delayed long-press and click runnables are posted here, and removeCallbacks on it cancels
     * them.
     */
    private static final Handler handler = new Handler();
    /**
     * Crosshair height as a fraction of the main plot height: 0 at the top and 1 at the bottom.
     * onDraw saves it whenever the crosshair is drawn, and calcKLineParams turns it back into
     * cursorY, so the cursor keeps its relative height across relayouts. Example: a top of 100, a
     * height of 200 and a cursorY of 150 give 0.25.
     */
    private static float cursorRatio = 1.0f;

    /** 周期代码列表 */
    public static final int[] periodCodes = new int[] { 20, 11, 10, 1, 4, 2,
            5, 6, 3, 7, 8, 9, 12 };

    /** 指标类型ID列表 */
    public static final int[] indicatorIds = new int[] { 440, 441, 442, 443,
            444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 455, 456,
            457, 458, 459, 460 };

    /** 默认可见的指标类型ID */
    public static int[] visibleIndicatorIds = new int[] { 440, 441, 442, 443,
            444 };

    /**
     * Shared by every instance. onTouchEvent writes the down point, the current point, the last
     * action and the fling limit into it. handleDragMove overwrites its points before calling
     * compareAngle. Its VelocityTracker receives each event and is recycled on up or cancel.
     */
    private static final GestureTracker touchTracker = new GestureTracker();

    /** K线数据 */
    ParamSet quoteData;
    /** 视图区域 */
    private FloatRect bounds;
    /**
     * While true, one-finger moves steer the crosshair instead of scrolling, each frame draws the
     * cross lines and info panel, and releases run clickTask at once. resetDragState, a draw
     * failure, or an empty bar list clears it.
     */
    boolean crosshairMode;
    /**
     * Absolute bar index into quoteData.bars, not an offset inside the window. onDraw clamps it to
     * firstIndex..lastIndex and subtracts firstIndex to pick a zValues slot.
     */
    int crosshairIndex;
    /**
     * When true, drawPriceView returns before drawing candles and averages, and onDraw skips the
     * main price axis labels.
     */
    private boolean suppressMain;
    /**
     * Passed as the last argument of formatLargeNumber for sub-chart axis labels.
     */
    private int decimalDigits;
    /**
     * Bounds of the crosshair info panel from the most recent frame that drew it. It is rebuilt on
     * every such frame and is not cleared when the crosshair goes away.
     */
    FloatRect indicatorBox;
    private float lastX;
    private float lastY;
    /**
     * Point of the last ACTION_DOWN made outside crosshair mode. A release counts as a tap within
     * 30px of it, and portrait swipes compare lastX against downX.
     */
    private float downX;
    private float downY;
    /**
     * Names shown for the selected indicator, loaded from resources on the first frame that has
     * bars. While it is null, that frame also loads and seeds the indicator store.
     */
    private String[] indicatorNames;
    /**
     * Tap runnable. It is posted 200 ms after a first tap so that a second tap can remove it and
     * count as a double tap, and it is posted with no delay when in crosshair mode. The tap
     * position is set on it before each post.
     */
    private final TouchActionRunnable clickTask = new TouchActionRunnable(this,
            (byte) 0);
    /**
     * Posted 350 ms after a down outside crosshair mode. It is removed on up, cancel or a second
     * finger, and by a move past the drag threshold made before the long press has fired.
     */
    private final LongPressRunnable longPressTask = new LongPressRunnable(this,
            (byte) 0);
    /**
     * Half the plot width in pixels, set in calcKLineParams. During pinch-in, windows smaller than
     * this grow by 15% and may fetch older bars. Windows at or above it take a separate branch
     * that stops once the window is more than two bars larger than the data.
     */
    private int defaultCellCount = 0;
    /** K线最大宽度 */
    private int maxCellWidth = 0;

    /**
     * Time of the last accepted vertical swipe. handleDragMove ignores further vertical swipes
     * until 600 ms have passed since it.
     */
    long lastSwipeTime = 0L;
    /**
     * Set by setQuoteSource. It requests older bars when a pinch-in needs more data than is
     * loaded, and it is asked for a refresh after a draw failure.
     */
    private AppConfig quoteSource = null;
    /** K线状态 */
    public KLineController klineState = null;
    /** 头部标签区域 */
    private FloatRect headerRect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
    /** 底部标签区域 */
    FloatRect footerRect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
    /**
     * Layout of the upper chart. rectC is the full-width band, rectB is the left label column and
     * rectA is the plot area. zValues holds bar x positions and yValues holds the three label
     * lines from bottom to top.
     */
    Layout priceAxis = new Layout();
    /**
     * Layout of the sub-chart, with the same parts as priceAxis. After calcKLineParams, its
     * zValues is the very array held by priceAxis, so both charts place each bar at the same x.
     */
    Layout volumeAxis = new Layout();
    /** 单根K线宽度 */
    private float cellWidth = 8.0f;
    /**
     * Half the candle body width on each side of a bar's x. calcAxisScale writes both gaps, and
     * they are passed to ChartRenderer for candles, volume bars and OHLC bars.
     */
    private float barGapLeft = 1.0f;
    private float barGapRight = 1.0f;
    /** 标识是否准备执行移动图像 */
    private boolean pendingMoveMode = false;
    /** 标识是否可以执行移动 */
    private boolean enableMoveGesture = true;
    /**
     * Reference point for the drag threshold. It is reset on each down and moved to the latest
     * point only when a move passes 16px vertically or 20px horizontally, so small jitter
     * accumulates until it crosses the threshold.
     */
    float prevX = 0.0f;
    float prevY = 0.0f;
    /** 记录拖动上一位置的X坐标 */
    float dragStartX = 0.0f;
    /** 记录拖动上一位置的Y坐标 */
    float dragStartY = 0.0f;
    /** 记录十字光标的X坐标 */
    float scrollOffsetX = 0.0f;
    /** 记录十字光标的Y坐标 */
    float scrollOffsetY = 0.0f;
    /** 标识是否正在拖拽 */
    boolean isDragging = false;
    /**
     * Shared text painter. Each draw helper points it at the current canvas and temporarily sets
     * viewHeight to its own line height, then restores the view's font height for the code that
     * draws after it.
     */
    private CanvasTextPainter textRenderer = new CanvasTextPainter(null,
            QueryConfig.codeGap);
    /**
     * Whether the last down outside crosshair mode landed strictly inside the sub-chart plot area.
     */
    boolean downInsideSubChart = false;
    boolean isDrawing = false;
    /**
     * Set by markDirty and by configuration changes, and cleared at the start of every onDraw.
     * While it is set, calcAxisScale takes the window size from the controller's visible count
     * instead of its screen size.
     */
    private boolean needsRelayout = false;
    /**
     * Time of the last down made outside crosshair mode.
     */
    private long downTime = 0L;
    /**
     * Colours of the five moving averages, indexed like priceAverages. The same entries colour the
     * lines in drawPriceView and the MA labels in drawPeriodLabel.
     */
    private int[] indicatorColors = new int[] { -7, -256, -65536, -16711936,
            -6737203 };
    /**
     * Crosshair y in view pixels. It follows scrollOffsetY while the crosshair is dragged and is
     * clamped into the main plot area each time it is drawn.
     */
    float cursorY = 0.0f;
    /**
     * Outcome of the current one-finger gesture, read on release. 4096 means a leftward horizontal
     * swipe, 256 a rightward one, 1 a downward vertical swipe, 16 an upward one, and 0 means none.
     */
    private int gestureAction = 0;
    /**
     * Picks the crosshair panel style. When true, or in landscape, a short panel is placed on the
     * side away from the cursor. Otherwise a taller panel fills the left label column.
     */
    private boolean useSideInfo = true;
    /**
     * Touch phase: 0 idle, 1 one finger down, 2 pinching, 3 a second finger has lifted during this
     * touch. Moves in phase 3 do nothing, and the release that ends it counts as neither a tap nor
     * a swipe.
     */
    private int touchState = 0;
    /**
     * Finger spacing measured at the second finger's down, which is the denominator of every pinch
     * ratio. It is reset to 1 when a finger lifts.
     */
    private float pinchStartDistance = 1.0f;
    /**
     * Pinch ratio at which the last zoom step was applied. The value 0 means no baseline yet, so
     * the first pinch move only records its ratio.
     */
    private float pinchPrevRatio = 0.0f;
    View.OnClickListener clickListener = null;
    /**
     * Makes a draw failure request a refresh from quoteSource only once. A frame that completes
     * clears it, so the next failure asks again.
     */
    private boolean drawErrorFlag = false;
    /**
     * Set when a first tap has posted clickTask. A later tap made while this is set, and while
     * doubleTapConsumed is false, is handled as a double tap.
     */
    private boolean awaitingDoubleTap = false;
    /**
     * When true, the next tap starts a new first tap even while awaitingDoubleTap is still set.
     */
    boolean doubleTapConsumed = false;
    /**
     * Border image scaled to borderRect. Both are built on the first long-press frame and dropped
     * on resize or configuration change, so the next long press rebuilds them at the current size.
     */
    private Bitmap borderBitmap = null;
    private RectF borderRect = null;

    public KlineView(Context context) {
        super(context);
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry two pointers, as it
     * does on ACTION_POINTER_DOWN and during a pinch. Example: points (0,0) and (30,40) give 50.
     */
    private static float pointerSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return FloatMath.sqrt((y * y) + (x * x));
    }

    /**
     * Returns one of three colour ints for a value compared with a reference. One value is for
     * equal, one for current below previous, and one for current above. The crosshair panel
     * colours close, open, low and high this way against the previous close.
     */
    private static int compareColor(float current, float previous) {
        if (current == previous) {
            return -7;
        }
        return current < previous ? -16711936 : -65536;
    }

    /**
     * Maps the crosshair's cursorY back to a price by linear interpolation inside
     * priceAxis.rectA. The top maps to max and the bottom to min. Example: max=110, min=100,
     * height=200 and cursorY 50px below top gives 110 - 10/200*50 = 107.5. A zero-height chartRect
     * makes this divide by zero.
     */
    private String formatPriceAt(double max, double min, int digitSize) {
        return CommonUtils
                .formatFloat(
                        ((float) (max - ((max - min) / priceAxis.rectA.height() * (cursorY - priceAxis.rectA.top)))),
                        digitSize);
    }

    /**
     * Formats a bar time for the footer date labels from the period code. The first group of codes
     * uses the month-day-hour-minute form with its first three characters removed. The second
     * group uses the date form. Any other code yields an empty string.
     */
    private static String formatTickValue(DateTime dateTime, int mode) {
        String formatDate = "";
        switch (mode) {
        case 35073:
        case 35074:
        case 35075:
        case 35076:
        case 35077:
        case 35078:
        case 35079:
        case 35080:
        case 35081:
            formatDate = CommonUtils.formatMonthDayHourMinute(
                    CommonUtils.reformatTimestamp(dateTime.formatDateTime()))
                    .substring(3);
            break;
        case 35082:
        case 35083:
        case 35084:
        case 35092:
            formatDate = dateTime.formatDate(true);
            break;
        default:
            break;
        }
        return formatDate;
    }

    /**
     * 绘制移动边框
     */
    private void drawMovementBorder(Canvas canvas, Paint paint) {
        // Draws only while a long press is active. The rectangle runs from the main band's
        // top-left to one pixel below the sub-chart band's bottom-right. It is created once and
        // kept until releaseBorderBitmap clears it along with the bitmap.
        if (longClicked) {
            float f = priceAxis.rectC.left;
            float f2 = priceAxis.rectC.top;
            float f3 = volumeAxis.rectC.right;
            float f4 = volumeAxis.rectC.bottom + 1.0f;
            if (borderRect == null) {
                borderRect = new RectF(f, f2, f3, f4);
            }
            // The drawable is decoded and scaled to the rectangle once, and the unscaled source is
            // recycled. If decoding, scaling or drawing throws, a red outline of the rectangle is
            // drawn instead, and the paint's style and colour are put back afterwards.
            try {
                if (borderBitmap == null) {
                    Bitmap decodeResource = BitmapFactory.decodeResource(
                            getResources(),
                            com.zscfandroid_donghangqihuo.R.drawable.kline_movement_border);
                    borderBitmap = Bitmap.createScaledBitmap(decodeResource,
                            (int) borderRect.width(),
                            (int) borderRect.height(), true);
                    if (!decodeResource.isRecycled()) {
                        decodeResource.recycle();
                    }
                }
                canvas.drawBitmap(borderBitmap, f, f2, paint);
            } catch (Exception e) {
                Paint.Style style = paint.getStyle();
                int i = paint.getColor();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                canvas.drawRect(borderRect, paint);
                paint.setStyle(style);
                paint.setColor(i);
                Log2.debugLogger.warnWithTag("KlineView", e.toString());
            }
        }
    }

    /**
     * 绘制价格或指标的坐标轴
     * 
     * @param canvas
     *            绘制画布
     * @param paint
     *            绘图工具
     * @param step
     *            坐标轴刻度值之间的间隔数值
     * @param decimals
     *            小数点后的位数
     * @param flags
     *            标识（用于标识是否绘制第二个、倒数第二个坐标轴值）
     * @param isMainAxis
     *            true：主图坐标轴，false：副图坐标轴
     */
    private void drawPriceAxis(Canvas canvas, Paint paint, double step,
            int decimals, int flags, boolean isMainAxis) {
        // No label is drawn when the controller has no source slot, because the slot supplies the
        // data kind and the option unit used below.
        ItemData source = this.klineState.getSource();
        if (source != null) {
            int dataKind = AppConfig.getKind(source.quality);
            Layout layout;
            if (isMainAxis) {
                layout = this.priceAxis;
            } else {
                layout = this.volumeAxis;
                // Sub-chart labels for indicator 440 are formatted with no decimals.
                if (SyncSettings.indexType == 440) {
                    decimals = 0;
                }
                // For kind 0 with indicator 440, the sub-axis is divided by the slot's option
                // unit, with a floor of 1. This writes back into quoteData.subChartMin, so the scaled
                // minimum stays for the rest of this onDraw.
                if (dataKind == 0 && SyncSettings.indexType == 440) {
                    // Example: an option of 100 turns a subChartMin of 5000 into 50 and a step of
                    // 1000 into 10. An option of 0 or less divides by 1.
                    int unit = source.option > 0 ? source.option : 1;
                    this.quoteData.subChartMin /= unit;
                    step /= unit;
                }
            }
            // calcAxisScale fills yValues, so before the first layout this returns without
            // drawing.
            if (layout == null || layout.yValues == null) {
                return;
            }
            paint.setColor(-8618884);
            double start = isMainAxis ? this.quoteData.minPrice
                    : this.quoteData.subChartMin + step;
            FloatRect rect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
            this.textRenderer.setCanvas(canvas);
            paint.setColor(-9013642);
            float f = paint.getTextSize();
            // Labels use 85% of the paint's text size, and the original size is restored after the
            // loop.
            paint.setTextSize(0.85f * f);
            String text = "";
            for (int i = 0; i <= layout.height; i++) {
                if (isMainAxis || i != 0) {
                    // With decimals, main labels use formatFloat and sub-chart labels use
                    // formatLargeNumber, and a leading plus sign is removed. With no decimals,
                    // both go through formatLargeNumber unchanged.
                    if (decimals > 0) {
                        text = isMainAxis ? CommonUtils.formatFloat(
                                (float) start, decimals) : CommonUtils
                                .formatLargeNumber(start, decimals, true,
                                        this.decimalDigits);
                        if (text.charAt(0) == '+') {
                            text = text.substring(1, text.length());
                        }
                    } else {
                        text = CommonUtils.formatLargeNumber(start, decimals,
                                true, this.decimalDigits);
                    }
                    // These two exact start values get an empty label, but the value still
                    // advances by step.
                    if (start == -1.879048193E9d || start == 1.34217727E8d) {
                        text = "";
                    }
                    start += step;
                    if ((i != 1 || (flags & 8) != 0)
                            && (i != layout.height - 1 || (flags & 16) != 0)) {
                        int halfHeight = (int) (this.fontHeight / 2.0f);
                        rect.left = layout.rectB.left + 1.0f;
                        rect.right = layout.rectB.right - 1.0f;
                        rect.bottom = layout.yValues[i] + halfHeight;
                        rect.top = rect.bottom - halfHeight;
                        // When subChartMin equals Integer.MAX_VALUE, every drawn label reads 0.
                        if (this.quoteData.subChartMin == 2.147483647E9d) {
                            text = "0";
                        }
                        if (i == 0) {
                            rect.bottom = layout.yValues[i];
                            this.textRenderer.drawTextIfCanvas(text, rect, 36,
                                    paint);
                        } else if (i == 2) {
                            rect.bottom = rect.top + getFontHeight()
                                    - ((int) (getFontHeight() * 0.382)) + 2.0f;
                            if (isMainAxis) {
                                rect.bottom = rect.top + getFontHeight() + 5.0f;
                            }
                            this.textRenderer.drawTextIfCanvas(text, rect, 12,
                                    paint);
                        } else {
                            rect.bottom -= 5.0f;
                            this.textRenderer.drawTextIfCanvas(text, rect, 36,
                                    paint);
                        }
                    }
                }
            }
            paint.setTextSize(f);
        }
    }

    /**
     * 绘制十字光标所在价格的标签（背景图和文字）
     * 
     * @param canvas
     *            绘制画布
     * @param paint
     *            绘图工具
     * @param text
     *            标签文字
     * @param y
     *            绘制起始y坐标
     * @param fromLeft
     *            true：标签画在左侧坐标轴处，false：画在右侧
     */
    private void drawLabelBox(Canvas canvas, Paint paint, String text,
            float y, boolean fromLeft) {
        try {
            synchronized (this) {
                // Text is 80% of the passed paint's size. The box is one sample-number width wide,
                // right-aligned to the view width or started just left of the main plot area when
                // fromLeft is true.
                int fontSize = (int) (paint.getTextSize() * 0.8f);
                this.textRenderer.setCanvas(canvas);
                Paint paint2 = new Paint();
                paint2.setAntiAlias(true);
                paint2.setTypeface(Typeface.create(Typeface.DEFAULT,
                        Typeface.NORMAL));
                paint2.setTextSize(fontSize);
                TextMeasure textMeasure = new TextMeasure(
                        paint2.getTypeface(), fontSize);
                TextMeasure.applyFont(textMeasure, paint2);
                this.textRenderer.viewHeight = textMeasure.getLineHeight();
                float right = this.bounds.width();
                // Box height is one line height plus 1px.
                float height = textMeasure.getLineHeight() + 1;
                float left = right - TextMeasure.measureText("1.23456") - 2.0f;
                if (fromLeft) {
                    left = this.priceAxis.rectA.left - 1.0f;
                    right = TextMeasure.measureText("1.23456") + left;
                }
                FloatRect floatRect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
                // A box that would cross the main plot bottom is moved up by a line height plus
                // 2px, so it stays inside the plot.
                if (y + height > this.priceAxis.rectA.bottom) {
                    y = y - textMeasure.getLineHeight() - 2.0f;
                }
                // The background drawable is decoded and scaled on every call, to the sample width
                // plus 2 and the line height plus 2, and drawn at the box's top-left.
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory
                        .decodeResource(this.getContext().getResources(),
                                com.zscfandroid_donghangqihuo.R.drawable.rightbox),
                        TextMeasure.measureText("1.23456") + 2,
                        textMeasure.getLineHeight() + 2, false), left, y, paint);
                floatRect.set(left, y, right, y + height);
                paint2.setColor(-7);
                this.textRenderer.drawTextIfCanvas(text, floatRect, 18, paint2);
                // Restores the view's font height for the code that draws after this label.
                this.textRenderer.viewHeight = (int) fontHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try, so the shared measuring paint points back at the caller's paint
        // whether or not drawing failed.
        TextMeasure.sharedPaint = paint;
    }

    /**
     * 绘制周期名称和均线数值
     */
    private void drawPeriodLabel(Paint paint) {
        // Holds the view's monitor while it changes textRenderer.viewHeight, as drawLabelBox and
        // drawIndicatorLegend do.
        synchronized (this) {
            Paint measurePaint = this.createMeasurePaint();
            TextMeasure textMeasure = new TextMeasure(
                    measurePaint.getTypeface(),
                    (int) measurePaint.getTextSize());
            TextMeasure.applyFont(textMeasure, measurePaint);
            this.textRenderer.viewHeight = textMeasure.getLineHeight();
            // All labels share one row at the very top of the view, as tall as one measured line
            // plus 2px.
            float width = this.bounds.width();
            float lineHeight = textMeasure.getLineHeight() + 2.0f;
            StringBuffer buffer = new StringBuffer();
            FloatRect rect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
            String periodName = "日线";
            // cycleType is mapped to the period's display name. Cases 9 and 12 prefix the custom
            // length from minuteDay. Unknown codes keep the default day label.
            switch (SyncSettings.cycleType) {
            case 1:
                periodName = "1分钟";
                break;
            case 2:
                periodName = "5分钟";
                break;
            case 3:
                periodName = "60分钟";
                break;
            case 4:
                periodName = "3分钟";
                break;
            case 5:
                periodName = "15分钟";
                break;
            case 6:
                periodName = "30分钟";
                break;
            case 7:
                periodName = "120分钟";
                break;
            case 8:
                periodName = "240分钟";
                break;
            case 9:
                periodName = SyncSettings.minuteDay + "分钟";
                break;
            case 10:
                periodName = "日线";
                break;
            case 11:
                periodName = "周线";
                break;
            case 12:
                periodName = SyncSettings.minuteDay + "日线";
                break;
            case 20:
                periodName = "月线";
                break;
            default:
                break;
            }
            buffer.append(periodName);
            rect.set(0.0f, 0.0f, width, lineHeight);
            measurePaint.setColor(-8355712);
            this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                    measurePaint);
            // gap is the measured width of a short sample string. Each next label starts at the
            // previous x plus the width of the text still in buffer plus gap, so labels follow one
            // another across the row.
            float gap = QueryConfig.resolveCode("a.");
            float x = 0.0f + QueryConfig.resolveCode(buffer.toString()) + gap;
            float ma1Value = 0.0f;
            float ma2Value = 0.0f;
            float ma3Value = 0.0f;
            float ma4Value = 0.0f;
            byte digits = 0;
            float ma5Value;
            try {
                // Digits come from the current contract and are raised to at least 2. If reading
                // throws, the averages not yet read stay 0.
                digits = this.klineState.getCurrentKLine().depthBook.digits;
                if (digits <= 2) {
                    digits = 2;
                }
                int index;
                // In crosshair mode the values are those of the crosshair bar, clamped into
                // 0..barCount-1. Otherwise they are those of the last bar. Example: a
                // crosshairIndex of 120 with a barCount of 100 reads row 99.
                if (this.crosshairMode) {
                    index = this.crosshairIndex;
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > this.quoteData.barCount - 1) {
                        index = this.quoteData.barCount - 1;
                    }
                } else {
                    index = this.quoteData.barCount - 1;
                }
                // A null average series leaves its value at 0.
                if (this.quoteData.priceAverages[0] != null) {
                    ma1Value = (float) this.quoteData.priceAverages[0][index];
                }
                if (this.quoteData.priceAverages[1] != null) {
                    ma2Value = (float) this.quoteData.priceAverages[1][index];
                }
                if (this.quoteData.priceAverages[2] != null) {
                    ma3Value = (float) this.quoteData.priceAverages[2][index];
                }
                if (this.quoteData.priceAverages[3] != null) {
                    ma4Value = (float) this.quoteData.priceAverages[3][index];
                }
                if (this.quoteData.priceAverages[4] != null) {
                    ma5Value = (float) this.quoteData.priceAverages[4][index];
                } else {
                    ma5Value = 0.0f;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ma5Value = 0.0f;
            }
            // Averages equal to Integer.MAX_VALUE are shown as 0.
            if (ma1Value == 2.147483647E9) {
                ma1Value = 0.0f;
            }
            if (ma2Value == 2.147483647E9) {
                ma2Value = 0.0f;
            }
            if (ma3Value == 2.147483647E9) {
                ma3Value = 0.0f;
            }
            if (ma4Value == 2.147483647E9) {
                ma4Value = 0.0f;
            }
            if (ma5Value == 2.147483647E9) {
                ma5Value = 0.0f;
            }
            String ma1Text = CommonUtils.formatFloat(ma1Value, digits);
            String ma2Text = CommonUtils.formatFloat(ma2Value, digits);
            String ma3Text = CommonUtils.formatFloat(ma3Value, digits);
            String ma4Text = CommonUtils.formatFloat(ma4Value, digits);
            String ma5Text = CommonUtils.formatFloat(ma5Value, digits);
            String ma1Shown = (int) ma1Value == 2.147483647E9 ? "-" : ma1Text;
            String ma2Shown = (int) ma2Value == 2.147483647E9 ? "-" : ma2Text;
            String ma3Shown = (int) ma3Value == 2.147483647E9 ? "-" : ma3Text;
            String ma4Shown = (int) ma4Value == 2.147483647E9 ? "-" : ma4Text;
            String ma5Shown = (int) ma5Value == 2.147483647E9 ? "-" : ma5Text;
            // The first label takes the first colour here, and each later label sets its own
            // colour before drawing.
            measurePaint.setColor(this.indicatorColors[0]);
            // Each MA label is drawn only when its drawKlineN setting is 1. Its period number
            // comes from AppSettings.klineLevels at the same index.
            if (GlobalConfig.getTradeClient().klineSettings.drawKline1 == 1) {
                buffer.delete(0, buffer.length());
                buffer.append("MA");
                buffer.append(String.valueOf(AppSettings.klineLevels[0]));
                buffer.append(":");
                buffer.append(ma1Shown);
                rect.set(x, 0.0f, width, lineHeight);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measurePaint);
            }
            if (GlobalConfig.getTradeClient().klineSettings.drawKline2 == 1) {
                // x moves past the text still in buffer plus gap before the buffer is refilled, so
                // the spacing depends on what was written last.
                x = QueryConfig.resolveCode(buffer.toString()) + x + gap;
                buffer.delete(0, buffer.length());
                buffer.append("MA");
                buffer.append(String.valueOf(AppSettings.klineLevels[1]));
                buffer.append(":");
                buffer.append(ma2Shown);
                rect.set(x, 0.0f, width, lineHeight);
                measurePaint.setColor(this.indicatorColors[1]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measurePaint);
            }
            if (GlobalConfig.getTradeClient().klineSettings.drawKline3 == 1) {
                x = x + QueryConfig.resolveCode(buffer.toString()) + gap;
                buffer.delete(0, buffer.length());
                buffer.append("MA");
                buffer.append(String.valueOf(AppSettings.klineLevels[2]));
                buffer.append(":");
                buffer.append(ma3Shown);
                rect.set(x, 0.0f, width, lineHeight);
                measurePaint.setColor(this.indicatorColors[2]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measurePaint);
            }
            if (GlobalConfig.getTradeClient().klineSettings.drawKline4 == 1) {
                x = x + QueryConfig.resolveCode(buffer.toString()) + gap;
                buffer.delete(0, buffer.length());
                buffer.append("MA");
                buffer.append(String.valueOf(AppSettings.klineLevels[3]));
                buffer.append(":");
                buffer.append(ma4Shown);
                rect.set(x, 0.0f, width, lineHeight);
                measurePaint.setColor(this.indicatorColors[3]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measurePaint);
            }
            if (GlobalConfig.getTradeClient().klineSettings.drawKline5 == 1) {
                // The fifth label uses a local x, since no label follows it.
                float x5 = x + QueryConfig.resolveCode(buffer.toString()) + gap;
                buffer.delete(0, buffer.length());
                buffer.append("MA");
                buffer.append(String.valueOf(AppSettings.klineLevels[4]));
                buffer.append(":");
                buffer.append(ma5Shown);
                rect.set(x5, 0.0f, width, lineHeight);
                measurePaint.setColor(this.indicatorColors[4]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measurePaint);
            }
            // Gives textRenderer back a whole font height for the drawing that follows.
            this.textRenderer.viewHeight = getFontHeight();
        }
        // Outside the synchronized block, so the shared measuring paint is handed back to the
        // caller's paint after the monitor is released.
        TextMeasure.sharedPaint = paint;
    }

    /**
     * Fills a layout's bar slots (zValues) and three label lines (yValues) from its rectA and the
     * controller's window size, and sets cellWidth and the candle gaps. calcKLineParams calls it
     * for the main chart and then for the sub-chart, whose rectA has the same width, so cellWidth
     * ends up as computed on the second call. A null layout is ignored.
     */
    private void calcAxisScale(Layout layout) {
        float barWidth = 1.0f;
        if (layout != null) {
            // Always two vertical intervals, so yValues needs three entries: bottom, middle and
            // top.
            layout.height = 2;
            // Normal path. Cell width is plot width divided by the screen size. With no screen
            // size yet, cells default to 8px and the screen size becomes width/8, so a 480px plot
            // shows 60 bars. Cells are never narrower than 1px.
            if (!this.needsRelayout && !this.klineState.cacheEnabled) {
                Log2.debugLogger.debugWithTag("KlineView",
                        "非显示上一次K线；一屏显示数量：" + this.klineState.getScreenSize());
                if (this.klineState.getScreenSize() <= 0) {
                    this.cellWidth = 8.0f;
                    this.klineState.setBarWidth(0.0f);
                    this.klineState.setScreenSize((int) layout.rectA.width() / 8);
                } else {
                    this.cellWidth = layout.rectA.width()
                            / this.klineState.getScreenSize();
                }
                if (this.cellWidth < 1.0f) {
                    this.cellWidth = 1.0f;
                }
                layout.width = this.klineState.getScreenSize();
            } else {
                // After a relayout request, or with the cache on, the window count is the
                // controller's visible count, which also becomes the screen size. A visible count
                // of 0 returns before any array is touched.
                Log2.debugLogger
                        .debugWithTag("KlineView", "显示上一次K线；一屏显示数量："
                                + this.klineState.getVisibleCount());
                layout.width = this.klineState.getVisibleCount();
                if (layout.width == 0) {
                    Log2.debugLogger
                            .warnWithTag("KlineView",
                                    "436：csParas.m_nHoriCellNum=0，退出calculateKLineAxisScalePos()方法。");
                    return;
                }
                this.cellWidth = layout.rectA.width() / layout.width;
                this.cellWidth = this.cellWidth < 1.0f ? 1.0f : this.cellWidth;
                this.klineState.setScreenSize(this.klineState
                        .getVisibleCount());
            }

            // With fewer than 10 bars in the window or on screen, the cell width becomes a
            // sixteenth of the plot. The maxCellWidth cap below still applies, and that cap is
            // also a sixteenth of the plot width.
            if (layout.width < 10 || this.klineState.getScreenSize() < 10) {
                this.cellWidth = layout.rectA.width() / 16.0f;
            }

            if (this.cellWidth >= this.maxCellWidth) {
                this.cellWidth = this.maxCellWidth;
            }
            // A window of 0 bars leaves zValues and yValues as they were and only logs.
            if (layout.width > 0) {
                // Wider than 1px: bars are spaced cellWidth apart, starting half a cell in. The
                // body is 61.8% of cells up to 8px and 80% of wider cells, and a body under 3px
                // falls back to 1px. Example: 10px cells give an 8px body and 4px on each side.
                // 4px cells give 2.47, so the body becomes 1px.
                if (this.cellWidth > 1.0f) {
                    // zValues has one spare slot for the right edge. The array grows only, so
                    // xCount may be larger than what is in use.
                    int count = layout.width + 1;
                    if (count > layout.xCount) {
                        layout.zValues = null;
                        layout.zValues = new float[count];
                        layout.xCount = count;
                    }
                    float cell = this.cellWidth;
                    float bodyWidth;
                    if (cell <= 8.0f) {
                        bodyWidth = this.cellWidth * 0.618f;
                    } else {
                        bodyWidth = this.cellWidth * 0.8f;
                    }
                    if (!(bodyWidth < 3.0f)) {
                        barWidth = bodyWidth;
                    }
                    this.barGapRight = barWidth / 2.0f;
                    this.barGapLeft = barWidth / 2.0f;
                    layout.zValues[0] = layout.rectA.left + cell / 2.0f;
                    for (int i = 1; i < layout.width; i++) {
                        layout.zValues[i] = layout.zValues[i - 1] + this.cellWidth;
                    }
                    // The spare last slot holds the plot's right edge.
                    layout.zValues[layout.width] = layout.rectA.right;
                } else {
                    // At 1px cells or narrower, slots follow the controller's screen load instead.
                    // The screen load is first raised to width+1 if it is smaller.
                    if (this.klineState.getScreenLoad() < layout.width) {
                        this.klineState.setScreenLoad(layout.width + 1);
                        Log2.debugLogger.debugWithTag("JQuoteDataKLine",
                                "KlineView.calculateKLineAxisScalePos() >"
                                        + (layout.width + 1));
                    }

                    int count = this.klineState.getScreenLoad() + 1;
                    if (count > layout.xCount) {
                        layout.zValues = null;
                        layout.zValues = new float[count];
                        layout.xCount = count;
                    }

                    // Slots are spread evenly over the plot width less 2px, starting 1px inside,
                    // and any slot that reaches the right edge is pulled 1px back. Example: a
                    // 301px plot with a screen load of 300 gives a spacing of 1.0.
                    float spacing = (layout.rectA.width() - 2.0f)
                            / (this.klineState.getScreenLoad() - 1);
                    layout.zValues[0] = layout.rectA.left + 1.0f;
                    for (int i = 1; i < this.klineState.getScreenLoad(); i++) {
                        layout.zValues[i] = layout.zValues[i - 1] + spacing;
                        if (layout.zValues[i] >= layout.rectA.right) {
                            layout.zValues[i] = layout.rectA.right - 1.0f;
                        }
                    }
                }
                // cellHeight is the pixel height of one of the two vertical intervals.
                layout.cellHeight = (int) (layout.rectA.height() / layout.height);
                // yValues is allocated once with three entries and reused afterwards.
                if (3 > layout.yCount) {
                    layout.yValues = null;
                    layout.yValues = new float[3];
                    layout.yCount = 3;
                }

                // Label lines run from bottom to top. Example: rectA from y 20 to 220 gives 220,
                // 120 and 20.
                float vSpacing = layout.rectA.height() / layout.height;
                layout.yValues[0] = layout.rectA.bottom;
                for (int i = 1; i < layout.height; i++) {
                    layout.yValues[i] = layout.yValues[i - 1] - vSpacing;
                }
                layout.yValues[layout.height] = layout.rectA.top;
                return;
            }
            Log2.debugLogger
                    .warnWithTag("KlineView",
                            "478：csParas.m_nHoriCellNum=0， 退出calculateKLineAxisScalePos()方法。");
        }
    }

    /**
     * After this, the next tap posts clickTask as a new first tap instead of being taken as the
     * second tap of a double tap.
     */
    void markDoubleTapConsumed() {
        this.doubleTapConsumed = true;
    }

    /**
     * 点击副图区域时切换到下一个可见指标
     */
    void switchIndicatorAt(float x, float y) {
        // Ignored when only one indicator is visible or the point is not strictly inside the
        // sub-chart plot area. The index wraps to 0 past the end of visibleIndicatorIds. The
        // global indexType follows it, and the controller drops its indicator data and switches
        // type before the redraw.
        if (visibleIndicatorIds.length != 1 && x > this.volumeAxis.rectA.left
                && x < this.volumeAxis.rectA.right
                && y > this.volumeAxis.rectA.top
                && y < this.volumeAxis.rectA.bottom) {
            this.klineState.indicatorIndex++;
            if (this.klineState.indicatorIndex >= visibleIndicatorIds.length) {
                this.klineState.indicatorIndex = 0;
            }
            SyncSettings.indexType = visibleIndicatorIds[this.klineState.indicatorIndex];
            this.klineState.resetIndicatorData();
            this.klineState.setKLineType(SyncSettings.indexType);
            redraw();
        }
    }

    /**
     * Labels for the crosshair panel, with the time label at index 0. Only the last label differs
     * by data kind.
     */
    private static String[] getInfoLabels(int dataType) {
        return dataType == 1 ? new String[] { "时间", "收盘", "涨跌", "开盘", "最低",
                "最高", "成交", "持仓" } : new String[] { "时间", "收盘", "涨跌", "开盘",
                "最低", "最高", "成交", "金额" };
    }

    /**
     * 按15%放大一屏显示的K线数量
     * 
     * @return 放大后的K线数量
     */
    private int expandCellCount(int currentCount) {
        // The controller's barWidth keeps the fractional target across steps, so repeated 15%
        // steps compound without losing the fraction. When it is 0, the current count seeds it.
        // Example: 100 gives 115, then 132.
        if (this.klineState.getBarWidth() == 0.0f) {
            this.klineState.setBarWidth((float) currentCount);
        }
        float width = this.klineState.getBarWidth() * 1.15f;
        this.klineState.setBarWidth(width);
        return (int) this.klineState.getBarWidth();
    }

    /**
     * Handles one move while a finger is down. scrollOffsetX/Y accumulate the finger's travel
     * since the last call, clamped to the main plot area (1px inside in crosshair mode), and steer
     * the crosshair. Outside crosshair mode, once the finger has moved more than 16px vertically
     * or 20px horizontally from prevX/prevY, the move becomes a horizontal scroll or swipe or a
     * vertical swipe. Nothing happens without quoteData.
     */
    private void handleDragMove(float currentX, float currentY) {
        if (this.quoteData != null) {
            // A zero field means unset since resetDragState, so it starts from the current point
            // and the first delta is 0.
            this.dragStartX = this.dragStartX == 0.0f ? currentX
                    : this.dragStartX;
            this.dragStartY = this.dragStartY == 0.0f ? currentY
                    : this.dragStartY;
            this.scrollOffsetX = this.scrollOffsetX == 0.0f ? currentX
                    : this.scrollOffsetX;
            this.scrollOffsetY = this.scrollOffsetY == 0.0f ? currentY
                    : this.scrollOffsetY;
            float f3 = currentX - this.dragStartX;
            float f4 = currentY - this.dragStartY;
            this.scrollOffsetX = f3 + this.scrollOffsetX;
            this.scrollOffsetY += f4;
            this.dragStartX = currentX;
            this.dragStartY = currentY;
            FloatRect floatRect = this.priceAxis.rectA;
            if (this.scrollOffsetX > floatRect.right) {
                this.scrollOffsetX = this.crosshairMode ? floatRect.right - 1.0f
                        : floatRect.right;
            } else if (this.scrollOffsetX < floatRect.left) {
                this.scrollOffsetX = this.crosshairMode ? floatRect.left + 1.0f
                        : floatRect.left;
            }
            if (this.scrollOffsetY > floatRect.bottom) {
                this.scrollOffsetY = this.crosshairMode ? floatRect.bottom - 1.0f
                        : floatRect.bottom;
            } else if (this.scrollOffsetY < floatRect.top) {
                this.scrollOffsetY = this.crosshairMode ? floatRect.top + 1.0f
                        : floatRect.top;
            }
            System.currentTimeMillis();
            long downTimeCopy = this.downTime;
            boolean moveMode = this.pendingMoveMode;
            this.lastX = currentX;
            this.lastY = currentY;
            float deltaX = this.lastX - this.prevX;
            float deltaY = this.lastY - this.prevY;
            // In crosshair mode the crosshair bar is the zValues slot under scrollOffsetX plus
            // firstIndex. A redraw is asked for only while that index lies in 0..barCount and the
            // finger is above the footer's bottom, and onTouchEvent redraws after every event
            // anyway.
            if (this.crosshairMode) {
                this.cursorY = this.scrollOffsetY;
                this.crosshairIndex = ChartRenderer.findInterval(
                        this.scrollOffsetX, this.priceAxis.zValues)
                        + this.klineState.firstIndex;
                if (this.crosshairIndex >= 0
                        && this.crosshairIndex <= this.quoteData.barCount
                        && !(currentY >= this.footerRect.bottom)) {
                    redraw();
                }
            } else if (Math.abs(deltaY) > 16.0f || Math.abs(deltaX) > 20.0f) {
                // A move past the threshold cancels a long press that has not fired yet.
                if (!this.longClicked) {
                    cancelLongPressTask();
                }
                // isDragging makes onLongClick refuse for the rest of this touch; release clears
                // it.
                this.isDragging = true;
                float moveX = this.lastX - this.prevX;
                float moveY = this.lastY - this.prevY;
                // The tracker's points are replaced by this move's start and end before
                // compareAngle reads them.
                touchTracker.downX = this.prevX;
                touchTracker.downY = this.prevY;
                touchTracker.currentX = this.lastX;
                touchTracker.currentY = this.lastY;
                this.prevX = this.lastX;
                this.prevY = this.lastY;
                // Any move past the threshold turns the controller's cache off, so later layouts
                // take the screen-size path in calcAxisScale.
                this.klineState.cacheEnabled = false;
                // Counts as horizontal when 1.5 times |dx| exceeds |dy|. Example: dx 30 with dy 40
                // is horizontal, since 45 is more than 40.
                if ((3.0f * Math.abs(moveX)) / 2.0f > Math.abs(moveY)
                        && !this.crosshairMode) {
                    int result = touchTracker.compareAngle(30.0);
                    if (result == -1 || result == 0) {
                        // In portrait without a long press, the window does not move. The total
                        // travel since down is compared with a quarter of the view width to record
                        // a left (4096) or right (256) swipe, which is acted on at release.
                        // Example: an 800px view needs more than 200px of travel.
                        if (isPortrait() && !this.longClicked) {
                            float distance = this.lastX - this.downX;
                            int n = this.width / 4;
                            Log2.debugLogger.debugWithTag("KlineView",
                                    "judgeKLineMove() " + distance + "/" + n);
                            if (distance < -n) {
                                this.gestureAction = 4096;
                            } else if (distance > n) {
                                this.gestureAction = 256;
                            } else {
                                this.gestureAction = 0;
                            }
                        } else if (moveX < -20.0f) {
                            int shift = ((int) Math.abs(moveX
                                    / this.cellWidth)) + 1;
                            // No move is made once lastIndex has reached barCount plus the
                            // controller's max period minus 1.
                            if (this.klineState.lastIndex < (this.quoteData.barCount + this.klineState
                                    .getMaxPeriod()) - 1) {
                                Notifier.showMessageRes(87);
                                int dataCount = this.klineState.getDataCount();
                                if (this.klineState.lastIndex < dataCount - 1) {
                                    this.klineState.firstIndex += shift;
                                    KLineController controller = this.klineState;
                                    controller.lastIndex = shift + controller.lastIndex;
                                    if (this.klineState.lastIndex >= dataCount - 1) {
                                        int abs = Math
                                                .abs(this.klineState.lastIndex - dataCount + 1);
                                        this.klineState.firstIndex -= abs;
                                        this.klineState.lastIndex -= abs;
                                        if (this.klineState.firstIndex < 0) {
                                            this.klineState.firstIndex = 0;
                                        }
                                    }
                                    // The crosshair index is parked on the new last bar, so a
                                    // later crosshair opens at the right edge.
                                    this.crosshairIndex = this.klineState.lastIndex;
                                    this.klineState.recalcDisplayRange();
                                    redraw();
                                }
                            }
                            this.gestureAction = 4096;
                        } else if (moveX > 20.0f) {
                            int shift = ((int) Math.abs(moveX / this.cellWidth)) + 1;
                            if (this.klineState.firstIndex > 0) {
                                Notifier.showMessageRes(87);
                                if (this.klineState.firstIndex > 0) {
                                    this.klineState.firstIndex -= shift;
                                    this.klineState.lastIndex -= shift;
                                    if (this.klineState.firstIndex < 0) {
                                        int abs = Math
                                                .abs(this.klineState.firstIndex);
                                        this.klineState.firstIndex += abs;
                                        KLineController controller = this.klineState;
                                        controller.lastIndex = abs + controller.lastIndex;
                                    }
                                    this.crosshairIndex = this.klineState.firstIndex;
                                    this.klineState.recalcDisplayRange();
                                    if (SyncSettings.indexType == 440) {
                                        new IndicatorCalculator(
                                                this.quoteData)
                                                .computeScaledPrices();
                                    }
                                    redraw();
                                }
                            }
                            this.gestureAction = 256;
                        }
                    }
                } else {
                    // Mostly vertical moves record a swipe at most once every 600 ms, when
                    // compareAngle(60) returns 1 or 0. A move down by more than 16px gives 1, and
                    // a move up by more than 16px gives 16.
                    long currentTimeMillis = System.currentTimeMillis();
                    int result = touchTracker.compareAngle(60.0);
                    if (currentTimeMillis - this.lastSwipeTime >= 600L
                            && (result == 1 || result == 0)) {
                        if (moveY > 16.0f) {
                            Notifier.showMessageRes(87);
                            this.gestureAction = 1;
                            this.lastSwipeTime = currentTimeMillis;
                        } else if (moveY < -16.0f) {
                            Notifier.showMessageRes(87);
                            this.gestureAction = 16;
                            this.lastSwipeTime = currentTimeMillis;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws candles for firstIndex through lastIndex inclusive, then the enabled moving averages,
     * all on the main plot area and scaled between maxPrice and minPrice.
     */
    private void drawPriceView(Canvas canvas, Paint paint) {
        try {
            boolean showMa5;
            boolean showMa1 = GlobalConfig.getTradeClient().klineSettings.drawKline1 == 1;
            boolean showMa2 = GlobalConfig.getTradeClient().klineSettings.drawKline2 == 1;
            boolean showMa3 = GlobalConfig.getTradeClient().klineSettings.drawKline3 == 1;
            boolean showMa4 = GlobalConfig.getTradeClient().klineSettings.drawKline4 == 1;
            if (GlobalConfig.getTradeClient().klineSettings.drawKline5 == 1) {
                showMa5 = true;
            } else {
                showMa5 = false;
            }
            // toIndex is exclusive, which is why lastIndex is increased by one.
            int fromIndex = this.klineState.firstIndex;
            int toIndex = this.klineState.lastIndex + 1;
            if (this.suppressMain) {
                return;
            }
            ChartRenderer.drawCandleBars(canvas, paint, fromIndex, toIndex,
                    this.quoteData, this.cellWidth, this.barGapLeft,
                    this.barGapRight, this.priceAxis);
            // scale is 10 to the power of the contract's digits. Example: 2 digits give 100, which
            // is passed to drawStepLine with each average.
            int scale = 1;
            int idx2 = 0;
            while (idx2 < this.klineState.getCurrentKLine().depthBook.digits) {
                scale *= 10;
                idx2++;
            }

            float maxValue = (float) this.quoteData.maxPrice;
            float minValue = (float) this.quoteData.minPrice;
            int idx = 0;
            // Indices 0 to 4 are drawn when their drawKlineN flag is 1. Any index of 5 or more
            // passes every clause of the skip test, so it is never drawn.
            while (idx < this.quoteData.steps) {

                if ((idx != 0 || !showMa1)
                        && (idx != 1 || !showMa2)
                        && (idx != 2 || !showMa3)
                        && (idx != 3 || !showMa4)
                        && (idx != 4 || !showMa5)) {
                    idx++;
                    continue;
                }
                // Each average is drawn in its indicatorColors entry, with the matching
                // klineRemoveLevels value.
                ChartRenderer.drawStepLine(canvas, paint, this.priceAxis,
                        this.indicatorColors[idx],
                        this.quoteData.priceAverages[idx], maxValue, minValue,
                        fromIndex, toIndex,
                        AppSettings.klineRemoveLevels[idx], scale);
                idx = idx + 1;
            }
        } catch (Exception e) {
            // On any failure the controller is reinitialised over the full data count, the layout
            // and display range are recomputed, and another frame is requested.
            this.klineState.initCanvasPos2(this.klineState.getDataCount(), true);
            calcKLineParams();
            this.klineState.recalcDisplayRange();
            redraw();
            Log.e("KlineView", "drawKLinePriceView()出问题了。");
        }
    }

    /**
     * Writes the sub-chart legend on the row above the sub-chart plot. It shows up to three
     * labelled values for the selected indicator at the crosshair bar or the last bar, a HOLD
     * value for kind-1 sources, and extra values for 450 and 451. Each item starts after the
     * previous one's text width plus the width of one letter, from the sub-chart plot's left edge.
     */
    private void drawIndicatorLegend(Paint paint) {
        int[] legendColors = new int[] { -7, -256, -65281, -16711936, -16776961 };
        try {
            // Without loaded bars there is nothing to read, so only a warning is logged.
            if (this.quoteData == null) {
                Log2.debugLogger.warnWithTag("KlineView",
                        "暂时没有K线数据，不绘制指标信息。");
                return;
            }
            synchronized (this) {
                Paint measuredPaint = this.createMeasurePaint();
                TextMeasure textMeasure = new TextMeasure(
                        measuredPaint.getTypeface(),
                        (int) measuredPaint.getTextSize());
                TextMeasure.applyFont(textMeasure, measuredPaint);
                this.textRenderer.viewHeight = textMeasure.getLineHeight();
                StringBuffer buffer = new StringBuffer();
                FloatRect rect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
                int spaceWidth = measureTextWidth("a", measuredPaint);
                // x starts at the measured width of the still-empty buffer.
                float x = 0.0f + QueryConfig.resolveCode(buffer.toString());
                FuturesNowData symbol = this.klineState.getCurrentKLine();
                // The market slot of the current contract supplies the quality used for the data
                // kind and the option unit passed to formatLargeNumber.
                ItemData slot = DataCache.getInstance().findSlot(
                        symbol.depthBook.code.marketCode);
                byte digits = symbol.depthBook.digits;
                // Contracts with fewer than 4 digits show 2 digits here, while those with 4 or
                // more keep their own.
                if (digits < 4) {
                    digits = 2;
                }
                short unit = slot.option;
                int index = 0;
                int row;
                // The row is the crosshair bar, clamped into 0..barCount-1, in crosshair mode, and
                // otherwise the last bar. With no bars it is 0.
                if (this.crosshairMode) {
                    index = this.crosshairIndex;
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > this.quoteData.barCount - 1) {
                        row = this.quoteData.barCount - 1;
                    } else {
                        row = index;
                    }
                } else if (this.quoteData.barCount > 0) {
                    row = this.quoteData.barCount - 1;
                } else {
                    row = index;
                }
                float volume = Float.NaN;
                float line1 = Float.NaN;
                float line2 = Float.NaN;
                String hold = "";
                float value1;
                boolean largeFormat;
                byte valueDigits;
                String extraText;
                float value3;
                float value2;
                String label1;
                String label2;
                String label3;
                int color2;
                int color3;
                // Each case picks the arrays that feed the three slots, their labels, whether
                // large-number formatting is used, and which legend colours slots 2 and 3 take. An
                // unknown indicator leaves every value NaN and every label empty.
                switch (SyncSettings.indexType) {
                // Volume uses the bar's own volume and the first two volume averages, with any
                // null series left NaN. It uses large-number formatting with no decimals, and
                // slots 2 and 3 take colours 0 and 1.
                case 440:
                    if (this.quoteData.bars != null) {
                        volume = (float) this.quoteData.bars[row].volume;
                    }
                    if (this.quoteData.volumeAverages[0] != null) {
                        line1 = (float) this.quoteData.volumeAverages[0][row];
                    }
                    if (this.quoteData.volumeAverages[1] != null) {
                        line2 = (float) this.quoteData.volumeAverages[1][row];
                    }
                    // Only kind-1 sources get a HOLD text, taken from gains[0] at the row. A
                    // formatting failure gives 0, and a result of NaN or empty text also shows 0.
                    if (AppConfig.getKind(slot.quality) == 1) {
                        String holdText = "";
                        if (this.quoteData.gains != null) {
                            try {
                                holdText = CommonUtils.formatLargeNumber(
                                        this.quoteData.gains[0][row], 2,
                                        false, unit);
                            } catch (Exception e) {
                                holdText = "0";
                            }
                        }
                        hold = "HOLD:"
                                + (holdText.equals("NaN") || holdText.equals("") ? "0"
                                        : holdText);
                    }
                    value1 = volume;
                    largeFormat = true;
                    valueDigits = 0;
                    extraText = hold;
                    value3 = line2;
                    value2 = line1;
                    label1 = "V:";
                    label2 = "MA" + String.valueOf(AppSettings.klineLevels[0]) + ":";
                    label3 = "MA" + String.valueOf(AppSettings.klineLevels[1]) + ":";
                    color2 = 0;
                    color3 = 1;
                    break;
                case 441:
                    // Every non-volume case reads its series directly, so a series that is still
                    // null throws here and the catch at the end skips the rest of the legend.
                    value1 = (float) this.quoteData.tripleSmooth[0][row];
                    value2 = (float) this.quoteData.tripleSmooth[1][row];
                    value3 = (float) this.quoteData.tripleSmooth[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(12,26,9)DIF:";
                    label2 = "DEA:";
                    label3 = "MACD:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 442:
                    value1 = (float) this.quoteData.smoothedStochastic[0][row];
                    value2 = (float) this.quoteData.smoothedStochastic[1][row];
                    value3 = (float) this.quoteData.smoothedStochastic[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(9,3,3)K:";
                    label2 = "D:";
                    label3 = "J:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 443:
                    value1 = (float) this.quoteData.oscillatorDifference[0][row];
                    value2 = (float) this.quoteData.oscillatorDifference[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(10,50)DIF:";
                    label2 = "AMA:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 444:
                    value1 = (float) this.quoteData.directionBalance[0][row];
                    value2 = (float) this.quoteData.directionBalance[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(6,12)RSI1:";
                    label2 = "RSI2:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 445:
                    value1 = (float) this.quoteData.rangeOscillator[0][row];
                    value2 = (float) this.quoteData.rangeOscillator[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "ASI:";
                    label2 = "MA6:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 446:
                    value1 = (float) this.quoteData.deviationFromAverages[0][row];
                    value2 = (float) this.quoteData.deviationFromAverages[1][row];
                    value3 = (float) this.quoteData.deviationFromAverages[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(6,12,24)B1:";
                    label2 = "B2:";
                    label3 = "B3:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 447:
                    value1 = (float) this.quoteData.bollingerBands[0][row];
                    value2 = (float) this.quoteData.bollingerBands[1][row];
                    value3 = (float) this.quoteData.bollingerBands[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(20)B1:";
                    label2 = "B2:";
                    label3 = "B3:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 448:
                    value1 = (float) this.quoteData.upDownPercent[0][row];
                    value2 = (float) this.quoteData.upDownPercent[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(26)BR:";
                    label2 = "AR:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 449:
                    value1 = (float) this.quoteData.deviationIndex[0][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    value3 = Float.NaN;
                    value2 = Float.NaN;
                    label1 = "(14)CCI:";
                    label2 = "";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 450:
                    value1 = (float) this.quoteData.relativeStrength[0][row];
                    value2 = (float) this.quoteData.relativeStrength[1][row];
                    value3 = (float) this.quoteData.relativeStrength[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(26,10,20,40,62)CR:";
                    label2 = "M1:";
                    label3 = "M2:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 451:
                    value1 = (float) this.quoteData.averageTrueRange[0][row];
                    value2 = (float) this.quoteData.averageTrueRange[1][row];
                    value3 = (float) this.quoteData.averageTrueRange[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(14,6)+DI:";
                    label2 = "-DI:";
                    label3 = "ADX:";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 452:
                    value1 = (float) this.quoteData.compositeOscillator[0][row];
                    value2 = (float) this.quoteData.compositeOscillator[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(14,9)EMV:";
                    label2 = "MAEMV:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 453:
                    value1 = (float) this.quoteData.momentum[0][row];
                    value2 = (float) this.quoteData.momentum[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(12,6)MTM:";
                    label2 = "MAMTM:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 454:
                    value1 = (float) this.quoteData.directionalAverage[0][row];
                    value2 = (float) this.quoteData.directionalAverage[1][row];
                    value3 = Float.NaN;
                    largeFormat = true;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(30)OBV:";
                    label2 = "MAOBV:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 455:
                    value1 = (float) this.quoteData.upDayPercent[0][row];
                    value2 = (float) this.quoteData.upDayPercent[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(12,6)PSY:";
                    label2 = "MAPSY:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 456:
                    value1 = (float) this.quoteData.changeAverage[0][row];
                    value2 = (float) this.quoteData.changeAverage[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(12,6)ROC:";
                    label2 = "MAROC:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 457:
                    value1 = (float) this.quoteData.parabolicStop[2][row];
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    value3 = Float.NaN;
                    value2 = Float.NaN;
                    label1 = "(10,4,20)SAR";
                    label2 = "";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 458:
                    value1 = (float) this.quoteData.rateOfChange[0][row];
                    value2 = (float) this.quoteData.rateOfChange[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(12,9)TRIX:";
                    label2 = "MATRIX:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 459:
                    value1 = (float) this.quoteData.moneyFlow[0][row];
                    value2 = (float) this.quoteData.moneyFlow[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(26,6)VR:";
                    label2 = "MAVR:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                case 460:
                    value1 = (float) this.quoteData.stochastic[0][row];
                    value2 = (float) this.quoteData.stochastic[1][row];
                    value3 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    label1 = "(10,6)WR1:";
                    label2 = "WR2:";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                default:
                    value1 = Float.NaN;
                    largeFormat = false;
                    valueDigits = digits;
                    extraText = "";
                    value3 = Float.NaN;
                    value2 = Float.NaN;
                    label1 = "";
                    label2 = "";
                    label3 = "";
                    color2 = 1;
                    color3 = 2;
                    break;
                }

                String text1 = "";
                String text2 = "";
                String text3 = "";
                // NaN values stay as empty strings, so unused slots draw only their label, which
                // may also be empty.
                if (!Float.isNaN(value1)) {
                    text1 = CommonUtils.formatLargeNumber(value1, valueDigits,
                            largeFormat, unit);
                }
                if (!Float.isNaN(value2)) {
                    text2 = CommonUtils.formatLargeNumber(value2, valueDigits,
                            largeFormat, unit);
                }
                if (!Float.isNaN(value3)) {
                    text3 = CommonUtils.formatLargeNumber(value3, valueDigits,
                            largeFormat, unit);
                }
                // For quality 3 with indicator 454 past the first row, only values exactly equal
                // to Integer.MAX_VALUE become a dash. Otherwise the int-cast value is compared,
                // which also catches floats that truncate to that int.
                if (slot.quality == 3 && SyncSettings.indexType == 454 && row > 0) {
                    if (value1 == 2.147483647E9) {
                        text1 = "-";
                    }
                    if (value2 == 2.147483647E9) {
                        text2 = "-";
                    }
                    if (value3 == 2.147483647E9) {
                        text3 = "-";
                    }
                } else {
                    if ((int) value1 == 2.147483647E9) {
                        text1 = "-";
                    }
                    if ((int) value2 == 2.147483647E9) {
                        text2 = "-";
                    }
                    if ((int) value3 == 2.147483647E9) {
                        text3 = "-";
                    }
                }
                float lineHeight = getFontHeight();
                buffer.delete(0, buffer.length());
                buffer.append(label1);
                buffer.append(text1);
                // Each item's box runs from its x to the view's right edge, starting 2px above the
                // top of the sub-chart band.
                rect.set(this.volumeAxis.rectA.left + x,
                        this.volumeAxis.rectC.top - 2.0f, this.bounds.right,
                        this.volumeAxis.rectC.top + lineHeight - 2.0f);
                measuredPaint.setColor(legendColors[0]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measuredPaint);
                float x2 = QueryConfig.resolveCode(buffer.toString()) + x
                        + spaceWidth;
                buffer.delete(0, buffer.length());
                buffer.append(label2);
                buffer.append(text2);
                rect.set(this.volumeAxis.rectA.left + x2,
                        this.volumeAxis.rectC.top - 2.0f, this.bounds.right,
                        this.volumeAxis.rectC.top + lineHeight - 2.0f);
                measuredPaint.setColor(legendColors[color2]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measuredPaint);
                float x3 = QueryConfig.resolveCode(buffer.toString()) + x2
                        + spaceWidth;
                buffer.delete(0, buffer.length());
                buffer.append(label3);
                buffer.append(text3);
                rect.set(this.volumeAxis.rectA.left + x3,
                        this.volumeAxis.rectC.top - 2.0f, this.bounds.right,
                        this.volumeAxis.rectC.top + lineHeight - 2.0f);
                measuredPaint.setColor(legendColors[color3]);
                this.textRenderer.drawTextIfCanvas(buffer.toString(), rect, 17,
                        measuredPaint);
                // The extra text is drawn only for kind-1 sources, in the third legend colour.
                if (AppConfig.getKind(slot.quality) == 1) {
                    x3 = x3 + QueryConfig.resolveCode(buffer.toString())
                            + spaceWidth;
                    buffer.delete(0, buffer.length());
                    buffer.append(extraText);
                    rect.set(this.volumeAxis.rectA.left + x3,
                            this.volumeAxis.rectC.top - 2.0f,
                            this.bounds.right, this.volumeAxis.rectC.top
                                    + lineHeight - 2.0f);
                    measuredPaint.setColor(legendColors[2]);
                    this.textRenderer.drawTextIfCanvas(buffer.toString(), rect,
                            17, measuredPaint);
                }

                // 450 adds M3 and M4, and 451 adds ADXR, after the standard slots. A value equal
                // to Integer.MAX_VALUE is shown as a dash. The next x follows whatever text buffer
                // holds last, which is HOLD text for kind-1 sources.
                switch (SyncSettings.indexType) {
                case 450: {
                    float x4 = spaceWidth
                            + (x3 + QueryConfig.resolveCode(buffer.toString()));
                    buffer.delete(0, buffer.length());
                    double m3Value = this.quoteData.relativeStrength[3][row];
                    buffer.append("M3:"
                            + (m3Value != 2.147483647E9 ? CommonUtils
                                    .formatLargeNumber((float) m3Value,
                                            valueDigits, largeFormat, unit)
                                    : "-"));
                    rect.set(this.volumeAxis.rectA.left + x4,
                            this.volumeAxis.rectC.top - 2.0f,
                            this.bounds.right, this.volumeAxis.rectC.top
                                    + lineHeight - 2.0f);
                    measuredPaint.setColor(legendColors[3]);
                    this.textRenderer.drawTextIfCanvas(buffer.toString(), rect,
                            17, measuredPaint);
                    float x5 = spaceWidth
                            + (QueryConfig.resolveCode(buffer.toString()) + x4);
                    buffer.delete(0, buffer.length());
                    double m4Value = this.quoteData.relativeStrength[4][row];
                    buffer.append("M4:"
                            + (m4Value != 2.147483647E9 ? CommonUtils
                                    .formatLargeNumber((float) m4Value,
                                            valueDigits, largeFormat, unit)
                                    : "-"));
                    rect.set(this.volumeAxis.rectA.left + x5,
                            this.volumeAxis.rectC.top - 2.0f,
                            this.bounds.right, this.volumeAxis.rectC.top
                                    + lineHeight - 2.0f);
                    measuredPaint.setColor(legendColors[4]);
                    this.textRenderer.drawTextIfCanvas(buffer.toString(), rect,
                            17, measuredPaint);
                    break;
                }
                case 451: {
                    float x4 = spaceWidth
                            + (x3 + QueryConfig.resolveCode(buffer.toString()));
                    buffer.delete(0, buffer.length());
                    double adxrValue = this.quoteData.averageTrueRange[3][row];
                    buffer.append("ADXR:"
                            + (adxrValue != 2.147483647E9 ? CommonUtils
                                    .formatLargeNumber((float) adxrValue,
                                            valueDigits, largeFormat, unit)
                                    : "-"));
                    rect.set(this.volumeAxis.rectA.left + x4,
                            this.volumeAxis.rectC.top - 2.0f,
                            this.bounds.right, this.volumeAxis.rectC.top
                                    + lineHeight - 2.0f);
                    measuredPaint.setColor(legendColors[3]);
                    this.textRenderer.drawTextIfCanvas(buffer.toString(), rect,
                            17, measuredPaint);
                    break;
                }
                default:
                    break;
                }
                // Restores the view's font height for later drawing.
                this.textRenderer.viewHeight = (int) fontHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextMeasure.sharedPaint = paint;
    }

    /**
     * Strict comparisons, so points on the edge of the main plot area count as outside.
     */
    boolean isInsideMain(float x, float y) {
        return x > this.priceAxis.rectA.left
                && x < this.priceAxis.rectA.right
                && y > this.priceAxis.rectA.top
                && y < this.priceAxis.rectA.bottom;
    }

    /**
     * Recycles the cached border bitmap and drops its rectangle, so drawMovementBorder rebuilds
     * both at the current size. It does nothing when no bitmap is cached.
     */
    private void releaseBorderBitmap() {
        if (this.borderBitmap != null) {
            if (!this.borderBitmap.isRecycled()) {
                this.borderBitmap.recycle();
            }
            this.borderBitmap = null;
            this.borderRect = null;
        }
    }

    /**
     * Width of the side crosshair panel: a two-character label plus an eight-digit sample value
     * plus 4px, measured with the view's paint.
     */
    private int measureInfoBoxWidth() {
        return measureTextWidth("价格", this.paint)
                + measureTextWidth("99999999", this.paint) + 4;
    }

    /**
     * 创建测量用文字画笔
     */
    private Paint createMeasurePaint() {
        // A fresh antialiased paint with the default typeface at 80% of the view paint's size.
        // Legend code can recolour it without touching the shared paint.
        int textSize = (int) (this.paint.getTextSize() * 0.8f);
        Paint measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.NORMAL));
        measurePaint.setTextSize(textSize);
        return measurePaint;
    }

    /**
     * 重置拖动相关标识
     */
    final void resetDragState() {
        // Zeroes the drag and scroll anchors, which handleDragMove treats as unset and restarts
        // from the next touch point, and leaves crosshair mode.
        this.scrollOffsetX = 0.0f;
        this.scrollOffsetY = 0.0f;
        this.dragStartX = 0.0f;
        this.dragStartY = 0.0f;
        this.crosshairMode = false;
    }

    /**
     * Whether the point lies inside the main or the sub chart area, where a tap opens the
     * crosshair.
     */
    boolean checkOverscroll(float x, float y) {
        return (x > this.priceAxis.rectA.left && x < this.priceAxis.rectA.right
                && y > this.priceAxis.rectA.top && y < this.priceAxis.rectA.bottom)
                || (x > this.volumeAxis.rectA.left && x < this.volumeAxis.rectA.right
                        && y > this.volumeAxis.rectA.top && y < this.volumeAxis.rectA.bottom);
    }

    void enterCrosshairMode() {
        this.crosshairMode = true;
    }

    /**
     * 取消待执行的长按任务
     */
    private void cancelLongPressTask() {
        // Removing a runnable that is not queued has no effect, so this is safe to call on every
        // down and release.
        handler.removeCallbacks(this.longPressTask);
    }

    void clearDragStartX() {
        this.dragStartX = 0.0f;
    }

    void clearDragStartY() {
        this.dragStartY = 0.0f;
    }

    void clearDragging() {
        this.isDragging = false;
    }

    /**
     * 计算出K线的宽，长等参数
     */
    public final void calcKLineParams() {
        // Splits bounds from the top into a header one font high, a main band, the sub-chart band
        // and a footer one font high. The main band takes two thirds of the height left after the
        // header and two footer heights. Example: height 600 and font 20 give a main band from y
        // 21 to 20 + 540*2/3 = 380.
        int headerHeight = getFontHeight();
        float f = bounds.left;
        float f2 = bounds.right;
        float f3 = bounds.top + headerHeight;
        float f4 = bounds.bottom;
        float height = bounds.height() - headerHeight;
        // The left label column is 16.7% of the width in portrait and 11% in landscape. Plot areas
        // start 1px to its right and stop 18px before the right edge.
        int width = (int) (isPortrait() ? 0.167f * f2 : 0.11f * f2);
        int footerHeight = getFontHeight();
        // The header rectangle has zero height at the header's bottom edge, and the footer spans
        // the last font height of the view.
        this.headerRect.set(f, f3, f2, f3);
        this.footerRect.set(f, f4 - footerHeight, f2, f4);
        float f5 = f3 + 1.0f;
        float f6 = f3 + (height - footerHeight * 2) * 2.0f / 3.0f;
        this.priceAxis.rectC.set(f, f5, f2, f6);
        this.priceAxis.rectA.set(width + 1, f5, f2 - 18.0f, f6);
        this.priceAxis.rectB.set(f, f5, width, f6);
        // Half the plot width in pixels becomes the screen load, the cursor offset and
        // defaultCellCount. Example: a 600px plot gives 300.
        int width2 = (int) (this.priceAxis.rectA.width() / 2.0f);
        this.klineState.setScreenLoad(width2);
        this.klineState.setCursorOffset(width2);
        this.defaultCellCount = width2;
        // Cells are capped at a sixteenth of the plot width. Example: 600px gives 37.
        this.maxCellWidth = (int) (this.priceAxis.rectA.width() / 16.0f);
        Log2.debugLogger.debugWithTag("JQuoteDataKLine",
                "KlineView.calcuKLineParas() >" + width2);
        // Runs after the screen load is set, because the narrow-cell path of calcAxisScale reads
        // it.
        calcAxisScale(this.priceAxis);
        // cursorY is rebuilt from cursorRatio, so the crosshair keeps its relative height after a
        // resize.
        this.cursorY = cursorRatio * this.priceAxis.rectA.height()
                + this.priceAxis.rectA.top;
        // The sub-chart starts 3px below the main band and ends 1px above the footer. Its plot
        // area begins one footer height lower, leaving the legend row above it.
        float f7 = f6 + 3.0f;
        float f8 = f4 - footerHeight - 1.0f;
        this.volumeAxis.rectC.set(f, f7, f2, f8);
        this.volumeAxis.rectA.set(width + 1, footerHeight + f7,
                f2 - 18.0f, f8);
        this.volumeAxis.rectB.set(f, f7, width, f8);
        calcAxisScale(this.volumeAxis);
        // After both layouts, the sub-chart uses the main chart's bar positions. The array
        // computed for it on the second call is replaced by this one.
        this.volumeAxis.zValues = this.priceAxis.zValues;
        this.klineState.updateRangeByType();
        Log2.debugLogger.debugWithTag("KlineView",
                "K线宽度：" + this.cellWidth + ", 一屏可显："
                        + this.klineState.getScreenSize() + ", 起始："
                        + this.klineState.firstIndex + ", 结束："
                        + this.klineState.lastIndex + ", 总量："
                        + this.klineState.getDataCount());
        Log2.debugLogger.debugWithTag("KlineView", "calcuKLineParas()");
    }

    /**
     * 当页面上的K线组件大小有改变时，重分配K线数
     */
    @Override
    protected final void onSizeAvailable(int i, int i2) {
        // bounds is created on the first call and resized in place on later calls.
        if (this.bounds == null) {
            this.bounds = new FloatRect(0.0f, 0.0f, i, i2);
            this.textRenderer.viewHeight = (int) this.fontHeight;
        } else {
            this.bounds.set(0.0f, 0.0f, i, i2);
        }
        // Exceptions from layout are caught and ignored. With klineState still null before
        // setQuoteSource, calcKLineParams throws here and no layout is made.
        try {
            KLineController cState = this.klineState;
            // Only logs the current screen size.
            if (cState != null && !cState.cacheEnabled) {
                int screenSize = cState.getScreenSize();
                Log2.debugLogger.debugWithTag("KlineView",
                        "reInit() 一屏能显示的K线数量-->" + screenSize);
            }
            calcKLineParams();
            // Bars that came before the view had its size were placed for a screen of 0; the
            // window now takes the screen's count, ending at the same bar.
            this.klineState.checkKlinePosition2();
            // The cached border was scaled for the old size.
            releaseBorderBitmap();
        } catch (Exception e) {
        }
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setQuoteSource(AppConfig connection) {
        // Takes the controller from the connection and redraws. The layout is not recomputed here.
        quoteSource = connection;
        this.klineState = connection.klineController;
        redraw();
    }

    @Override
    public final void refresh() {
        redraw();
    }

    public final void markDirty() {
        // Until the next onDraw clears it, layouts take the visible-count path in calcAxisScale.
        this.needsRelayout = true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Marks layouts for the visible-count path and drops the border cached for the old size.
        this.needsRelayout = true;
        releaseBorderBitmap();
    }

    /**
     * 绘制K线、指标和十字光标信息
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws one frame in a fixed order: background, period and MA labels, grid lines and
        // dashed guides, movement border, main axis labels, candles and averages, sub-chart
        // legend, end dates and indicator name, sub-chart axis, the selected indicator, and
        // finally the crosshair. Any exception ends the frame early, turns crosshair mode off and
        // asks quoteSource once for a refresh until a frame completes.
        int i;
        super.onDraw(canvas);
        // Cleared before drawing, so a markDirty request affects only layouts made before this
        // frame.
        this.needsRelayout = false;
        Paint paint = this.paint;
        try {
            // quoteData is fetched from the controller on every frame, so data changes show up on
            // the next frame.
            this.quoteData = null;
            this.quoteData = this.klineState.getKLineData();
            this.textRenderer.setCanvas(canvas);
            this.textRenderer.setViewHeight(getFontHeight());
            TextMeasure.sharedPaint = paint;
            paint.setColor(Color.BLACK);
            // Fills from the view's origin to 8px below the footer's bottom.
            canvas.drawRect(0.0f, 0.0f, this.footerRect.right,
                    8.0f + this.footerRect.bottom, paint);
            drawPeriodLabel(paint);
            paint.setColor(-8618884);
            // Vertical rule along the plot areas' left edge, from the main band's top to the
            // sub-chart plot's bottom, then horizontal rules at the main band's top and bottom and
            // under the legend row.
            canvas.drawLine(this.priceAxis.rectA.left - 1.0f,
                    this.priceAxis.rectC.top,
                    this.priceAxis.rectA.left - 1.0f,
                    this.volumeAxis.rectA.bottom, paint);
            canvas.drawLine(this.bounds.left - 2.0f,
                    this.priceAxis.rectC.top, 2.0f + this.bounds.right,
                    this.priceAxis.rectC.top, paint);
            float height = this.priceAxis.rectC.height();
            canvas.drawLine(this.bounds.left, this.priceAxis.rectC.bottom,
                    2.0f + this.bounds.right, this.priceAxis.rectC.bottom,
                    paint);
            float height2 = this.volumeAxis.rectC.height();
            float lineHeight = getFontHeight();
            canvas.drawLine(this.volumeAxis.rectA.left,
                    this.volumeAxis.rectC.top + lineHeight,
                    2.0f + this.bounds.right,
                    this.volumeAxis.rectC.top + lineHeight, paint);
            Paint.Style style = paint.getStyle();
            int color = paint.getColor();
            DashedPathFactory dashPath = this.dashPath;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(
                    com.zscfandroid_donghangqihuo.R.color.grayText));
            // Dashed guides split the main band at a quarter, half and three quarters of its
            // height. The sub-chart gets one guide midway between the legend row and its band's
            // bottom. The paint's style and colour are saved before and restored after.
            canvas.drawPath(dashPath.createHorizontalPath(
                    this.priceAxis.rectA.left,
                    this.priceAxis.rectC.top + height / 2.0f,
                    this.bounds.right + 2.0f,
                    this.priceAxis.rectC.top + height / 2.0f), paint);
            canvas.drawPath(dashPath.createHorizontalPath(
                    this.priceAxis.rectA.left,
                    this.priceAxis.rectC.top + height / 4.0f,
                    this.bounds.right + 2.0f,
                    this.priceAxis.rectC.top + height / 4.0f), paint);
            canvas.drawPath(dashPath.createHorizontalPath(
                    this.priceAxis.rectA.left,
                    this.priceAxis.rectC.top + 3.0f * height / 4.0f,
                    this.bounds.right + 2.0f, height * 3.0f / 4.0f
                            + this.priceAxis.rectC.top), paint);
            float f = this.volumeAxis.rectC.top + height2 / 2.0f
                    + lineHeight / 2.0f;
            canvas.drawPath(dashPath.createHorizontalPath(
                    this.volumeAxis.rectA.left, f,
                    this.bounds.right + 2.0f, f), paint);
            paint.setStyle(style);
            paint.setColor(color);
            canvas.drawLine(this.bounds.left, this.volumeAxis.rectC.bottom,
                    18.0f + this.volumeAxis.rectA.right,
                    this.volumeAxis.rectC.bottom, paint);
            // Drawn after the grid so that the border lies on top of it.
            drawMovementBorder(canvas, paint);
            byte digits = this.klineState.getCurrentKLine().depthBook.digits;
            // A minPrice equal to Integer.MAX_VALUE is written back into quoteData as 0 before the
            // step is derived.
            if (this.quoteData.minPrice == 2.147483647E9d) {
                this.quoteData.minPrice = 0.0d;
            }
            // d is the price per label interval. Example: a max of 110 and a min of 100 over a
            // height of 2 give 5.
            double d = (this.quoteData.maxPrice - this.quoteData.minPrice)
                    / this.priceAxis.height;
            // The main axis labels are drawn only while runningTotal is 0.
            if (this.quoteData.runningTotal == 0.0d && !this.suppressMain) {
                drawPriceAxis(canvas, paint, d, digits, 25, true);
            }
            drawPriceView(canvas, paint);
            drawIndicatorLegend(paint);

            int[] lineColors = new int[] { -7, -256, -65281, -16711936,
                    -16776961 };
            // Dates and the indicator name need at least one bar, and a window inside
            // 0..barCount-1 after lastIndex is clamped.
            if (this.quoteData.barCount > 0) {
                int firstIndex = this.klineState.firstIndex;
                int lastIndex = this.klineState.lastIndex;
                if (lastIndex >= this.quoteData.barCount) {
                    lastIndex = this.quoteData.barCount - 1;
                }
                if (firstIndex >= 0
                        && firstIndex < this.quoteData.barCount
                        && lastIndex >= 0
                        && lastIndex < this.quoteData.barCount) {
                    FloatRect floatRect = new FloatRect(0.0f, 0.0f, 0.0f, 0.0f);
                    floatRect.left = this.volumeAxis.rectA.left + 1.0f;
                    floatRect.right = this.volumeAxis.rectA.right - 1.0f;
                    floatRect.bottom = this.footerRect.bottom;
                    // The date box sits on the footer's bottom, about 1.4 font heights tall less
                    // 2px, across the sub-chart plot's width.
                    floatRect.top = floatRect.bottom - getFontHeight()
                            - (int) (getFontHeight() * 0.382f) + 2.0f;
                    DateTime dateTime = new DateTime();
                    dateTime.setFromPacked(this.quoteData.bars[firstIndex].time);
                    // The window's first and last bar times go in the same box with two alignment
                    // codes, at 80% text size.
                    String startText = formatTickValue(dateTime,
                            this.quoteData.periodCode);
                    dateTime.setFromPacked(this.quoteData.bars[lastIndex].time);
                    String endText = formatTickValue(dateTime,
                            this.quoteData.periodCode);
                    float textSize = paint.getTextSize();
                    paint.setTextSize(0.8f * textSize);
                    paint.setColor(-8355712);
                    this.textRenderer.setCanvas(canvas);
                    this.textRenderer.drawTextIfCanvas(startText, floatRect,
                            17, paint);
                    this.textRenderer.drawTextIfCanvas(endText, floatRect, 20,
                            paint);
                    paint.setAntiAlias(true);
                    // The indicator name reuses the box from x 1.
                    floatRect.left = 1.0f;
                    CanvasTextPainter canvasTextPainter = this.textRenderer;
                    // On the first frame that has data, this loads the indicator store and the
                    // name array. It also seeds the full id list when it is empty, and takes the
                    // saved visible list or saves the default five.
                    if (this.indicatorNames == null) {
                        Log2.debugLogger.warnWithTag("KlineView", "===重新初始化指标====");
                        GlobalConfig.getTradeClient().indicatorStore.load();
                        this.indicatorNames = getResources().getStringArray(
                                com.zscfandroid_donghangqihuo.R.array.Norm);
                        if (GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds == null
                                || GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds.length == 0) {
                            GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds = indicatorIds;
                            GlobalConfig.getTradeClient().indicatorStore.save();
                        }
                        if (GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds != null
                                && GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds.length != 0) {
                            visibleIndicatorIds = GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds;
                        } else {
                            visibleIndicatorIds = new int[] { 440, 441, 442,
                                    443, 444 };
                            GlobalConfig.getTradeClient().indicatorStore.visibleIndicatorIds = visibleIndicatorIds;
                            GlobalConfig.getTradeClient().indicatorStore.save();
                        }
                    }
                    String[] strArr = this.indicatorNames;
                    int current = SyncSettings.indexType;
                    int[] ids = indicatorIds;
                    i = 0;
                    // Linear search for indexType in indicatorIds, falling back to position 0 when
                    // it is absent. The name array must have at least as many entries as
                    // indicatorIds. Example: 443 is at position 3.
                    while (true) {
                        if (i >= ids.length) {
                            i = 0;
                            break;
                        }
                        if (ids[i] == current) {
                            break;
                        }
                        i++;
                    }
                    canvasTextPainter.drawTextIfCanvas(strArr[i], floatRect, 17,
                            paint);
                    paint.setAntiAlias(false);
                    paint.setTextSize(textSize);
                }
            }
            // Refetches the data if it is missing at this point.
            if (this.quoteData == null) {
                this.quoteData = this.klineState.getKLineData();
            }
            // d2 is the sub-chart value per label interval, worked out before drawPriceAxis may
            // rescale subChartMin for volume.
            double d2 = (this.quoteData.subChartMax - this.quoteData.subChartMin)
                    / this.volumeAxis.height;
            byte digits2 = this.klineState.getCurrentKLine().depthBook.digits;
            if (SyncSettings.indexType != 440) {
                int indicator = SyncSettings.indexType;
            }
            // The sub-chart axis is skipped for indicator 470.
            if (SyncSettings.indexType != 470) {
                drawPriceAxis(canvas, paint, d2, digits2, 26, false);
            }
            int fromIndex = this.klineState.firstIndex;
            int toIndex = this.klineState.lastIndex + 1;
            paint.setColor(-8618884);
            IndicatorCalculator indicatorCalculator = new IndicatorCalculator(this.quoteData);
            ItemData source = this.klineState.getSource();
            // Indicators are drawn only when the controller has a source. Each case computes its
            // arrays through IndicatorCalculator when the first series is still null. It then
            // draws its series in the shared line colours, scaled between subChartMax and
            // subChartMin.
            if (source != null) {
                int kind = AppConfig.getKind(source.quality);
                switch (SyncSettings.indexType) {
                // Volume draws bars plus quoteData.layers averages scaled from 0 to subChartMax.
                // Kind-1 sources also draw gains[0] as a line, computing the scaled prices first
                // when that line is missing.
                case 440:
                    if (this.quoteData.gains[0] == null && kind == 1) {
                        indicatorCalculator.computeScaledPrices();
                    }
                    ChartRenderer.drawVolumeBars(canvas, paint, fromIndex,
                            toIndex, this.quoteData, this.cellWidth,
                            this.barGapLeft, this.barGapRight, this.volumeAxis);
                    for (i = 0; i < this.quoteData.layers; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.volumeAverages[i], this.quoteData.subChartMax,
                                0.0d, fromIndex, toIndex,
                                AppSettings.klineRemoveLevels[i], 1);
                    }
                    if (kind == 1) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, -65281,
                                this.quoteData.gains[0], this.quoteData.subChartMax,
                                0.0d, fromIndex, toIndex,
                                AppSettings.klineRemoveLevels[0], 1);
                    }
                    break;
                case 441:
                    if (this.quoteData.tripleSmooth[0] == null) {
                        indicatorCalculator.computeTripleSmooth();
                    }
                    // The first two series are step lines, and the third is a polyline in the
                    // third colour.
                    for (i = 0; i < 3; i++) {
                        if (i <= 1) {
                            ChartRenderer.drawStepLine(canvas, paint,
                                    this.volumeAxis, lineColors[i],
                                    this.quoteData.tripleSmooth[i],
                                    this.quoteData.subChartMax, this.quoteData.subChartMin,
                                    fromIndex, toIndex,
                                    AppSettings.klineRemoveLevels[i], 1);
                        } else {
                            ChartRenderer.drawPolyline(canvas, paint,
                                    this.volumeAxis, lineColors[2],
                                    this.quoteData.tripleSmooth[2],
                                    this.quoteData.subChartMax, this.quoteData.subChartMin,
                                    fromIndex, toIndex);
                        }
                    }
                    break;
                case 442:
                    if (this.quoteData.smoothedStochastic[0] == null) {
                        indicatorCalculator.computeSmoothedStochastic();
                    }
                    // Three series are drawn with no remove level and a scale of 1. Most cases
                    // below follow this pattern with two series.
                    for (i = 0; i < 3; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.smoothedStochastic[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 443:
                    if (this.quoteData.oscillatorDifference[0] == null) {
                        indicatorCalculator.computeOscillatorDifference();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.oscillatorDifference[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 444:
                    if (this.quoteData.directionBalance[0] == null) {
                        indicatorCalculator.computeDirectionBalance();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.directionBalance[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 445:
                    if (this.quoteData.rangeOscillator[0] == null) {
                        indicatorCalculator.computeRangeOscillator();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.rangeOscillator[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 446:
                    if (this.quoteData.deviationFromAverages[0] == null) {
                        indicatorCalculator.computeDeviationFromAverages();
                    }
                    for (i = 0; i < 3; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.deviationFromAverages[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 447:
                    if (this.quoteData.bollingerBands[0] == null) {
                        indicatorCalculator.computeBollingerBands();
                    }
                    for (i = 0; i < 3; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.bollingerBands[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 448:
                    if (this.quoteData.upDownPercent[0] == null) {
                        indicatorCalculator.computeUpDownPercent();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.upDownPercent[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 449:
                    if (this.quoteData.deviationIndex[0] == null) {
                        indicatorCalculator.computeDeviationIndex();
                    }
                    ChartRenderer.drawStepLine(canvas, paint, this.volumeAxis,
                            lineColors[0], this.quoteData.deviationIndex[0],
                            this.quoteData.subChartMax, this.quoteData.subChartMin,
                            fromIndex, toIndex, 0, 1);
                    break;
                case 450:
                    if (this.quoteData.relativeStrength[0] == null) {
                        indicatorCalculator.computeRelativeStrength();
                    }
                    // Five series are drawn, matching the five values in the 450 legend.
                    for (i = 0; i < 5; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.relativeStrength[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 451:
                    if (this.quoteData.averageTrueRange[0] == null) {
                        indicatorCalculator.computeAverageTrueRange();
                    }
                    // Four series are drawn, matching the 451 legend's three slots plus ADXR.
                    for (i = 0; i < 4; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.averageTrueRange[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 452:
                    if (this.quoteData.compositeOscillator[0] == null) {
                        indicatorCalculator.computeCompositeOscillator();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.compositeOscillator[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 453:
                    if (this.quoteData.momentum[0] == null) {
                        indicatorCalculator.computeMomentum();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.momentum[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 454:
                    if (this.quoteData.directionalAverage[0] == null) {
                        indicatorCalculator.computeDirectionalAverage();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.directionalAverage[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 455:
                    if (this.quoteData.upDayPercent[0] == null) {
                        indicatorCalculator.computeUpDayPercent();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.upDayPercent[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 456:
                    if (this.quoteData.changeAverage[0] == null) {
                        indicatorCalculator.computeChangeAverage();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.changeAverage[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                // Scales to the union of the price and sub-chart ranges, then draws OHLC bars
                // followed by the first two stop series as points in two colours.
                case 457: {
                    if (this.quoteData.parabolicStop[0] == null) {
                        indicatorCalculator.computeParabolicStop();
                    }
                    int[] sarColors = new int[] { -65536, -16711936 };
                    double max = Math.max(this.quoteData.subChartMax,
                            this.quoteData.maxPrice);
                    double max2 = Math.min(this.quoteData.subChartMin,
                            this.quoteData.minPrice);
                    ChartRenderer.drawOhlcBars(canvas, paint, this.volumeAxis,
                            fromIndex, toIndex, max, max2, this.cellWidth,
                            this.barGapLeft, this.barGapRight, this.quoteData);
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawPointSeries(canvas, paint,
                                this.volumeAxis, sarColors[i],
                                this.quoteData.parabolicStop[i], max, max2,
                                fromIndex, toIndex, this.cellWidth);
                    }
                    break;
                }
                case 458:
                    if (this.quoteData.rateOfChange[0] == null) {
                        indicatorCalculator.computeRateOfChange();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.rateOfChange[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 459:
                    if (this.quoteData.moneyFlow[0] == null) {
                        indicatorCalculator.computeMoneyFlow();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.moneyFlow[i],
                                this.quoteData.subChartMax, this.quoteData.subChartMin,
                                fromIndex, toIndex, 0, 1);
                    }
                    break;
                case 460:
                    if (this.quoteData.stochastic[0] == null) {
                        indicatorCalculator.computeStochastic();
                    }
                    for (i = 0; i < 2; i++) {
                        ChartRenderer.drawStepLine(canvas, paint,
                                this.volumeAxis, lineColors[i],
                                this.quoteData.stochastic[i], this.quoteData.subChartMax,
                                this.quoteData.subChartMin, fromIndex, toIndex, 0, 1);
                    }
                    break;
                default:
                    break;
                }
            }
            // With no bars, crosshair mode is switched off instead of drawing.
            if (this.crosshairMode) {
                if (this.quoteData.barCount > 0) {
                    // The crosshair index is clamped to the visible window before use as an
                    // zValues offset. With no frames, crosshair mode turns off.
                    if (this.crosshairIndex < this.klineState.firstIndex) {
                        this.crosshairIndex = this.klineState.firstIndex;
                    }
                    if (this.crosshairIndex > this.klineState.lastIndex) {
                        this.crosshairIndex = this.klineState.lastIndex;
                    }
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so this first branch
                    // draws the tall left panel only in portrait with useSideInfo off.
                    int orientation = getResources().getConfiguration().orientation;
                    if (!this.useSideInfo && orientation != 2) {
                        if (this.quoteData != null
                                && this.crosshairIndex >= this.klineState.firstIndex
                                && this.crosshairIndex <= this.klineState.lastIndex) {
                            this.textRenderer.setCanvas(canvas);
                            byte quality = this.klineState.getSource().quality;
                            int kind2 = AppConfig.getKind(quality);
                            String[] infoLabels = getInfoLabels(kind2);
                            SnapshotState[] entries = this.quoteData.bars;
                            FloatRect floatRect2 = new FloatRect(0.0f, 0.0f,
                                    0.0f, 0.0f);
                            String[] values = new String[11];
                            int[] colors = new int[11];
                            paint.setColor(Color.BLACK);
                            // Rows here are 4px shorter than the font height, so the 16-row panel
                            // fits in the left column.
                            int rowHeight = (int) (this.fontHeight - 4.0f);
                            // The x comes from the bar's slot relative to the window, nudged 1px
                            // left when cells are wider than 3px. A vertical line is drawn through
                            // both plot areas.
                            float cursorX = this.priceAxis.zValues[this.crosshairIndex
                                    - this.klineState.firstIndex];
                            if (this.cellWidth > 3.0f) {
                                cursorX -= 1.0f;
                            }
                            paint.setColor(-7);
                            canvas.drawLine(cursorX, this.priceAxis.rectA.top,
                                    cursorX, this.priceAxis.rectA.bottom,
                                    paint);
                            canvas.drawLine(cursorX,
                                    this.volumeAxis.rectA.top, cursorX,
                                    this.volumeAxis.rectA.bottom, paint);
                            if (this.cursorY < this.priceAxis.rectA.top) {
                                this.cursorY = this.priceAxis.rectA.top;
                            }
                            if (this.cursorY > this.priceAxis.rectA.bottom) {
                                this.cursorY = this.priceAxis.rectA.bottom;
                            }
                            // The relative height is saved for calcKLineParams, then the
                            // horizontal line is drawn across the main plot and 18px beyond it.
                            cursorRatio = (this.cursorY - this.priceAxis.rectA.top)
                                    / this.priceAxis.rectA.height();
                            canvas.drawLine(this.priceAxis.rectA.left - 1.0f,
                                    this.cursorY,
                                    18.0f + this.priceAxis.rectA.right,
                                    this.cursorY, paint);
                            if (this.crosshairIndex < this.quoteData.barCount) {
                                floatRect2.left = 1.0f;
                                floatRect2.right = this.priceAxis.rectA.left - 1.0f;
                                floatRect2.top = this.headerRect.top + 1.0f;
                                // The panel fills the left label column, 16 short rows tall from
                                // just under the header.
                                floatRect2.bottom = floatRect2.top
                                        + rowHeight * 16;
                                int time = entries[this.crosshairIndex].time;
                                DateTime dateTime2 = new DateTime();
                                DateTime dateTime3 = new DateTime();
                                dateTime3.setFromPacked(time);
                                // Codes other than the four listed split the time into a month-day
                                // value and an hour-minute value. Those four show the four-digit
                                // year and then the date.
                                if (this.quoteData.periodCode != 35082
                                        && this.quoteData.periodCode != 35083
                                        && this.quoteData.periodCode != 35092
                                        && this.quoteData.periodCode != 35084) {
                                    String stamp = CommonUtils
                                            .reformatTimestamp(dateTime3
                                                    .formatDateTime());
                                    values[0] = CommonUtils.formatMonthDay(stamp);
                                    values[1] = CommonUtils.extractHourMinute(stamp);
                                } else {
                                    dateTime2.year = dateTime3.year;
                                    dateTime2.month = dateTime3.month;
                                    dateTime2.day = dateTime3.day;
                                    values[0] = new StringBuffer().append(
                                            DateTime.padNumber(dateTime2.year, 4))
                                            .toString();
                                    values[1] = dateTime2.formatDate(false);
                                }
                                byte priceDigits = this.klineState.getCurrentKLine().depthBook.digits;
                                values[2] = CommonUtils.formatFloat(
                                        (float) entries[this.crosshairIndex].close,
                                        priceDigits);
                                // The change is measured against the previous close, or against
                                // the bar's own open for the first bar. Example: a close of 105
                                // after 100 gives 5 at the contract's digits.
                                if (this.crosshairIndex > 0) {
                                    values[3] = CommonUtils
                                            .formatFloat(
                                                    (float) (entries[this.crosshairIndex].close - entries[this.crosshairIndex - 1].close),
                                                    priceDigits);
                                } else {
                                    values[3] = CommonUtils
                                            .formatFloat(
                                                    (float) (entries[this.crosshairIndex].close - entries[this.crosshairIndex].open),
                                                    priceDigits);
                                }
                                values[4] = CommonUtils.formatFloat(
                                        (float) entries[this.crosshairIndex].open,
                                        priceDigits);
                                values[5] = CommonUtils.formatFloat(
                                        (float) entries[this.crosshairIndex].low,
                                        priceDigits);
                                values[6] = CommonUtils.formatFloat(
                                        (float) entries[this.crosshairIndex].high,
                                        priceDigits);
                                // Kind 1 shows volume and open interest as plain integers. Other
                                // kinds format them as large numbers, with volume scaled by the
                                // source's option.
                                if (kind2 == 1) {
                                    values[7] = String
                                            .valueOf((long) entries[this.crosshairIndex].volume);
                                } else {
                                    values[7] = CommonUtils.formatLargeNumber(
                                            entries[this.crosshairIndex].volume,
                                            0, true,
                                            this.klineState.getSource().option);
                                }
                                if (kind2 == 1) {
                                    values[8] = String
                                            .valueOf(entries[this.crosshairIndex].openInterest);
                                } else {
                                    values[8] = CommonUtils.formatLargeNumber(
                                            entries[this.crosshairIndex].openInterest,
                                            priceDigits, true, 1);
                                }
                                colors[0] = -3872769;
                                colors[1] = -3872769;
                                // Close, open, low and high are coloured against the same
                                // reference, and the change row reuses the close colour.
                                float previous = this.crosshairIndex > 0 ? (float) entries[this.crosshairIndex - 1].close
                                        : (float) entries[this.crosshairIndex].open;
                                colors[2] = compareColor(
                                        (float) entries[this.crosshairIndex].close,
                                        previous);
                                colors[3] = colors[2];
                                colors[4] = compareColor(
                                        (float) entries[this.crosshairIndex].open,
                                        previous);
                                colors[5] = compareColor(
                                        (float) entries[this.crosshairIndex].low,
                                        previous);
                                colors[6] = compareColor(
                                        (float) entries[this.crosshairIndex].high,
                                        previous);
                                colors[7] = -256;
                                colors[8] = kind2 == 1 ? -256 : -16588044;
                                colors[9] = -256;
                                colors[10] = -256;
                                // In this layout the price at the horizontal line is labelled at
                                // the right edge.
                                drawLabelBox(canvas, paint, formatPriceAt(
                                        this.quoteData.maxPrice,
                                        this.quoteData.minPrice, priceDigits),
                                        this.cursorY, false);
                                // Outline first, then a fill inset by 1px on the top and left.
                                paint.setColor(-7);
                                paint.setStyle(Paint.Style.STROKE);
                                canvas.drawRect(floatRect2.left, floatRect2.top,
                                        floatRect2.right, floatRect2.bottom,
                                        paint);
                                paint.setStyle(Paint.Style.FILL);
                                paint.setColor(-12501184);
                                canvas.drawRect(1.0f + floatRect2.left,
                                        1.0f + floatRect2.top, floatRect2.right,
                                        floatRect2.bottom, paint);
                                this.indicatorBox = new FloatRect(
                                        floatRect2.left, floatRect2.top,
                                        floatRect2.left + floatRect2.width(),
                                        floatRect2.top + floatRect2.height());
                                // Rows 0 and 1 hold the two date parts with no label. From row 2
                                // each value sits one row below its label, taken from
                                // infoLabels[i-1], since label 0 is the time. Nine values are
                                // drawn, so the panel uses 16 rows.
                                i = 0;
                                while (i < 9) {
                                    if (i > 1) {
                                        floatRect2.bottom = floatRect2.top
                                                + rowHeight;
                                        paint.setColor(-7);
                                        this.textRenderer.drawText(
                                                infoLabels[i - 1], floatRect2,
                                                17, paint);
                                        floatRect2.top += (float) rowHeight;
                                    }
                                    floatRect2.bottom = floatRect2.top
                                            + rowHeight;
                                    paint.setColor(colors[i]);
                                    this.textRenderer.drawTextIfCanvas(
                                            values[i], floatRect2, 20, paint);
                                    i++;
                                    floatRect2.top += (float) rowHeight;
                                }
                            }
                        }
                    } else if (this.quoteData != null
                            && this.crosshairIndex >= this.klineState.firstIndex
                            && this.crosshairIndex <= this.klineState.lastIndex) {
                        // Side panel: one font-high row per entry, eight rows, with each label and
                        // its value sharing a row.
                        this.textRenderer.setCanvas(canvas);
                        byte quality = this.klineState.getSource().quality;
                        int kind3 = AppConfig.getKind(quality);
                        String[] infoLabels = getInfoLabels(kind3);
                        SnapshotState[] entries = this.quoteData.bars;
                        FloatRect floatRect3 = new FloatRect(0.0f, 0.0f, 0.0f,
                                0.0f);
                        String[] values = new String[10];
                        int[] colors = new int[10];
                        paint.setColor(Color.BLACK);
                        int rowHeight = getFontHeight();
                        float cursorX = this.priceAxis.zValues[this.crosshairIndex
                                - this.klineState.firstIndex];
                        if (this.cellWidth > 3.0f) {
                            cursorX -= 1.0f;
                        }
                        paint.setColor(-7);
                        canvas.drawLine(cursorX, this.priceAxis.rectA.top,
                                cursorX, this.priceAxis.rectA.bottom, paint);
                        canvas.drawLine(cursorX, this.volumeAxis.rectA.top,
                                cursorX, this.volumeAxis.rectA.bottom, paint);
                        if (this.cursorY < this.priceAxis.rectA.top) {
                            this.cursorY = this.priceAxis.rectA.top;
                        }
                        if (this.cursorY > this.priceAxis.rectA.bottom) {
                            this.cursorY = this.priceAxis.rectA.bottom;
                        }
                        cursorRatio = (this.cursorY - this.priceAxis.rectA.top)
                                / this.priceAxis.rectA.height();
                        canvas.drawLine(this.priceAxis.rectA.left - 1.0f,
                                this.cursorY,
                                this.priceAxis.rectA.right + 18.0f,
                                this.cursorY, paint);
                        if (this.crosshairIndex < this.quoteData.barCount) {
                            boolean fromLeft;
                            // When the cursor is in the right half, the panel goes to the left and
                            // the price label to the right. When it is in the left half, both swap
                            // sides.
                            if (cursorX > this.bounds.width() / 2.0f) {
                                floatRect3.left = 1.0f;
                                floatRect3.right = measureInfoBoxWidth();
                                fromLeft = false;
                            } else {
                                floatRect3.right = this.bounds.right - 1.0f;
                                floatRect3.left = floatRect3.right
                                        - measureInfoBoxWidth();
                                fromLeft = true;
                            }
                            floatRect3.top = this.headerRect.top + 1.0f;
                            floatRect3.bottom = floatRect3.top + rowHeight * 8;
                            int time = entries[this.crosshairIndex].time;
                            DateTime dateTime4 = new DateTime();
                            DateTime dateTime5 = new DateTime();
                            dateTime5.setFromPacked(time);
                            if (this.quoteData.periodCode != 35082
                                    && this.quoteData.periodCode != 35083
                                    && this.quoteData.periodCode != 35092
                                    && this.quoteData.periodCode != 35084) {
                                // Codes other than the four listed show the month-day-hour-minute
                                // form. Those four show the date form.
                                values[0] = CommonUtils
                                        .formatMonthDayHourMinute(CommonUtils
                                                .reformatTimestamp(dateTime5
                                                        .formatDateTime()));
                            } else {
                                dateTime4.year = dateTime5.year;
                                dateTime4.month = dateTime5.month;
                                dateTime4.day = dateTime5.day;
                                values[0] = dateTime4.formatDate(true);
                            }
                            byte priceDigits = this.klineState.getCurrentKLine().depthBook.digits;
                            values[1] = CommonUtils.formatFloat(
                                    (float) entries[this.crosshairIndex].close,
                                    priceDigits);
                            if (this.crosshairIndex > 0) {
                                values[2] = CommonUtils
                                        .formatFloat(
                                                (float) (entries[this.crosshairIndex].close - entries[this.crosshairIndex - 1].close),
                                                priceDigits);
                            } else {
                                values[2] = CommonUtils
                                        .formatFloat(
                                                (float) (entries[this.crosshairIndex].close - entries[this.crosshairIndex].open),
                                                priceDigits);
                            }
                            values[3] = CommonUtils.formatFloat(
                                    (float) entries[this.crosshairIndex].open,
                                    priceDigits);
                            values[4] = CommonUtils.formatFloat(
                                    (float) entries[this.crosshairIndex].low,
                                    priceDigits);
                            values[5] = CommonUtils.formatFloat(
                                    (float) entries[this.crosshairIndex].high,
                                    priceDigits);
                            if (kind3 == 1) {
                                values[6] = String
                                        .valueOf((long) entries[this.crosshairIndex].volume);
                            } else {
                                // Without a source, the volume value stays null.
                                ItemData cacheSlot = this.klineState
                                        .getSource();
                                if (cacheSlot != null) {
                                    values[6] = CommonUtils.formatLargeNumber(
                                            entries[this.crosshairIndex].volume,
                                            0, true, cacheSlot.option);
                                }
                            }
                            if (kind3 == 1) {
                                values[7] = String
                                        .valueOf(entries[this.crosshairIndex].openInterest);
                            } else {
                                values[7] = CommonUtils.formatLargeNumber(
                                        entries[this.crosshairIndex].openInterest,
                                        priceDigits, true, 1);
                            }
                            colors[0] = -3872769;
                            float previous = this.crosshairIndex > 0 ? (float) entries[this.crosshairIndex - 1].close
                                    : (float) entries[this.crosshairIndex].open;
                            colors[1] = compareColor(
                                    (float) entries[this.crosshairIndex].close,
                                    previous);
                            colors[2] = colors[1];
                            colors[3] = compareColor(
                                    (float) entries[this.crosshairIndex].open,
                                    previous);
                            colors[4] = compareColor(
                                    (float) entries[this.crosshairIndex].low,
                                    previous);
                            colors[5] = compareColor(
                                    (float) entries[this.crosshairIndex].high,
                                    previous);
                            colors[6] = -256;
                            colors[7] = kind3 == 1 ? -256 : -16588044;
                            colors[8] = -256;
                            colors[9] = -256;
                            drawLabelBox(canvas, paint, formatPriceAt(
                                    this.quoteData.maxPrice, this.quoteData.minPrice,
                                    priceDigits), this.cursorY, fromLeft);
                            paint.setColor(-7);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawRect(floatRect3.left, floatRect3.top,
                                    floatRect3.right, floatRect3.bottom, paint);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(-12501184);
                            canvas.drawRect(1.0f + floatRect3.left,
                                    1.0f + floatRect3.top, floatRect3.right,
                                    floatRect3.bottom, paint);
                            this.indicatorBox = new FloatRect(floatRect3.left,
                                    floatRect3.top, floatRect3.left
                                            + floatRect3.width(),
                                    floatRect3.top + floatRect3.height());
                            // Row 0 is the date alone. Each later row draws its label and value in
                            // the same box with different alignment codes, then moves down one
                            // row.
                            int row = 0;
                            while (row < 8) {
                                if (row != 0) {
                                    floatRect3.bottom = floatRect3.top
                                            + rowHeight;
                                    paint.setColor(-7);
                                    this.textRenderer.drawText(infoLabels[row],
                                            floatRect3, 17, paint);
                                }
                                floatRect3.bottom = floatRect3.top + rowHeight;
                                paint.setColor(colors[row]);
                                this.textRenderer.drawTextIfCanvas(values[row],
                                        floatRect3, 20, paint);
                                row++;
                                floatRect3.top += (float) rowHeight;
                            }
                        }
                    }
                } else {
                    this.crosshairMode = false;
                }
            }
            // Reached only when the frame completed, so the next failure may ask for a refresh
            // again.
            this.drawErrorFlag = false;
        } catch (Exception e) {
            Log2.debugLogger.errorWithTag("KlineView", "绘制K线异常，原因是："
                    + e.toString(), e);
            this.crosshairMode = false;
            try {
                if (!this.drawErrorFlag) {
                    // quoteSource is null before setQuoteSource, and the inner catch ignores that
                    // case.
                    this.quoteSource.setRefreshNeeded(true);
                    this.drawErrorFlag = true;
                }
            } catch (Exception e3) {
            }
        }
        // Runs after both success and failure, so every frame leaves the shared showVolume flag
        // false.
        DisplayConfig.instance.showVolume = false;
    }

    @Override
    public final boolean onLongClick(View view) {
        try {
            // Refused during a pinch, in crosshair mode or while dragging. Otherwise longClicked
            // is set even without a listener, so the next frame draws the movement border. The
            // finally block redraws in every case.
            if (this.touchState == 2 || this.crosshairMode || this.isDragging) {
                return false;
            }
            Log.d("KlineView", "执行长按");
            this.longClicked = true;
            if (this.longClickListener == null) {
                return false;
            }
            return this.longClickListener.onLongClick(view);
        } finally {
            float f = this.downX;
            float f2 = this.downY;
            redraw();
        }
    }

    /**
     * Feeds each event to the shared GestureTracker and its VelocityTracker, then dispatches on
     * the masked action. Down starts a press and the long-press timer, move drags or pinches, up
     * or cancel resolves swipes and taps, and pointer down or up enters or leaves pinching. Every
     * event ends with a redraw and returns the superclass handler's result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // The fling velocity limit is read once and kept on the static tracker.
        if (touchTracker.maxFlingVelocity == 0) {
            ViewConfiguration configuration = ViewConfiguration
                    .get(getContext());
            touchTracker.maxFlingVelocity = configuration
                    .getScaledMaximumFlingVelocity();
        }
        int maxFlingVelocity = touchTracker.maxFlingVelocity;
        GestureTracker tracker = touchTracker;
        if (motionEvent != null) {
            float eventX = motionEvent.getX();
            float eventY = motionEvent.getY();
            // Unmasked here, so pointer actions still carry their pointer index bits and fall to
            // the default branch.
            int action = motionEvent.getAction();
            switch (action) {
            case 0:
                tracker.downX = 0.0f;
                tracker.downY = 0.0f;
                tracker.currentX = 0.0f;
                tracker.currentY = 0.0f;
                tracker.lastAction = 0;
                tracker.downX = eventX;
                tracker.downY = eventY;
                break;
            default:
                tracker.currentX = eventX;
                tracker.currentY = eventY;
                tracker.lastAction = action;
                break;
            }
        }
        touchTracker.getVelocityTracker().addMovement(motionEvent);
        switch (motionEvent.getAction() & 0xff) {
        case 0:
            // touchState 1 and a cleared long press. Outside crosshair mode the down point, time
            // and sub-chart hit are stored, move mode is armed for presses below the footer, and
            // the long-press timer is restarted.
            this.touchState = 1;
            this.longClicked = false;
            if (!this.crosshairMode) {
                this.downX = x;
                this.downY = y;
                this.downInsideSubChart = x > this.volumeAxis.rectA.left
                        && x < this.volumeAxis.rectA.right
                        && y > this.volumeAxis.rectA.top
                        && y < this.volumeAxis.rectA.bottom;
                this.downTime = System.currentTimeMillis();
                if (this.enableMoveGesture && y > this.footerRect.bottom + 5.0f) {
                    this.pendingMoveMode = true;
                }
                cancelLongPressTask();
                // Waits 350ms and executes callback
                handler.postDelayed(this.longPressTask, 350L);
            }
            // The drag threshold is measured from this point, and any gesture result from the
            // previous touch is cleared.
            this.prevX = x;
            this.prevY = y;
            this.gestureAction = 0;
            break;
        case 1:
        case 3:
            boolean wasLongClicked = this.longClicked;
            // Up (1) or cancel (3). Swipe and tap handling is skipped after a long press, or when
            // a second finger lifted during this touch.
            if (!this.longClicked && this.touchState != 3) {
                // A recorded swipe resets the drag state. Horizontal swipes in portrait are also
                // reported to stateListener, where 256 calls canScrollRight and 4096 calls
                // canScrollLeft.
                switch (this.gestureAction) {
                case 1:
                case 16:
                    resetDragState();
                    break;
                case 256:
                    if (isPortrait() && this.stateListener != null) {
                        this.stateListener.canScrollRight();
                    }
                    resetDragState();
                    break;
                case 4096:
                    if (isPortrait() && this.stateListener != null) {
                        this.stateListener.canScrollLeft();
                    }
                    resetDragState();
                    break;
                default:
                    break;
                }
                switch (this.gestureAction) {
                case 1:
                case 16:
                case 256:
                case 4096:
                    break;
                default:
                    // No swipe. A release within 30px of the down point on both axes, outside
                    // crosshair mode, is a tap.
                    this.gestureAction = 0;
                    // Single Tap Event
                    if (Math.abs(x - this.downX) <= 30.0f
                            && Math.abs(y - this.downY) <= 30.0f
                            && !this.crosshairMode) {
                        synchronized (sLock) {
                            // A first tap posts clickTask to run after 200 ms. A second tap made
                            // while one is awaited removes that task and calls callback.onAction
                            // as a double tap. Example: with taps 150 ms apart, the first task
                            // never runs and onAction fires once.
                            if (!this.awaitingDoubleTap || this.doubleTapConsumed) {
                                this.clickTask.setTouchX(x);
                                this.clickTask.setTouchY(y);
                                handler.postDelayed(this.clickTask, 200L);
                                this.awaitingDoubleTap = true;
                                this.doubleTapConsumed = false;
                            } else {
                                // Double Tap Event
                                handler.removeCallbacks(this.clickTask);
                                if (this.callback != null) {
                                    this.callback.onAction();
                                }
                                Log.d("KlineView", "onDoubleClick()");
                                this.awaitingDoubleTap = false;
                            }
                        }
                    }
                    // Tap while in crosshair mode
                    if (this.crosshairMode) {
                        this.clickTask.setTouchX(x);
                        this.clickTask.setTouchY(y);
                        handler.post(this.clickTask);
                        this.awaitingDoubleTap = false;
                        this.doubleTapConsumed = false;
                    }
                    break;
                }
            }
            // Cleanup for every up or cancel: the long-press timer stops, the long-press and drag
            // flags clear, touchState returns to 0 and the velocity tracker is recycled.
            cancelLongPressTask();
            this.longClicked = false;
            this.isDragging = false;
            this.touchState = 0;
            touchTracker.recycleVelocityTracker();
            break;
        case 2:
            // With one finger down (touchState 1) the move goes to handleDragMove. The long-press
            // check is made under the tracker's lock, but both paths call the same method.
            synchronized (touchTracker) {
                if (this.longClicked && this.touchState == 1) {
                    handleDragMove(x, y);
                    break;
                }
            }
            if (this.touchState == 1) {
                handleDragMove(x, y);
                break;
            }
            // Pinch outside crosshair mode. ratio is the current spacing over the spacing at the
            // second finger's down. A zoom step needs a change of more than 0.05 since the last
            // applied ratio, and spacings of 10px or less are ignored. Example: starting at 200px
            // and now at 215px gives 1.075, which is a spread if the last step was at 1.0.
            if (this.touchState == 2 && !this.crosshairMode) {
                float spacing = pointerSpacing(motionEvent);
                if (spacing > 10.0f) {
                    float ratio = spacing / this.pinchStartDistance;
                    if (this.pinchPrevRatio != 0.0f) {
                        float change = ratio - this.pinchPrevRatio;
                        if (Math.abs(change) > 0.05) {
                            // Spreading the fingers shows fewer bars. The target shrinks by 15%
                            // but never below 16. The window keeps its start, or stays pinned to
                            // the newest bar if it ended there, and the layout and range are
                            // recomputed. Nothing changes once cellWidth has reached maxCellWidth.
                            // Example: 100 bars become 85.
                            if (change > 0.0f) {
                                KLineController controller = this.klineState;
                                controller.cacheEnabled = false;
                                int oldFirst = controller.firstIndex;
                                int oldLast = controller.lastIndex;
                                int screenSize = controller.getScreenSize();
                                if (this.klineState.getBarWidth() == 0.0f) {
                                    this.klineState.setBarWidth((float) screenSize);
                                }
                                float barWidth = this.klineState.getBarWidth() * 0.85f;
                                if (barWidth >= 16.0f) {
                                    this.klineState.setBarWidth(barWidth);
                                }
                                int count = (int) barWidth;
                                if (count >= 16 && !(this.cellWidth >= this.maxCellWidth)) {
                                    controller.setScreenSize(count);
                                    if (oldLast != controller.getDataCount() - 1) {
                                        controller.firstIndex = oldFirst;
                                        controller.lastIndex = controller.firstIndex + count - 1;
                                    } else {
                                        controller.firstIndex = controller.getDataCount() - count;
                                        if (controller.firstIndex < 0) {
                                            controller.firstIndex = 0;
                                        }
                                        controller.lastIndex = controller.firstIndex + count - 1;
                                        if (controller.lastIndex >= controller.getDataCount()) {
                                            controller.lastIndex = controller.getDataCount() - 1;
                                        }
                                        if (controller.lastIndex >= controller.getMaxPeriod() + count) {
                                            controller.lastIndex = controller.getDataCount()
                                                    + controller.getMaxPeriod() - 1;
                                            controller.firstIndex = controller.lastIndex - (count - 1);
                                            if (controller.firstIndex < 0) {
                                                controller.firstIndex = 0;
                                            }
                                        }
                                    }
                                    calcKLineParams();
                                    controller.recalcDisplayRange();
                                    if (SyncSettings.indexType == 440) {
                                        new IndicatorCalculator(this.quoteData)
                                                .computeScaledPrices();
                                    }
                                    redraw();
                                }
                                // The ratio is stored even when the step made no change, so the
                                // next step is measured from here.
                                this.pinchPrevRatio = ratio;
                                break;
                            }
                            // Pinching in shows more bars, growing the target by 15% through
                            // expandCellCount.
                            if (change < 0.0f) {
                                KLineController controller = this.klineState;
                                controller.cacheEnabled = false;
                                int oldFirst = controller.firstIndex;
                                int oldLast = controller.lastIndex;
                                int screenSize = controller.getScreenSize();
                                // break zoomOut skips everything below, including the redraw.
                                // break indicators, taken after an in-place reposition, skips only
                                // the range and price recompute below but still redraws.
                                zoomOut: {
                                    indicators: {
                                        // Below defaultCellCount, this stops when all data is
                                        // already visible and cells are under 8px. Otherwise the
                                        // window grows, keeps its start or stays pinned to the
                                        // end, and is laid out again.
                                        if (screenSize < this.defaultCellCount) {
                                            if (controller.getDataCount() == controller.getVisibleCount()
                                                    && this.cellWidth < 8.0f) {
                                                Log2.debugLogger.debugWithTag("KlineView",
                                                        "当没有更多数据且K线的宽度小于初始化的宽度时不再缩小");
                                                break zoomOut;
                                            }
                                            int count = expandCellCount(screenSize);
                                            controller.setScreenSize(count);
                                            if (oldLast != controller.getDataCount() - 1) {
                                                controller.firstIndex = oldFirst;
                                                controller.lastIndex = controller.firstIndex + count - 1;
                                                if (controller.lastIndex > controller.getDataCount() - 1) {
                                                    controller.lastIndex = controller.getDataCount()
                                                            + controller.getMaxPeriod() - 1;
                                                    controller.firstIndex = controller.lastIndex - (count - 1);
                                                    if (controller.firstIndex < 0) {
                                                        controller.firstIndex = 0;
                                                    }
                                                }
                                            } else {
                                                controller.firstIndex = controller.getDataCount() - count;
                                                if (controller.firstIndex < 0) {
                                                    controller.firstIndex = 0;
                                                }
                                                controller.lastIndex = controller.firstIndex + count - 1;
                                                if (controller.lastIndex >= controller.getDataCount()) {
                                                    controller.lastIndex = controller.getDataCount() - 1;
                                                }
                                                if (controller.lastIndex >= controller.getMaxPeriod() + count) {
                                                    controller.lastIndex = controller.getDataCount()
                                                            + controller.getMaxPeriod() - 1;
                                                    controller.firstIndex = controller.lastIndex - (count - 1);
                                                    if (controller.firstIndex < 0) {
                                                        controller.firstIndex = 0;
                                                    }
                                                }
                                            }
                                            calcKLineParams();
                                            // When the loaded data cannot fill the new window,
                                            // screenSize minus dataCount older bars are requested,
                                            // starting from the first bar's time.
                                            if (controller.getDataCount() < controller.getScreenSize()) {
                                                Notifier.showMessageRes(86);
                                                if (this.quoteData.bars == null) {
                                                    break zoomOut;
                                                }
                                                // The request form follows cycleType. 7, 8 and 9
                                                // pass 1 with 120, 240 or minuteDay. 12 passes 0
                                                // with minuteDay. Other types pass the period code.
                                                // A false return shows message 87.
                                                if (SyncSettings.cycleType == 7
                                                        ? !this.quoteSource.requestKLine(1, 120, 2,
                                                                this.quoteData.bars[0].time,
                                                                controller.getScreenSize() - controller.getDataCount(), 0)
                                                        : SyncSettings.cycleType == 8
                                                        ? !this.quoteSource.requestKLine(1, 240, 2,
                                                                this.quoteData.bars[0].time,
                                                                controller.getScreenSize() - controller.getDataCount(), 0)
                                                        : SyncSettings.cycleType == 9
                                                        ? !this.quoteSource.requestKLine(1, SyncSettings.minuteDay, 2,
                                                                this.quoteData.bars[0].time,
                                                                controller.getScreenSize() - controller.getDataCount(), 0)
                                                        : SyncSettings.cycleType == 12
                                                        ? !this.quoteSource.requestKLine(0, SyncSettings.minuteDay, 2,
                                                                this.quoteData.bars[0].time,
                                                                controller.getScreenSize() - controller.getDataCount(), 0)
                                                        : !this.quoteSource.requestKLine(this.quoteData.periodCode, 2,
                                                                this.quoteData.bars[0].time,
                                                                controller.getScreenSize() - controller.getDataCount(), 0)) {
                                                    Notifier.showMessageRes(87);
                                                }
                                            }
                                        } else {
                                            // At or above defaultCellCount, this stops once the
                                            // window is more than two bars larger than the data.
                                            // Otherwise cells are set to 1px and the window grows
                                            // by 15%.
                                            if (controller.getScreenSize() > controller.getDataCount() + 2) {
                                                break zoomOut;
                                            }
                                            this.cellWidth = 1.0f;
                                            int count = expandCellCount(controller.getScreenSize());
                                            controller.setScreenSize(count);
                                            // When the data already covers the new count, the
                                            // window is repositioned in place: it keeps its start,
                                            // or is rebuilt by initCanvasPos2 when it ended at the
                                            // newest bar.
                                            if (controller.getDataCount() >= count) {
                                                if (oldLast != controller.getDataCount() - 1) {
                                                    controller.firstIndex = oldFirst;
                                                    controller.lastIndex = controller.firstIndex + count - 1;
                                                    if (controller.lastIndex - controller.firstIndex >= controller
                                                            .getDataCount() - 1) {
                                                        controller.lastIndex = controller.getDataCount()
                                                                + controller.getMaxPeriod() - 1;
                                                        controller.firstIndex = controller.lastIndex - (count - 1);
                                                        if (controller.firstIndex < 0) {
                                                            controller.firstIndex = 0;
                                                        }
                                                    }
                                                } else {
                                                    controller.initCanvasPos2(count, false);
                                                }
                                                calcKLineParams();
                                                controller.recalcDisplayRange();
                                                break indicators;
                                            }
                                            // Otherwise the missing bars are requested, using the
                                            // same forms as the request above.
                                            int requestCount = count - controller.getDataCount();
                                            if (count > 10001) {
                                                requestCount = 10001 - count;
                                                if (requestCount < 20) {
                                                    Log2.debugLogger.debugWithTag("KlineView",
                                                            "小于最小请求量不需要请求数据了");
                                                    break zoomOut;
                                                }
                                            }
                                            calcKLineParams();
                                            Notifier.showMessageRes(86);
                                            if (SyncSettings.cycleType == 7
                                                    ? !this.quoteSource.requestKLine(1, 120, 2,
                                                            this.quoteData.bars[0].time, requestCount, 0)
                                                    : SyncSettings.cycleType == 8
                                                    ? !this.quoteSource.requestKLine(1, 240, 2,
                                                            this.quoteData.bars[0].time, requestCount, 0)
                                                    : SyncSettings.cycleType == 9
                                                    ? !this.quoteSource.requestKLine(1, SyncSettings.minuteDay, 2,
                                                            this.quoteData.bars[0].time, requestCount, 0)
                                                    : SyncSettings.cycleType == 12
                                                    ? !this.quoteSource.requestKLine(0, SyncSettings.minuteDay, 2,
                                                            this.quoteData.bars[0].time, requestCount, 0)
                                                    : !this.quoteSource.requestKLine(this.quoteData.periodCode, 2,
                                                            this.quoteData.bars[0].time, requestCount, 0)) {
                                                Notifier.showMessageRes(87);
                                            }
                                        }
                                        // After a grow that did not break out, the display range
                                        // is recomputed, and the scaled prices are recomputed for
                                        // indicator 440.
                                        this.klineState.recalcDisplayRange();
                                        if (SyncSettings.indexType == 440) {
                                            new IndicatorCalculator(this.quoteData)
                                                    .computeScaledPrices();
                                        }
                                    }
                                    redraw();
                                }
                                // The ratio is stored even when no step was applied, so the next
                                // change is measured from it.
                                this.pinchPrevRatio = ratio;
                            }
                        }
                        break;
                    }
                    // Reached only on the first move of a pinch, which sets the baseline ratio
                    // without zooming.
                    this.pinchPrevRatio = ratio;
                }
            }
            break;
        case 5:
            // Second finger down. The starting spacing is stored, any long press is cancelled, and
            // pinching starts only if the fingers are more than 10px apart.
            this.pinchStartDistance = pointerSpacing(motionEvent);
            this.pinchPrevRatio = 0.0f;
            this.longClicked = false;
            cancelLongPressTask();
            if (this.pinchStartDistance > 10.0f) {
                this.touchState = 2;
            }
            break;
        case 6:
            // A lifted finger puts the touch in state 3, so later moves do nothing and the final
            // release counts as neither a tap nor a swipe.
            this.pinchStartDistance = 1.0f;
            this.pinchPrevRatio = 0.0f;
            this.touchState = 3;
            break;
        default:
            break;
        }
        // Every event redraws, including events that changed nothing.
        redraw();
        return super.onTouchEvent(motionEvent);
    }

}
