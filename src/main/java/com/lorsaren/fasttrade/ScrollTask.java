/*
 * Eases the grid after a drag over five timer ticks, frames 0 to 4, and then ends itself. Frames 0
 * to 3 each move a fifth of the distance and frame 4 moves the remainder, so a distance of 103
 * gives 20 four times and then 23. The last frame stops the shared timer and resets frame,
 * direction and canScroll, so touches work again.
 */
package com.lorsaren.fasttrade;

import java.util.TimerTask;

final class ScrollTask extends TimerTask
{

    @Override
    public final void run()
    {
        // While the grid is absent nothing happens, and frame does not advance either.
        if (view.grid != null) {
            switch (view.direction) {
            case 1:
                if (view.scrollLeft) {
                    // Targets a column boundary: with column width 200 and totalDx 450, a leftward
                    // drag moves 200 - 50 = 150 and a rightward one moves 50.
                    final int moveWithBound1 = view.columnWidths[1] - view.totalDx
                            % view.columnWidths[1];
                    if (view.frame == 4) {
                        view.grid.scrollBy(22, moveWithBound1 - moveWithBound1 / 5 * 4);
                    } else {

                        view.grid.scrollBy(22, moveWithBound1 / 5);
                    }

                    view.refresh();
                } else {
                    final int moveWithBound2 = view.totalDx % view.columnWidths[1];
                    if (view.frame == 4) {
                        view.grid.scrollBy(21, -(moveWithBound2 - moveWithBound2
                                / 5 * 4));
                    } else {
                        view.grid.scrollBy(21, -(moveWithBound2 / 5));
                    }
                    view.refresh();
                }

                break;
            case 2:
                if (view.totalDy < 0) {
                    final int offsetY = Math.abs(view.totalDy);
                    if (view.frame == 4) {
                        view.grid.scrollBy(19, offsetY - offsetY / 5 * 4);
                        // On the last frame, an offset that has passed zero is cleared with
                        // resetScroll.
                        if (view.grid.getScrollY() > 0) {
                            view.grid.resetScroll();
                        }
                    } else {
                        view.grid.scrollBy(19, offsetY / 5);
                    }
                    view.refresh();
                } else
                {
                    final int offsetY = Math.abs(view.totalDy);
                    if (view.frame == 4) {
                        view.grid.scrollBy(20, -(offsetY - offsetY / 5 * 4));
                        if (view.grid.getScrollY() < 0) {
                            view.grid.resetScroll();
                        }
                    } else {
                        view.grid.scrollBy(20, -(offsetY / 5));
                    }
                    view.refresh();
                }
                break;
            }

            view.frame++;
            if (view.frame > 4) {
                view.stopScrolling();
                view.frame = 0;
                view.direction = 0;
                view.canScroll = true;
            }
        }
    }

    private ScrollTask(ConditionOrderView view)
    {
        super();
        this.view = view;
    }

    ScrollTask(ConditionOrderView view, byte b)
    {
        this(view);
    }

    final ConditionOrderView view;
}
