/*
 * Receives step messages for the five moving-average inputs and writes each value into the
 * matching text field and seek bar. StepRepeatTask posts these from its timer thread, so handling
 * them here keeps the view updates on the thread this handler belongs to.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final JQuoteKLineAverage average;

    ProgressHandler(JQuoteKLineAverage paramJQuoteKLineAverage) {
        this.average = paramJQuoteKLineAverage;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        // what 1 to 5 selects the field pair, arg1 carries the value, and other codes change
        // nothing. Example: what 3 with arg1 20 shows "20" in ageInput3 and moves ageSeekBar3 to
        // 20.
        switch (paramMessage.what) {
            default:
                break;
            case 1:
                this.average.ageInput1.setText("" + paramMessage.arg1);
                this.average.ageSeekBar1.setProgress(paramMessage.arg1);
                break;
            case 2:
                this.average.ageInput2.setText("" + paramMessage.arg1);
                this.average.ageSeekBar2.setProgress(paramMessage.arg1);
                break;
            case 3:
                this.average.ageInput3.setText("" + paramMessage.arg1);
                this.average.ageSeekBar3.setProgress(paramMessage.arg1);
                break;
            case 4:
                this.average.ageInput4.setText("" + paramMessage.arg1);
                this.average.ageSeekBar4.setProgress(paramMessage.arg1);
                break;
            case 5:
                this.average.ageInput5.setText("" + paramMessage.arg1);
                this.average.ageSeekBar5.setProgress(paramMessage.arg1);
        }
        super.handleMessage(paramMessage);
    }
}
