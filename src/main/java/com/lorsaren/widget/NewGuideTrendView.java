/*
 * Guide overlay that stretches the supplied bitmap over the screen below QueryConfig.contentTop at
 * full width.
 */
package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorsaren.codequery.QueryConfig;

/**
 * 将引导图片铺满顶部区域以下的屏幕
 */
public class NewGuideTrendView extends NewGuideView {

	public NewGuideTrendView(Context context) {
		super(context);
	}
	
	@Override
	public final void initPaint() {
		super.initPaint();
	}

	@Override
	public final void drawGuide(Canvas canvas) {
		super.drawGuide(canvas);	
		// Height is screenHeight minus contentTop, e.g. 1920 - 200 = 1720 pixels; the scaled copy
		// replaces the bitmap field.
		bitmap = Bitmap.createScaledBitmap(bitmap, QueryConfig.screenWidth, QueryConfig.screenHeight - QueryConfig.contentTop, false);
		canvas.drawBitmap(bitmap, 0, QueryConfig.contentTop, paint);
	}

}
