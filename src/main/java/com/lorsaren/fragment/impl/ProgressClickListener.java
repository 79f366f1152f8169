/*
 * Handles a click on one cycle row. It passes that row's position, the adapter's group count and
 * the seek bar's progress to the adapter's popup, which selects a custom cycle.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.SeekBar;

final class ProgressClickListener implements View.OnClickListener
{
    final CycleAdapter adapter;
    private final int position;
    private final SeekBar seekBar;

    ProgressClickListener(CycleAdapter adapter, int position, SeekBar seekBar)
    {
        this.adapter = adapter;
        this.position = position;
        this.seekBar = seekBar;
    }

	@Override
	public final void onClick(View v)
	{
	    // The progress is read at click time, not when the listener is built, so it reflects the
	    // seek bar's latest position.
	    adapter.popup.selectCustomCycle(this.position, adapter.getGroupCount(), seekBar.getProgress());
	}
	
}
