/*
 * Forwards each touch on the attached view to the dialog's gestureDetector and returns its result,
 * so a true result consumes the event.
 */
package com.lorsaren.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * 将触摸事件交给对话框的gestureDetector处理.
 *
 */
final class DialogTouchListener implements View.OnTouchListener {

	JQuoteMessageDialog dialog;
	DialogTouchListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return dialog.gestureDetector.onTouchEvent(event);
    }
}
