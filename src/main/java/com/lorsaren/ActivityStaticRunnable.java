/*
 * Runnable that calls the static AbstractActivity.exitApp() when run; run() does not use the
 * stored activity reference.
 */
package com.lorsaren;

final class ActivityStaticRunnable implements Runnable {
    final AbstractActivity activity;
    
    ActivityStaticRunnable(AbstractActivity outer) {
        super();
        this.activity = outer;
    }
    
    @Override
    public final void run() {
        AbstractActivity.exitApp();
    }
}
