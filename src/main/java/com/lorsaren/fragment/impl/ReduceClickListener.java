/*
 * Steps the custom minute seek bar down by one, never below 1.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class ReduceClickListener  implements View.OnClickListener{

	final CycleAdapter adapter;
	
	private final SeekBar bar;
	private final TextView valueView;
	
	ReduceClickListener(CycleAdapter adapter, SeekBar bar, TextView valueView){
		this.adapter = adapter;
		this.bar = bar;
		this.valueView = valueView;
	}

			/*
			 * 减少多少分钟
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				// 当前进度
				int progress = bar.getProgress() - 1;
				// This floor of 1 matches CycleSeekListener; e.g. at 1 a click computes 0 and sets
				// 1 again, so the bar and label stay at 1.
				if (progress <= 0) {
					progress = 1;
				}
				bar.setProgress(progress);
				valueView.setText(progress + "");
			}
		}
