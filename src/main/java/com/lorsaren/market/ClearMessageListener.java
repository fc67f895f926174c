/*
 * On click, resets the warn badge, moves the pager back to page 0, removes its pages and clears
 * items. It then reloads the info items and rebuilds the list with a no-new-messages text.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 清除消息按钮监听器, 点击后将重置当前位置并清空列表
 *
 */
final class ClearMessageListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	ClearMessageListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void onClick(View v) {
        JQuoteMessageDialog.resetWarnBadge();
        dialog.currentIndex = 0;
        dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        dialog.msgScrollGroup.removeAllViews();
        dialog.items.clear();
        dialog.loadInfoItems();
        dialog.populateList("当前没有新消息");
    }
}
