/*
 * On a dialog button click, sets the dialog's inherited mShowing field to true by reflection
 * before dismiss(), so a dialog left open through a false mShowing actually closes; if the field
 * can't be found, only a stack trace is printed.
 */
package com.lorsaren.market;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/** 监听关闭按钮的单击事件 */
final class DismissDialogClickListener2 implements
        DialogInterface.OnClickListener {
	final JQuoteKlineNorm parent;

	DismissDialogClickListener2(JQuoteKlineNorm parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog,
                                                             int which) {

        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
