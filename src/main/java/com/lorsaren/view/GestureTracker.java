/*
 * Holds the touch state of a gesture in public fields and lazily owns a VelocityTracker, which
 * recycleVelocityTracker must release when it is no longer needed.
 */
package com.lorsaren.view;

import android.view.VelocityTracker;


/**
 * 手势跟踪器。
 * 
 */
public final class GestureTracker {
	/**
	 * 手指手按下时的坐标
	 */
	public float downX = 0;
	public float downY = 0;
	/**
	 * 当前的坐标
	 */
	public float currentX = 0;
	public float currentY = 0;
	/**
	 * 记录控制点个数
	 */
	public int pointerCount = 0;
	/**
	 * 活动点坐标
	 */
	public int activePointer = 0;
	/**
	 * 最近一次的触摸动作(MotionEvent action)
	 */
	public int lastAction = 0;
	/**
	 * 系统允许的最大滑动速率, 0表示尚未读取
	 */
	public int maxFlingVelocity = 0;
	/**
	 * 用于获取手势的速率
	 */
	private VelocityTracker velocityTracker = null;

	/**
	 * 比较实例中记录的角度值与指定角度值大小关系。
	 * 
	 * @param angle
	 *            指定角度
	 * @return 返回值为-1时，代表实例中角度值小于指定角度；返回值为1时，代表实例中角度值大于指定角度；返回值为0时，代表实例中角度等于指定角度。
	 */
	public final int compareAngle(double angle) {
		// The angle of the move from the down point, in degrees from horizontal (0 to 90), is
		// found as the asin of the vertical distance over the straight-line distance; e.g. down
		// (10,10) and current (20,20) give 45. It stays 0 when either coordinate is unchanged or a
		// current coordinate is 0. Both angles are rounded to hundredths before they are compared.
		double anchor = 0;
		if ((downX != currentX) && (downY != currentY) && (currentX != 0)
				&& (currentY != 0)) {
			// 触点移动坐标
			float diffX = Math.abs(currentX - downX);
			float diffY = Math.abs(currentY - downY);

			float power = diffX * diffX + diffY * diffY;

			float separate = (float) Math.sqrt(power);

			anchor = Math.asin(diffY / separate) * 180.0 / Math.PI;
		}

		// Compares the values numerically after rounding to two decimals.
		int result = Double.compare(Math.round(anchor * 100), Math.round(angle * 100));
		return result < 0 ? -1 : (result > 0 ? 1 : 0);
	}

	/**
	 * 获取速度和方向
	 * 
	 * @return VelocityTracker
	 */
	public final VelocityTracker getVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	/**
	 * 清理速度和方向
	 */
	public final void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			// Setting the field to null lets the next getVelocityTracker obtain a fresh instance.
			velocityTracker = null;
		}
	}
}
