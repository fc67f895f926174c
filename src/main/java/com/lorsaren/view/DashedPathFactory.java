/*
 * Builds Path objects for dashed lines, with dashes and gaps of dashLength (5) each. Horizontal
 * lines run along the top edge of a rectangle and vertical lines along its left edge; the opposite
 * edge only bounds the extent.
 */
package com.lorsaren.view;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Dash路径生成工厂。
 * 
 */
public final class DashedPathFactory {
	/**
	 * 虚线线段长度
	 */
	private float dashLength = 5.0f;

	private DashedPathFactory() {
		this.dashLength = 5.0f;
	}

	/**
	 * 构造方法，参数仅作区分之用。
	 * 
	 * @param tag
	 */
	public DashedPathFactory(byte tag) {
		this();
	}

	/**
	 * 创建水平Dash线段。
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @return
	 */
	public final Path createHorizontalPath(float left, float top,
			float right, float bottom) {
		RectF rectF = new RectF(left, top, right, bottom);
		return this.buildHorizontalPath(rectF);
	}

	/**
	 * 创建垂直Dash线段。
	 * 
	 * @param rectF
	 * @return
	 */
	public final Path createVerticalPath(RectF rectF) {
		// Uses the same stepping as buildHorizontalPath, down the left edge from top to bottom.
		Path path = new Path();
		// 计算当前整体高度，根据虚线定义长度及间隔，从上至下循环计算绘制
		float y = rectF.top;
		while (y <= rectF.bottom) {
			path.moveTo(rectF.left, y);
			y = y + this.dashLength;
			if (y >= rectF.bottom) {
				break;
			}
			path.lineTo(rectF.left, y);
			y = y + this.dashLength;
		}

		path.moveTo(rectF.left, rectF.bottom - this.dashLength);
		path.lineTo(rectF.left, rectF.bottom);

		return path;
	}

	/**
	 * Example with left 0 and right 22: dashes are drawn at 0–5 and 10–15. At x 20 the dash end 25
	 * passes the right edge and the loop stops. A closing dash 17–22 is always added, so the line
	 * ends exactly at right.
	 */
	private Path buildHorizontalPath(RectF rectF) {
		Path path = new Path();
		// 计算当前整体宽度，根据虚线定义长度及间隔，从左至右循环计算绘制
		float x = rectF.left;
		while (x <= rectF.right) {
			path.moveTo(x, rectF.top);
			x = x + this.dashLength;
			if ((x) >= rectF.right) {
				break;
			}
			path.lineTo(x, rectF.top);
			x = x + this.dashLength;
		}

		// 补充最后一段
		path.moveTo(rectF.right - this.dashLength, rectF.top);
		path.lineTo(rectF.right, rectF.top);

		return path;
	}
}
