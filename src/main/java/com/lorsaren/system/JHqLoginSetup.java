/*
 * Screen with one checkbox tied to marketSettings.serverSelect. onCreate loads the settings and
 * mirrors them into the box and GlobalConfig.isMarketOpen; the back key writes the box state back,
 * saves it, shows a changed or unchanged notice and closes.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.auth.login.AppSettings;
import com.brilaria.config.GlobalConfig;
import com.zscfandroid_donghangqihuo.R;
import com.lorsaren.ActivityInterface;
import com.lorsaren.codequery.Notifier;

/**
 * Toggles the login hint setting: a checked box is stored as serverSelect 0 and an unchecked one as 1.
 */
public class JHqLoginSetup extends ActivityInterface {
    private CheckBox hintCheckBox;
    private AppSettings settings = null;
    /**
     * Value written on back; only 0 or 1 is ever computed.
     */
    int pendingMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_hploginsetup);
        hintCheckBox = (CheckBox) findViewById(R.id.cbnothint);
        settings = GlobalConfig.getTradeClient();
        settings.marketSettings.load();
        // Any stored value other than 0, not just 1, leaves the box unchecked.
        if (settings.marketSettings.serverSelect == 0) {
            GlobalConfig.isMarketOpen = true;
            hintCheckBox.setChecked(true);
        } else {
            GlobalConfig.isMarketOpen = false;
            hintCheckBox.setChecked(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (hintCheckBox.isChecked()) {
                pendingMode = 0;
                GlobalConfig.isMarketOpen = true;
            } else {
                pendingMode = 1;
                GlobalConfig.isMarketOpen = false;
            }
            // Compares against the value loaded in onCreate: a stored 2 shows unchecked, becomes 1
            // on back and reports saved. The settings are saved in both branches.
            if (pendingMode == settings.marketSettings.serverSelect) {
                Notifier.showMessage("未更改设置");
            } else {
                Notifier.showMessage("已保存");
            }
            settings.marketSettings.serverSelect = pendingMode;
            settings.marketSettings.save();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
