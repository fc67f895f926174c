/*
 * On click, resets the info badge, moves the pager back to page 0, removes its pages and clears
 * items. It then reloads the warning items and rebuilds the list with a no-new-warnings text.
 */
package com.lorsaren.market;

import android.view.View;

/**
 * 清除预警消息按钮监听器, 点击后将重置当前位置并清空列表
 *
 */
final class ClearWarningListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	ClearWarningListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
	
	@Override
	public final void onClick(View v) {
		JQuoteMessageDialog.resetInfoBadge();
        dialog.currentIndex = 0;
        dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        dialog.msgScrollGroup.removeAllViews();
        dialog.items.clear();
        dialog.loadWarnItems();
        dialog.populateList("当前没有新预警");
	}

}
