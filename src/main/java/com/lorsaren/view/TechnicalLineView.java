/*
 * AbstractView subclass whose constructors each also create a DashedPathFactory in dashPath, which
 * subclasses use to draw dashed guide lines.
 */
package com.lorsaren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主图与技术线共有View
 */
public class TechnicalLineView extends AbstractView {

	/** 用于画辅助虚线 **/
	protected DashedPathFactory dashPath;

	public TechnicalLineView(Context context) {
		super(context);
		// Created only after AbstractView's init has finished, so dashPath is still null during
		// that setup.
		this.dashPath = new DashedPathFactory((byte) 0);
	}

	/**
	 * 构造方法。
	 * 
	 * @param context
	 * @param attrs
	 */
	public TechnicalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dashPath = new DashedPathFactory((byte) 0);
	}

	/**
	 * 构造方法。
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TechnicalLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.dashPath = new DashedPathFactory((byte) 0);
	}
}
