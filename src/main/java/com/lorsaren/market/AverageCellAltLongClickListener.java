/*
 * Long press on the decrease control starts a repeater in mode 2, which lowers the cell's value
 * every 100 ms while the view stays pressed.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageCellAltLongClickListener implements View.OnLongClickListener
{
    final KlineAverageCellView cellView; // parent

    AverageCellAltLongClickListener(KlineAverageCellView cellView1)
    {
        cellView = cellView1;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        (new AverageCellRepeatRunnable(cellView, v, 2, cellView.handler)).startRepeat();
        // Returning true consumes the long press, so the view's ordinary click does not also fire.
        return true;
    }
}
