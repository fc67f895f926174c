package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorsaren.codequery.QueryConfig;

/**
 * 最终效果是引导图片Bitmap在屏幕上不覆盖，而其他的屏幕区域都被半透明胶片覆盖
 */
public class NewGuideAnyView extends NewGuideView {
	// 引导图片的起始绘制坐标
	public int offsetX;
	public int offsetY;
	public Bitmap bitmap2;//引导图片

	public NewGuideAnyView(Context context) {
		super(context);
	}

	@Override
	public final void initPaint() {
		super.initPaint();
	}

	@Override
	public final void drawGuide(Canvas canvas) {
		super.drawGuide(canvas);
		// bitmap2 and its offsets must be set before the first draw, or getWidth and getHeight
		// throw on null.
		int alpha = paint.getAlpha();
		canvas.drawBitmap(this.bitmap2, offsetX, offsetY, paint);
		// Alpha is set to 200 for the film only and restored afterwards, so the guide image keeps
		// the paint's own alpha on every frame.
		paint.setAlpha(200);
		// Four rectangles cover everything but the image: above, left of it, right of it, and
		// below, up to the screen size in QueryConfig.
		canvas.drawRect(0, 0, QueryConfig.screenWidth, offsetY, paint);
		canvas.drawRect(0, offsetY, offsetX, offsetY + bitmap2.getHeight(), paint);
		canvas.drawRect(offsetX + bitmap2.getWidth(), offsetY, QueryConfig.screenWidth, offsetY + bitmap2.getHeight(), paint);
		canvas.drawRect(0, offsetY + bitmap2.getHeight(), QueryConfig.screenWidth, QueryConfig.screenHeight, paint);
		paint.setAlpha(alpha);
	}
	
}
