package com.brilaria.config;

import android.graphics.RectF;

/**
 * A rectangle of float edges (left, top, right, bottom) used to lay out cells, charts and text
 * areas; an android.graphics.RectF, so it can be handed to Canvas directly.
 */
public class FloatRect extends RectF {

	public FloatRect(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public FloatRect(RectF other) {
		super(other);
	}

	/** Swaps left/right and top/bottom where they are reversed, so width and height are not negative. */
	public final void normalize() {
		// RectF.sort does the swapping in place.
		sort();
	}
}
