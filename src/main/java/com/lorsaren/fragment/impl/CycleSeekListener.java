/*
 * Mirrors the custom minute seek bar's progress into its value label and never lets the bar rest
 * below 1.
 */
package com.lorsaren.fragment.impl;

import android.widget.SeekBar;
import android.widget.TextView;

final class CycleSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CycleAdapter adapter;
	private final TextView valueView;

	CycleSeekListener(CycleAdapter adapter, TextView valueView) {
		this.adapter = adapter;
		this.valueView = valueView;
	}

	/*
	 * 滑动改变多少分钟
	 * 
	 * @see
	 * android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android
	 * .widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A progress of 0 is pushed back to 1, and setProgress(1) re-enters this method with 1,
		// which only updates the text, so dragging to the left end shows "1". fromUser is ignored,
		// so button-driven changes also pass through here.
		if (progress <= 0) {
			seekBar.setProgress(1);
			progress = 1;
		}
		valueView.setText(progress + "");
	}

	/*
	 * 开始滑动
	 * 
	 * @see
	 * android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(
	 * android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/*
	 * 停止滑动
	 * 
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch
	 * (android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
