/*
 * Validates the number typed into the value dialog of JQuoteKlineNorm and, when it passes, stores
 * it, applies the chosen indicator and cycle, saves both and finishes the screen. Whatever the
 * outcome, mShowing is then set by reflection so the closing dismiss() keeps the dialog open after
 * a rejection and closes it after success.
 */
package com.lorsaren.market;

import android.content.DialogInterface;
import android.widget.EditText;

import com.auth.login.AppConfig;
import com.brilaria.config.GlobalConfig;
import com.game.net.records.SyncSettings;
import com.lorsaren.codequery.DisplayConfig;
import com.lorsaren.codequery.Notifier;
import com.lorsaren.view.KlineView;

import java.lang.reflect.Field;

/** 监听确认按钮的单击事件 */
final class ConfirmDialogClickListener implements
        DialogInterface.OnClickListener {
    final JQuoteKlineNorm parent;
    private final EditText editText;

    ConfirmDialogClickListener(JQuoteKlineNorm parent, EditText editText) {
        this.parent = parent;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog,
                                                     int which) {
        boolean value = false;
        String str = editText.getText().toString();
        int num = 0;

        // Non-empty text must parse as an int, since this parse runs before any of the checks
        // below.
        if (!str.equals("")) {
            num = Integer.parseInt(str);
        }
        // Checks run in order and the first failing one wins: with maxValue 60, "" asks for a
        // value, "07" and "0" fail the leading-zero check, "75" reports the maximum 60, and "-3"
        // reports the minimum 1.
        if (str.equals("")) {
            Notifier.showMessage("请输入要设置的值！");
        } else if (str.startsWith("0")) {// 当首位有0时
            Notifier.showMessage("请输入正确的值");
        } else if (num > parent.maxValue) {// 判断设置值是否超过最大范围
            Notifier.showMessage("最大值为" + parent.maxValue);
        } else if (num <= 0) {
            Notifier.showMessage("最小值为1");
        }
        else {
            Notifier.showMessage(parent.hintText);
            value = true;
            // The text is parsed a second time and kept both in SyncSettings.minuteDay and in the
            // static JQuoteKlineNorm.settingText.
            int minuteDay = SyncSettings.minuteDay = Integer
                    .parseInt(JQuoteKlineNorm.settingText = editText
                            .getText().toString());
            // A cycle wheel position different from parent.cycleIndex switches off the
            // klineController cache.
            if (parent.cycleWheel.getCurrentItem() != parent.cycleIndex)
                AppConfig.getInstance().klineController.cacheEnabled = false;
            int indicatorId = GlobalConfig.getTradeClient().indicatorStore.allIndicatorIds[parent.indicatorWheel.getCurrentItem()];
            AppConfig.getInstance().setIndexType(indicatorId);

            int cycleCode = KlineView.periodCodes[parent.cycleWheel.getCurrentItem()];
            AppConfig.getInstance().changeCycle(cycleCode);
            DisplayConfig.instance.pendingRefresh = true;

            parent.config.minutesDaysSettings.save(minuteDay, cycleCode);
            parent.finish();
        }
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 输入无效时将mShowing设为false，使对话框保持显示
            field.set(dialog, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls dismiss on parent.dialog, not on the dialog argument passed to this callback.
        parent.dialog.dismiss();
    }
}
