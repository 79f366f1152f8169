/*
 * On each click of the check box, enables or disables the cell's controls to match it, then
 * reports the checked state together with the seek bar's current progress.
 */
package com.lorsaren.market;

import android.view.View;

final class KlineCheckedClickListener implements View.OnClickListener
{
    final KlineAverageCellView cellView;
    
    public final void onClick(final View view) {
        final boolean checked = this.cellView.enableCheck.isChecked();
        this.cellView.setControlsEnabled(checked);
        this.cellView.notifyChanged(checked, this.cellView.seekBar.getProgress());
    }
    
    KlineCheckedClickListener(final KlineAverageCellView cellView) {
        this.cellView = cellView;
    }
}
