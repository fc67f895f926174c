/*
 * Runnable that calls invalidate on the wrapped JQuoteListTable each time it runs.
 */
package com.lorsaren.widget;

final class TableInvalidator implements Runnable {
    final JQuoteListTable table;

    TableInvalidator(JQuoteListTable table) {
        this.table = table;
    }

    @Override
    public final void run() {
        this.table.invalidate();
    }
}
