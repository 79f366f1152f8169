/*
 * Raises the parent average cell's value on each tap by calling its increaseProgress step once per
 * click.
 */
package com.lorsaren.market;

import android.view.View;

final class AverageCellClickListener implements View.OnClickListener
{
    final KlineAverageCellView cellView;// parent

    AverageCellClickListener(KlineAverageCellView cellView1)
    {
        cellView = cellView1;
    }

    @Override
    public final void onClick(View v)
    {
        cellView.increaseProgress();
    }
}
