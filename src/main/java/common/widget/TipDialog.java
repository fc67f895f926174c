package common.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Short notice shown on the indicator settings screen when the chosen K-line cycle cannot be set
 * at this time.
 */
public final class TipDialog {

	private TipDialog() {
	}

	public static void show(Context context) {
		// With a null listener the button only dismisses the dialog.
		new AlertDialog.Builder(context).setIcon(null).setTitle("温馨提示")
				.setMessage("当前不能设置该周期！").setNegativeButton("确定", null).show();
	}
}
