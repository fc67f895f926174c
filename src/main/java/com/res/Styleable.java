package com.res;

import com.zscfandroid_donghangqihuo.R;

/**
 * Styleable attribute sets of the app's own views, as used when reading their XML attributes.
 */
public final class Styleable {
	/** Attributes of AbstractView: 0 = text size, 1 = default width, 2 = default height. */
	public static final int[] l2_text_view = R.styleable.l2_text_view;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private Styleable() {
	}
}
