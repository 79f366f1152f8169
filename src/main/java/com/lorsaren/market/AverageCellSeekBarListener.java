/*
 * Keeps the cell's value label in step with its seek bar and passes each new value, together with
 * the enable checkbox state, to the cell's change notification.
 */
package com.lorsaren.market;

import android.widget.SeekBar;

final class AverageCellSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final KlineAverageCellView cellView; // parent

    AverageCellSeekBarListener(KlineAverageCellView cellView1)
    {
        cellView = cellView1;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        cellView.valueText.setText(String.valueOf(progress));
        cellView.notifyChanged(cellView.enableCheck.isChecked(), progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        // Touching the bar reports the current value at once, before the thumb moves.
        cellView.valueText.setText(String.valueOf(seekBar.getProgress()));
        cellView.notifyChanged(cellView.enableCheck.isChecked(), seekBar.getProgress());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
