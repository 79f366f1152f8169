/*
 * Runs on the view's timer every 150 ms while a finger is down and applies drag motion to the
 * grid. It acts only when ACTION_MOVE has raised scrolling, clears that flag, and measures
 * movement from the last applied point to the latest touch. The first measured drag fixes
 * direction by its dominant axis. After that the grid moves along that axis only, by the negative
 * of the delta, using scrollBy codes 20 or 19 for down or up and 21 or 22 for right or left.
 */
package com.lorsaren.fasttrade;

import java.util.TimerTask;

final class RedrawTask extends TimerTask
{

    @Override
    public final void run()
    {
        if (view.scrolling) {
            view.scrolling = false;
            view.curX = view.touchX;
            view.prevX = view.downX;
            view.curY = view.touchY;
            view.prevY = view.downY;
            if (view.grid != null) {
                final int dx = view.curX - view.prevX;
                final int dy = view.curY - view.prevY;
                if (view.direction == 0) {
                    if (Math.abs(dy) > Math.abs(dx))
                        view.direction = 2;
                    else
                    {
                        view.direction = 1;
                    }
                }
                if (view.direction == 2) {
                    if (dy > 0) {
                        view.grid.scrollBy(20, -dy);

                    }
                    if (dy < 0) {
                        view.grid.scrollBy(19, -dy);

                    }
                }
                if (view.direction == 1) {
                    // Horizontal moves of 5 px or less are dropped, and scrollLeft keeps its
                    // previous value.
                    if (Math.abs(dx) > 5) {
                        if (dx > 0) {
                            view.scrollLeft = false;
                            view.grid.scrollBy(21, -dx);
                        }
                        if (dx < 0) {
                            view.scrollLeft = true;
                            view.grid.scrollBy(22, -dx);
                        }
                    }
                }
                // Moves the reference point to the current touch, so the next tick measures only
                // new motion.
                view.prevX = view.curX;
                view.downX = view.curX;
                view.prevY = view.curY;
                view.downY = view.curY;
            }
            view.refresh();
        }
    }

    private RedrawTask(ConditionOrderView view)
    {
        super();
        this.view = view;
    }

    RedrawTask(ConditionOrderView view, byte b)
    {
        this(view);
    }

    final ConditionOrderView view;
}
