/*
 * Handles a finished touch on a KlineView at the coordinates given through setTouchX and
 * setTouchY, which must be set before it runs. It first marks the double tap consumed under
 * KlineView.sLock. It then does one of four things: forwards a click, switches a sub-chart
 * indicator, leaves crosshair mode on a tap, or enters crosshair mode and picks the bar under the
 * touch.
 */
package com.lorsaren.view;

import android.util.Log;

import com.auth.login.ChartRenderer;
import com.lorsaren.codequery.Notifier;

/**
 * TreadHandler辅助类，局部查看处理UI事件 。
 * 
 */
final class TouchActionRunnable implements Runnable {

	private float touchX = 0;
	private float touchY = 0;
	final KlineView view;

	private TouchActionRunnable(KlineView view) {
		this.view = view;
	}

	TouchActionRunnable(KlineView view, byte tag) {
		this(view);
	}

	/**
	 * 设置touchX坐标
	 * 
	 * @param touchX
	 */
	public final void setTouchX(float touchX) {
		this.touchX = touchX;
	}

	/**
	 * 设置touchY坐标
	 * 
	 * @param touchY
	 */
	public final void setTouchY(float touchY) {
		this.touchY = touchY;
	}

	/**
	 * 处理局部查看UI事件
	 */
	@Override
	public final void run() {
		synchronized (KlineView.sLock) {
			view.markDoubleTapConsumed();
		}

		if (view.isDrawing && !view.isDragging) {
			Log.d("KlineView", "指标周期");
			Notifier.showMessageRes(97);
			if (view.clickListener != null) {
				view.clickListener.onClick(view);
			}
		} else {
			// 处理点击上下左右按钮
			if (view.downInsideSubChart && !view.isDragging) {
				view.switchIndicatorAt(touchX, touchY);
			} else if (view.quoteData != null) {
				int diffX = (int) Math.abs(touchX - view.prevX);
				int diffY = (int) Math.abs(touchY - view.prevY);
				// 移动距离小于5像素，则认为是单击事件
				if (view.indicatorBox != null && view.crosshairMode && diffX < 5
						&& diffY < 5) {
					view.resetDragState();

					view.redraw();
				} else {// 非单击事件
					if (!view.isDragging) {
						if (touchY < view.footerRect.top
								&& !view.klineState.isLocked()) {
							if (view.checkOverscroll(touchX, touchY)) {
								// 正在拖拽不处理放大图；锁定状态下，不处理放大图
								view.enterCrosshairMode();

								// Offsets that are already set are kept, and zero offsets are
								// seeded from the touch point (a non-positive scrollOffsetY does
								// the same for cursorY). crosshairIndex is the interval of
								// scrollOffsetX in priceAxis.zValues plus klineState.firstIndex.
								view.cursorY = (view.scrollOffsetY <= 0) ? touchY
										: view.scrollOffsetY;
								view.scrollOffsetY = (view.scrollOffsetY == 0) ? view.cursorY
										: view.scrollOffsetY;
								view.scrollOffsetX = (view.scrollOffsetX == 0) ? touchX
										: view.scrollOffsetX;

								view.clearDragStartX();
								view.clearDragStartY();
								view.crosshairIndex = ChartRenderer.findInterval(
												view.scrollOffsetX,
												view.priceAxis.zValues)
										+ view.klineState.firstIndex;
							} else if (!view.crosshairMode) {
								view.resetDragState();
							}

							if (view.crosshairIndex >= 0
									&& view.crosshairIndex <= view.quoteData.barCount
									&& touchY >= view.footerRect.top) {
								return;
							} else {
								view.redraw();
							}
						}
					} else {
						// 清除活动状态
						view.clearDragging();
					}
					view.clearDragStartX();
					view.clearDragStartY();
				}
			}
		}
	}
}
