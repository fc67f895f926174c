/*
 * Keeps the message dialog's index and arrow buttons in step with the page the pager reports.
 * While the pager's current page lies within its children, it stores the selection and hides
 * whichever arrow points past an end. If the pager is past its last child, it snaps back to that
 * child and shows a notice instead.
 */
package com.lorsaren.market;

import com.lorsaren.codequery.Notifier;
import com.lorsaren.widget.PageSelectListener;

final class PageChangeListener implements PageSelectListener {

	JQuoteMessageDialog dialog;
	PageChangeListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void onPageSelected(int selection) {
        if(dialog.msgScrollGroup.getCurrentPage() <= dialog.msgScrollGroup.getChildCount() - 1) {
            dialog.currentIndex = selection;
            dialog.nextButton.setVisibility(0);
            dialog.prevButton.setVisibility(0);
            // At index 0 only the previous arrow hides, and at the last child only the next arrow
            // hides. Both stay visible in between.
            if(dialog.currentIndex == 0) {
                dialog.prevButton.setVisibility(4);
            }
            else if(dialog.currentIndex == dialog.msgScrollGroup.getChildCount() - 1) {
                dialog.nextButton.setVisibility(4);
            }

            // Zero or one item hides both arrows, which overrides the end checks above.
            if(dialog.itemCount == 0) {
                dialog.prevButton.setVisibility(4);
                dialog.nextButton.setVisibility(4);
            }
            else if(dialog.itemCount == 1) {
                dialog.prevButton.setVisibility(4);
                dialog.nextButton.setVisibility(4);
            }
        }
        else {
            dialog.msgScrollGroup.setCurrentPage(dialog.msgScrollGroup.getChildCount() - 1);
            // The notice depends on itemCount: 0 gives the no-messages text, 1 the only-one text,
            // and any other count the last-message text.
            String msg = dialog.itemCount == 1 ? "只有一条信息！" : "已是最后一条信息！";
            if(dialog.itemCount == 0) {
                msg = "当前没有消息！";
            }

            Notifier.showMessage(msg);
        }
    }
}
