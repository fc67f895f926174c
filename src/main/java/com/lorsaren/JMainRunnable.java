/*
 * Runnable that, when run, calls JMain.measureWindow on the stored JMain instance.
 */
package com.lorsaren;

final class JMainRunnable implements Runnable {
    final JMain main;
    
    JMainRunnable(JMain outer) {
        super();
        this.main = outer;
    }
    
    @Override
    public final void run() {
        JMain.measureWindow(main);
    }
}
