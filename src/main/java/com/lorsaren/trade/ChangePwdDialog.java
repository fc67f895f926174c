/*
 * Builds and shows the password-change dialog: a titled layout with three password fields and
 * modify and cancel buttons, sized to a fixed width. The Context must be an Activity, since the
 * inflater comes from a cast that throws ClassCastException for any other Context. Modify hands
 * the three fields, the TradeManager and the dialog to ChangePasswordClickListener. Cancel only
 * dismisses the dialog.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zscfandroid_donghangqihuo.R;
import com.dialog.socket.TradeManager;

public final class ChangePwdDialog {
    public static void showChangePwdDialog(Context context, TradeManager tradeManager) {
        // Inflated with a null parent, so the root's XML layout params are dropped; setContentView
        // below supplies the size instead.
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_dialog_changpwd, (ViewGroup) null);
        TextView textView = (TextView) dialogView.findViewById(R.id.tvchangepwd);
        // 0 is View.VISIBLE, so the title shows whatever visibility the layout gives it.
        textView.setVisibility(0);
        EditText currentPwdText = (EditText) dialogView.findViewById(R.id.edCurrentPWD);
        EditText newPwdText = (EditText) dialogView.findViewById(R.id.edNewPWD);
        EditText checkedPwdText = (EditText) dialogView.findViewById(R.id.edCheckedPWD);
        Button modifyButton = (Button) dialogView.findViewById(R.id.btnpwdmodify);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btnpwdcancel);
        textView.setText("修改交易密码");
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        // 300dp wide
        int dialogWidth = (int) TypedValue.applyDimension(1, 300.0f, context.getResources().getDisplayMetrics());
        // -2 is WRAP_CONTENT: the width stays fixed while the height follows the content.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(dialogWidth, -2));
        // The listeners are set after show() and capture the dialog so they can dismiss it.
        // ChangePasswordClickListener reads all three password fields.
        dialog.show();
        modifyButton.setOnClickListener(new ChangePasswordClickListener(currentPwdText, newPwdText, checkedPwdText, tradeManager, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
    }
}
