/*
 * Timer task that runs the table's snap scroll in five ticks while lock is set. Each tick calls
 * scrollByKey on the lock with a fifth of the remaining offset, or the remainder on the last tick,
 * and redraws. After the fifth tick it cancels the timer, zeroes scrollStep and calls enableTouch
 * and resetScrollDirection. scrollDirection 1 works from horizontalOffset and 2 from
 * verticalOffset.
 */
package com.lorsaren.widget;

import java.util.TimerTask;

final class ScrollTimerTask extends TimerTask {
    final JQuoteListTable table;

    private ScrollTimerTask(JQuoteListTable table) {
        this.table = table;
    }

    ScrollTimerTask(JQuoteListTable table, byte unused) {
        this(table);
    }

    @Override
    public final void run() {
        if (this.table.lock != null) {
            int xOffset;
            switch (this.table.scrollDirection) {
                case 1:
                    if (this.table.scrollForward) {
                        // Forward distance to the next cell edge, e.g. a cell width of 120 and an
                        // offset of 250 give 120 - 10 = 110; backward, the 10 is scrolled off
                        // instead with a negative amount.
                        xOffset = this.table.cellSizes[1] - (this.table.horizontalOffset % this.table.cellSizes[1]);
                        if (this.table.scrollStep == 4) {
                            // The last tick moves what four fifths leave, e.g. 23 gives 23 - 16 =
                            // 7, so steps of 4, 4, 4, 4, 7 sum to 23 if the offset holds.
                            this.table.lock.scrollByKey(22, xOffset - ((xOffset / 5) * 4));
                        } else {
                            this.table.lock.scrollByKey(22, xOffset / 5);
                        }
                        this.table.redraw();
                        break;
                    }
                    xOffset = this.table.horizontalOffset % this.table.cellSizes[1];
                    if (this.table.scrollStep == 4) {
                        this.table.lock.scrollByKey(21, -(xOffset - ((xOffset / 5) * 4)));
                    } else {
                        this.table.lock.scrollByKey(21, -(xOffset / 5));
                    }
                    this.table.redraw();
                    break;
                case 2:
                    if (this.table.verticalOffset < 0) {
                        xOffset = Math.abs(this.table.verticalOffset);
                        if (this.table.scrollStep == 4) {
                            this.table.lock.scrollByKey(19, xOffset - ((xOffset / 5) * 4));
                            // On the last tick a positive getScrollY is reset through
                            // resetScrollY; the opposite branch does the same for a negative one.
                            if (this.table.lock.getScrollY() > 0) {
                                this.table.lock.resetScrollY();
                            }
                        } else {
                            this.table.lock.scrollByKey(19, xOffset / 5);
                        }
                        this.table.redraw();
                        break;
                    }
                    xOffset = Math.abs(this.table.verticalOffset);
                    if (this.table.scrollStep == 4) {
                        this.table.lock.scrollByKey(20, -(xOffset - ((xOffset / 5) * 4)));
                        if (this.table.lock.getScrollY() < 0) {
                            this.table.lock.resetScrollY();
                        }
                    } else {
                        this.table.lock.scrollByKey(20, -(xOffset / 5));
                    }
                    this.table.redraw();
                    break;
                default:
                    break;
            }
            // scrollStep goes from 0 to 4, so the fifth run pushes it past 4 and ends the
            // animation.
            this.table.scrollStep = this.table.scrollStep + 1;
            if (this.table.scrollStep > 4) {
                this.table.cancelScrollTimer();
                this.table.scrollStep = 0;
                JQuoteListTable.enableTouch(this.table);
                JQuoteListTable.resetScrollDirection(this.table);
            }
        }
    }
}
