/*
 * Moves the message pager one page back. While currentIndex stays above 0 it shows the next
 * button, and at 0 or below it hides the previous button.
 */
package com.lorsaren.market;

import android.view.View;

final class PrevPageListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	PrevPageListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void onClick(View v) {
        --dialog.currentIndex;
        dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        if(dialog.currentIndex > 0) {
            dialog.nextButton.setVisibility(0);
            return;
        }

        dialog.prevButton.setVisibility(4);
    }
}
