/*
 * Repeats a cell's increase or decrease step every 100 ms for as long as the view stays pressed.
 * startRepeat schedules the first run on the cell's handler; each run checks the press state,
 * applies one step and reposts itself, and it stops once the view is released.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.view.View;

final class AverageCellRepeatRunnable
        implements Runnable {
    private final KlineAverageCellView cellView;
    private final View view;
    /**
     * 1 increases and 2 decreases; any other value keeps the timer running without changing the
     * cell.
     */
    private final int mode;
    private final Handler handler;

    public AverageCellRepeatRunnable(KlineAverageCellView cellView1, View view1, int mode1, Handler handler1) {
        cellView = cellView1;
        view = view1;
        mode = mode1;
        handler = handler1;
    }

    public final void startRepeat() {
        // With no handler nothing is scheduled, so the long press changes nothing.
        if (handler != null) {
            handler.postDelayed(this, 100L);
        }
    }

    @Override
    public final void run() {
        if (view.isPressed()) {
            if (1 == mode) {
                cellView.increaseProgress();
            } else if (mode == 2) {
                cellView.decreaseProgress();
            }
            handler.postDelayed(this, 100L);
        } else {
            handler.removeCallbacks(this);
        }
    }
}
