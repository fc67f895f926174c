/*
 * Validates the password dialog's three fields when its confirm button is clicked, then sends the
 * change through the session channel. Checks run in a fixed order; the first failing one shows its
 * message and leaves the dialog open for correction.
 */
package com.lorsaren.codequery;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorsaren.AbstractActivity;

final class PasswordChangeListener implements View.OnClickListener {

    final MenuActionHandler outer;
    private final EditText oldPasswordField;
    private final EditText newPasswordField;
    private final EditText confirmPasswordField;
    private final Context context;
    private final Dialog dialog;

    PasswordChangeListener(MenuActionHandler outer, EditText oldPasswordField,
                            EditText newPasswordField, EditText confirmPasswordField,
                            Context context, Dialog dialog) {
        this.outer = outer;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmPasswordField = confirmPasswordField;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The empty-field checks come first, so the length check only ever sees non-empty text,
        // and the same-as-old check runs before the confirm match.
        if (oldPasswordField.getText().toString().equals("")) {
            Notifier.showMessage("\u8bf7\u8f93\u5165\u5f53\u524d\u5bc6\u7801\uff01");
        } else if (newPasswordField.getText().toString().equals("")) {
            Notifier.showMessage("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
        } else if (confirmPasswordField.getText().toString().equals("")) {
            Notifier.showMessage("\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801\uff01");
        } else if (newPasswordField.getText().length() < 3) {
            Notifier.showMessage("\u65b0\u5bc6\u7801\u957f\u5ea6\u81f3\u5c11\u4e3a3\u4f4d\uff01");
        } else if (newPasswordField.getText().toString().equals(oldPasswordField.getText().toString())) {
            Notifier.showMessage("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e0e\u65e7\u5bc6\u7801\u76f8\u540c\uff01");
        } else if (!confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
            Notifier.showMessage("\u65b0\u5bc6\u7801\u4e0e\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
            // Only a mismatch clears a field, and only the confirm field, so the user retypes just
            // that one.
            confirmPasswordField.setText("");
        } else {
            String oldPassword = oldPasswordField.getText().toString();
            String newPassword = newPasswordField.getText().toString();
            // Message 86 appears only if checkPassword returns without throwing; an exception
            // skips it and nothing is shown.
            try {
                AbstractActivity.getSessionHelper().getChannel().checkPassword(oldPassword, newPassword);
                Notifier.showMessageRes(86);
            } catch (Exception e) {
                // Ignored!
            }
            // Reached whether the call threw or not, so the dialog closes once all checks pass.
            dialog.dismiss();
        }
    }
}
