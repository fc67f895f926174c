/*
 * Runnable form of the fragment's loadData call, for code that schedules work as Runnables.
 */
package com.lorsaren.fragment;

final class InfoReloadTask implements Runnable {
    final InfoFragment fragment;

    InfoReloadTask(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loadData();
    }
}
