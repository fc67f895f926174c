/*
 * Runnable that calls the static JMain.exitApp(); the stored JMain is not used.
 */
package com.lorsaren;

final class JMainStaticRunnable implements Runnable {
    final JMain main;
    
    JMainStaticRunnable(JMain main) {
        super();
        this.main = main;
    }
    
    @Override
    public final void run() {
        JMain.exitApp();
    }
}
