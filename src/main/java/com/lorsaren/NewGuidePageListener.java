/*
 * Finishes the guide activity once the scroll view's current page index passes its last child, for
 * example index 3 with 3 pages. The selected position argument is ignored.
 */
package com.lorsaren;

import com.lorsaren.widget.PageSelectListener;

final class NewGuidePageListener implements PageSelectListener {
    final NewGuideActivity activity;
    
    NewGuidePageListener(NewGuideActivity outer) {
        super();
        this.activity = outer;
    }
    
    @Override
    public final void onPageSelected(int pos) {
        if (this.activity.scrollView.getCurrentPage() > this.activity.scrollView.getChildCount() - 1) {
            this.activity.finish();
        }
    }
}
