package com.lorsaren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向加载动画: a row of dots in which one, moving left to right, is lit; LoadingTicker advances
 * it one frame per tick while the view is attached.
 */
public class HorizontalLoadingView extends View {
	/** 当前帧(亮点的位置) */
	int frameIndex = 0;
	/** 最后一帧的序号, one less than the dot count */
	int maxFrameIndex = 7;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final LoadingTicker ticker = new LoadingTicker(this);
	/**
	 * True only while attached. onDraw reschedules the ticker only then, so a detached view stops
	 * animating.
	 */
	private boolean running = false;

	public HorizontalLoadingView(Context context) {
		super(context);
	}

	public HorizontalLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		// The first frame comes after 150 ms. Each later frame is scheduled from onDraw.
		postDelayed(ticker, 150L);
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		// Removed before detaching so that no tick runs on a detached view.
		removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = maxFrameIndex + 1;
		// Equal cells with one dot centred in each. Example: 8 dots on 240 px give cells of 30 and
		// centres at 15, 45 … 225. The radius is a quarter of the smaller of cell width and
		// height.
		float cell = (float) getWidth() / count;
		float radius = Math.min(cell, getHeight()) / 4.0f;
		float cy = getHeight() / 2.0f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == frameIndex ? 0xFFFF8C00 : 0xFF7C7C7C);
			canvas.drawCircle(cell * i + cell / 2.0f, cy, radius, paint);
		}
		// The next frame is scheduled after each draw that LoadingTicker's invalidate caused.
		if (running) {
			// Removing first keeps at most one tick pending, however many draws happen between
			// ticks.
			removeCallbacks(ticker);
			postDelayed(ticker, 150L);
		}
	}
}
