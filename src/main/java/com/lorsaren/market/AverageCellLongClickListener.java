/*
 * Long press on the increase control starts a repeater in mode 1, which raises the cell's value
 * every 100 ms while the view stays pressed.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageCellLongClickListener implements View.OnLongClickListener
{
    final KlineAverageCellView cellView; // parent

    AverageCellLongClickListener(KlineAverageCellView cellView1)
    {
        cellView = cellView1;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        (new AverageCellRepeatRunnable(cellView, v, 1, cellView.handler)).startRepeat();
        // Returning true consumes the long press, so the view's ordinary click does not also fire.
        return true;
    }
}
