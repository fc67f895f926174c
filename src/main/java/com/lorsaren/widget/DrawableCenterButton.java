package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 图标与文字整体居中的按钮: a left compound drawable and the text are drawn together in the middle
 * of the button instead of the drawable sitting at the left edge.
 */
public class DrawableCenterButton extends Button {

	public DrawableCenterButton(Context context) {
		super(context);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 is the left drawable. Top, right and bottom drawables do not enter the width.
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			// The whole text is measured as one line.
			float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			// The text and drawable are drawn from the left padding, so shifting the canvas by
			// half the free width centres them.
			canvas.save();
			// Example: width 200, text 60, icon 24, padding 8 gives a body of 92. With a left
			// padding of 10, the shift is (200 - 92) / 2 - 10 = 44.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
