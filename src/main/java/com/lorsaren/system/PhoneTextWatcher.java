/*
 * Shows the activity's correctFormImage while the phone text matches the
 * register_phone_match_model string resource, and hides it otherwise. The check runs again on
 * every text change.
 */
package com.lorsaren.system;

import android.text.Editable;
import android.text.TextWatcher;

import com.zscfandroid_donghangqihuo.R;

final class PhoneTextWatcher implements TextWatcher {
    final JQuoteSendMessage activity;

    PhoneTextWatcher(JQuoteSendMessage jQuoteSendMessage) {
        this.activity = jQuoteSendMessage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String string = this.activity.getResources().getString(R.string.register_phone_match_model);
        // String.matches must match the whole text, so a valid number with any extra character
        // hides the mark. 0 is VISIBLE, and 8 is GONE, which also frees the mark's layout space.
        if (charSequence.toString().matches(string)) {
            this.activity.correctFormImage.setVisibility(0);
        } else {
            this.activity.correctFormImage.setVisibility(8);
        }
    }
}
