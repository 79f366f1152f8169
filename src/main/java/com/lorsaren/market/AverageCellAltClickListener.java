/*
 * Lowers the parent average cell's value on each tap by calling its decreaseProgress step once per
 * click.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageCellAltClickListener implements View.OnClickListener
{
    final KlineAverageCellView cellView; // parent

    AverageCellAltClickListener(KlineAverageCellView cellView1)
    {
        cellView = cellView1;
    }

    @Override
    public final void onClick(View v)
    {
        cellView.decreaseProgress();
    }
}
