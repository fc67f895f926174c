/*
 * Closes the indicator popup, reached through the click listener that posted this task after an
 * indicator was chosen.
 */
package com.lorsaren.fragment;

final class IndexItemDismissTask implements Runnable {
    final IndexItemClickListener indexItemClickListener;

    IndexItemDismissTask(IndexItemClickListener indexItemClickListener) {
        this.indexItemClickListener = indexItemClickListener;
    }

    @Override
    public final void run() {
        this.indexItemClickListener.indexPopup.dismiss();
    }
}
