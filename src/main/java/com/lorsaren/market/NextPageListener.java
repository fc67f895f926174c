/*
 * Moves the message pager one page forward and shows the previous button. Once currentIndex
 * exceeds itemCount, it hides the next button instead.
 */
package com.lorsaren.market;

import android.view.View;

final class NextPageListener implements View.OnClickListener {

	JQuoteMessageDialog dialog;
	NextPageListener(JQuoteMessageDialog messageDialog){
		dialog=messageDialog;
	}
    @Override
    public final void onClick(View v) {
        ++dialog.currentIndex;
        dialog.msgScrollGroup.setCurrentPage(dialog.currentIndex);
        if(dialog.currentIndex > dialog.itemCount) {
            // 4 is View.INVISIBLE and 0 is View.VISIBLE.
            dialog.nextButton.setVisibility(4);
            return;
        }

        dialog.prevButton.setVisibility(0);
    }
}
