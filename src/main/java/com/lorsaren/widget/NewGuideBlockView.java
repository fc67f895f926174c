/*
 * Guide overlay for a band: draws the bitmap stretched to screen width and height at topY, films
 * above and below it at alpha 200, then centres a tip image a third of the way into the band.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.codequery.QueryConfig;

/**
 * 横条区域的新手引导，区域外被半透明覆盖并显示提示框
 */
public class NewGuideBlockView extends NewGuideView {
	private Bitmap tipBitmap;
	
	public NewGuideBlockView(Context context) {
		super(context);
	}
	
	public NewGuideBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initPaint() {
		super.initPaint();
		// Runs from the base-class constructor through initPaint, so the tip image is decoded when
		// the view is built.
		tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.newguiidetishi);//提示框图片
	}

	@Override
	public final void drawGuide(Canvas canvas) {
		super.drawGuide(canvas);
		bitmap = Bitmap.createScaledBitmap(bitmap, QueryConfig.screenWidth, height, false);
		canvas.drawBitmap(bitmap, 0, topY, paint);	
		paint.setAlpha(200);
		canvas.drawRect(0, 0, QueryConfig.screenWidth, topY, paint);
		canvas.drawRect(0, topY + height, QueryConfig.screenWidth, QueryConfig.screenHeight, paint);
		
		// A fresh Paint at default full opacity draws the tip, and it also replaces the paint
		// field used on the next frame.
		paint = new Paint();
		// 绘制提示框，水平居中，位于图片上部三分之一处
		canvas.drawBitmap(tipBitmap, QueryConfig.screenWidth/2 - tipBitmap.getWidth()/2, topY + height/3, paint);	
	}
	
}
