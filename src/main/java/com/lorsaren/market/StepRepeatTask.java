/*
 * Runs on the Timer thread started by StepLongClickListener. While the button stays pressed, each
 * tick moves the listener's progress by one and posts it to the screen's handler, which updates
 * the widgets on its own thread.
 */
package com.lorsaren.market;

import android.os.Message;
import android.view.View;

import java.util.TimerTask;

final class StepRepeatTask extends TimerTask {
    private final View view;
    final StepLongClickListener owner;

    StepRepeatTask(StepLongClickListener paramStepLongClickListener, View paramView) {
        this.owner = paramStepLongClickListener;
        this.view = paramView;
    }

    // Repeats the step while the button stays pressed, then stops the timer
    @Override
    public final void run() {
        if (this.view.isPressed()) {
            if (this.owner.mode == this.owner.average.plusDirection) {
                StepLongClickListener localStepLongClickListener1 = this.owner;
                localStepLongClickListener1.progress += 1;
                // Example: 299 becomes 300 and then stays at 300 on later ticks.
                this.owner.progress = (this.owner.progress > 300 ? 300 : this.owner.progress);
            } else if (this.owner.mode == this.owner.average.minusDirection) {
                StepLongClickListener localStepLongClickListener2 = this.owner;
                localStepLongClickListener2.progress -= 1;
                // Example: 1 becomes 0, which is clamped back to 1.
                this.owner.progress = (this.owner.progress <= 0 ? 1 : this.owner.progress);
            }
            Message localMessage = new Message();
            // The listener's message code picks which input pair ProgressHandler updates.
            localMessage.what = this.owner.what;
            localMessage.arg1 = this.owner.progress;
            this.owner.average.handler.sendMessage(localMessage);
        } else if (this.owner.average.timer != null) {
            this.owner.average.timer.cancel();
            this.owner.average.timer = null;
        }
    }
}
