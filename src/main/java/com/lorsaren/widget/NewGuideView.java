package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 新手引导基础类
 */
public class NewGuideView extends View {
	public Paint paint;
	public Bitmap bitmap;
	public int topY; //图片开始绘制的位置
	public int height;
	
	public NewGuideView(Context context) {
		super(context);
		initPaint();
	}
	
	public NewGuideView(Context context, AttributeSet attrs) {
		// attrs is passed to the superclass, so XML attributes such as layout size and id set
		// on this view are applied by View itself.
		super(context, attrs);
		initPaint();
	}
	
	/*
	 * 初始化画笔
	 */
	public void initPaint() {
		paint = new Paint();
	}
	
	/*
	 * 绘制交给drawGuide，由子类实现
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGuide(canvas);
	}
	
	/**
	 * Empty hook called from onDraw; subclasses draw here using bitmap, topY, height and paint.
	 */
	public void drawGuide(Canvas canvas) {
		
	}
	
	/*
	 * 指定图片开始绘制的位置
	 * 
	 * @param topY 具体像素值
	 */
	public final void setTopY(int topY) {
		// Only stores the value; no invalidate is issued, so the new position shows on the next
		// redraw.
		this.topY = topY;
	}
	
	/*
	 * 指定图片
	 * 
	 * @param bitmap 需要的图片
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/*
	 * 指定图片的高度
	 * 
	 * @param height 具体像素值
	 */
	public final void setHeight(int height) {
		this.height = height;
	}

}
