/*
 * Runnable that steps the loading view's frameIndex, wrapping past maxFrameIndex back to 0 (max 7
 * gives 0 to 7, then 0), and invalidates it for redraw.
 */
package com.lorsaren.widget;

final class LoadingTicker implements Runnable {
    final HorizontalLoadingView owner;

    LoadingTicker(HorizontalLoadingView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        HorizontalLoadingView view = this.owner;
        view.frameIndex = view.frameIndex + 1;
        if (this.owner.frameIndex > this.owner.maxFrameIndex) {
            this.owner.frameIndex = 0;
        }
        this.owner.invalidate();
    }
}
