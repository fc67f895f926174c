/*
 * Base custom view that sets up a shared Paint, the screen density, the text size and the font
 * height when it is built, and keeps the view's current size in the width and height fields.
 * Measurement never reports less than defaultWidth by defaultHeight. Each size change stores the
 * new size and then calls the onSizeAvailable hook, where subclasses build their drawing content.
 * Long presses always go to the view itself, which sets longClicked and then forwards the press to
 * any listener given through setOnLongClickListener.
 */
package com.lorsaren.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.log.Log2;
import com.res.Styleable;

/**
 * View组件抽象类。
 * 
 */
public abstract class AbstractView extends View implements
		View.OnLongClickListener, Refreshable {
	/**
	 * 图形上下文(Graphics Context)
	 */
	protected Paint paint = null;

	/**
	 * 视图状态侦听器。
	 */
	protected ScrollStateListener stateListener = null;

	/**
	 * 视图回调处理
	 */
	protected ViewCallback callback = null;

	/**
	 * 屏幕缩放系数
	 */
	protected float density = 1.5f;

	/**
	 * 字体大小
	 */
	protected float textSize = 15.0f;

	/**
	 * 字体高度
	 */
	protected float fontHeight = 15.0f * density;

	/**
	 * 定义View的默认宽度
	 */
	protected int defaultWidth = 320;

	/**
	 * 定义View的默认高度
	 */
	protected int defaultHeight = 240;

	/**
	 * 定义View的标准宽度
	 */
	protected int width = defaultWidth;

	/**
	 * 定义View的标准高度
	 */
	protected int height = defaultHeight;

	/**
	 * 长按事件状态标识符
	 */
	protected boolean longClicked = false;

	/**
	 * OnLongClickListener(长按事件监听器)
	 */
	protected OnLongClickListener longClickListener = null;

	/**
	 * 构造方法。
	 * 
	 * @param context
	 */
	public AbstractView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * 构造方法。
	 * 
	 * @param context
	 * @param attributeSet
	 */
	public AbstractView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context, attributeSet);
	}

	/**
	 * 构造方法。
	 * 
	 * @param context
	 * @param attributeSet
	 * @param defStyle
	 */
	public AbstractView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		init(context, attributeSet);
	}

	/**
	 * Common setup run by every constructor. density is read from the display metrics of the
	 * Activity; if context is not an Activity the cast fails, the error is logged and density
	 * keeps its 1.5 default. The finally block runs either way, so the text size and fontHeight
	 * are always worked out from whatever density was obtained.
	 */
	private void init(Context context, AttributeSet attributeSet) {
		setLongClickable(true);

		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// 获取屏幕的缩放系数
		paint = new Paint();
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		try {
			Activity activity = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		} catch (Exception e) {
			Log2.errorLogger.errorWithTag("AbstractView", "获取密度值失败，原因是："
					+ e.getMessage(), e);
		} finally {
			if (attributeSet != null) {
				TypedArray a = context.obtainStyledAttributes(attributeSet,
						Styleable.l2_text_view);
				// Style indices 1 and 2 set the minimum size that onMeasure uses, and index 0 sets
				// the text size, whose fallback scales with density (density 2.0 gives 30). The
				// width and height fields were already set from 320/240 and change only in
				// onSizeChanged.
				defaultWidth = (int) a.getDimension(1, 320.0f);
				defaultHeight = (int) a.getDimension(2, 240.0f);
				textSize = a.getDimension(0, 15.0f * density);
				a.recycle();
			} else {
				textSize = 15.0f * density;
			}
			paint.setTextSize(textSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Line height runs from the font's lowest extent to its highest (bottom minus top), so
			// it is larger than the text size; getFontHeight truncates it to an int.
			fontHeight = fm.bottom - fm.top;
			Log2.debugLogger.debugWithTag("AbstractView", "density:" + density
					+ ", font-height:" + fontHeight + ", font-size:" + textSize);
		}
		setClickable(true);
	}

	/**
	 * 获取文本宽度（注意当前 Paint 应已初始化）。
	 * 
	 * @param text
	 * @param paint
	 * @return
	 */
	public static int measureTextWidth(String text, Paint paint) {
		// Adds up the advance width of each character and truncates the total, e.g. 7.6 + 7.6
		// gives 15. Null or empty text returns 0 without using paint.
		int result = 0;
		if (text != null && !text.equals("")) {
			int len = text.length();
			float fs[] = new float[len];
			paint.getTextWidths(text, 0, len, fs);
			float temp = 0;
			for (int i = 0; i < len; i++) {
				temp += fs[i];
			}
			result = (int) temp;
		}
		return result;
	}

	/**
	 * 可用尺寸发生变更时触发此方法。<br>
	 * 可在此方法中进行当前 View 组件的图形内容初始化工作。
	 * 
	 * @param w
	 * @param h
	 */
	protected void onSizeAvailable(int w, int h) {
	}

	/**
	 * 设置数据变更回调。
	 * 
	 * @param callback
	 */
	public final void setCallback(ViewCallback callback) {
		this.callback = callback;
	}

	/**
	 * 绑定侦听器。
	 * 
	 * @param listener
	 *            ScrollStateListener
	 */
	public final void setStateListener(ScrollStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * 获取刷新的内部包，获得刷新事件调用这个函数，<br>
	 * 避免View自动刷新，导致处理性能达不到理想效果。
	 */
	@Override
	public void refresh() {
	}

	/**
	 * 获取标签字体偏移量
	 * 
	 * @return
	 */
	protected int getLabelOffset() {
		return 25;
	}

	/**
	 * 重绘View组件。
	 */
	protected void redraw() {
		this.invalidate();
	}

	// -------------------------
	// - 字体属性访问器
	// -------------------------

	/**
	 * 获取字体大小。
	 * 
	 * @return
	 */
	public final float getTextSize() {
		return this.textSize;
	}

	/**
	 * 获取字体高度
	 * 
	 * @return
	 */
	public final int getFontHeight() {
		return (int) this.fontHeight;
	}

	/**
	 * 判断当前设备是否处于垂直方向。
	 * 
	 * @return 为true时，代表处于垂直方向 ；为false时，代表处于水平方向
	 */
	public final boolean isPortrait() {
		Configuration configuration = this.getResources().getConfiguration();
		return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	// -------------------------
	// - 事件处理
	// -------------------------

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * 当长按事件发生时，即触发此方法
	 */
	@Override
	public boolean onLongClick(View v) {
		this.longClicked = true;
		// Returns false when no listener is set, so the long press is not reported as consumed.
		if (longClickListener != null) {
			return longClickListener.onLongClick(v);
		}
		return false;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure mode is ignored: the spec size is raised to the default minimum, so a
		// 200-pixel width offer with defaultWidth 320 measures as 320.
		int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		if (viewWidth < defaultWidth) {
			viewWidth = defaultWidth;
		}
		if (viewHeight < defaultHeight) {
			viewHeight = defaultHeight;
		}
		this.setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The size must be stored before the hook runs, because subclasses read width and height
		// later when they rebuild their content.
		this.width = w;
		this.height = h;

		this.onSizeAvailable(w, h);

		Log2.debugLogger.debugWithTag("AbstractView", "onSizeChanged() w:" + w
				+ ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
	}

	/**
	 * 由当前组件自身接收长按事件，再转交给指定的监听器处理。
	 */
	@Override
	public void setOnLongClickListener(OnLongClickListener listener) {
		// The view always registers itself, so onLongClick can set longClicked first; the given
		// listener, which may be null, only gets the forwarded call.
		super.setOnLongClickListener(this);
		this.longClickListener = listener;
	}
}
