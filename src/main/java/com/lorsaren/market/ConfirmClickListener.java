/*
 * Confirm button handler of the message dialog. With the info tab checked, it takes the title and
 * text of the current message. It then either opens the quote screen or, when that screen's static
 * instance exists, broadcasts a resume request carrying both values. With the tab unchecked it
 * opens the early warning screen. The dialog is closed after either path.
 */
package com.lorsaren.market;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.game.net.records.MessageInfo;
import com.lorsaren.market.warning.QuoteEarlyWarning;

final class ConfirmClickListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	ConfirmClickListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
	@Override
    public final void onClick(View v) {
        if(dialog.tabInfo.isChecked()) {
            // The title is replaced only when currentIndex falls inside warnList. Otherwise the
            // dialog keeps its earlier title.
            if(dialog.warnList.size() > 0 && dialog.warnList.size() > dialog.currentIndex) {
                dialog.title = ((MessageInfo) dialog.warnList.get(dialog.currentIndex)).typeName;
            }

            String content = "";
            if(dialog.items.size() > 0) {
                // The third element of the current item row is the content. It stays empty when
                // there are no items.
                content = ((String[]) dialog.items.get(dialog.currentIndex))[2];
            }

            // A null static instance means no quote screen is open, so data for the title is
            // loaded before the screen is started with code 424.
            if(JQuoteMC.instance == null) {
                dialog.dataManager.load(dialog.title);
                dialog.startActivityWithMessage(JQuoteMC.class, dialog.title, content, 424);
            }
            else {
                // 行情界面已存在时通过广播恢复当前视图
                Intent intent = new Intent(dialog.getPackageName() + ".action.RESUME_CURRENTVIEW");
                intent.putExtra("msg", "Msg");
                intent.putExtra("title", dialog.title);
                intent.putExtra("context", content);
                dialog.sendBroadcast(intent);
                JQuoteMC.instance.pendingResume = true;
            }
        }
        else {
            dialog.startActivityWithMessage(QuoteEarlyWarning.class, "", "", 5501);
        }

        // Runs on both branches, after the screen is started or the broadcast is sent.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
