/*
 * Closes a dialog on the back key by first forcing its inherited mShowing field to true by
 * reflection, so a dialog held open with mShowing false, as ConfirmDialogClickListener does on bad
 * input, still goes away.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/** 监听返回键的按键事件 */
final class BackKeyDismissListener2 implements
         DialogInterface.OnKeyListener {
	final JQuoteKlineNorm parent;

	BackKeyDismissListener2(JQuoteKlineNorm parent) {
		this.parent = parent;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode,
                                                             KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // The field is looked up on the dialog class's direct superclass only; if that
                // fails, dismiss() is skipped and just a stack trace is printed.
                Field field = dialog.getClass()
                        .getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // False for every key, so the event is never reported as consumed here.
        return false;
    }
}
