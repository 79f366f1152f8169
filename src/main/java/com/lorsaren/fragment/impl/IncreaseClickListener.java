/*
 * Steps the custom minute seek bar up by one, capped at the number shown in the max label.
 */
package com.lorsaren.fragment.impl;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class IncreaseClickListener implements View.OnClickListener{
	
	final CycleAdapter adapter;
	
	private final SeekBar bar;
	private final TextView maxView;
	private final TextView valueView;
	
	IncreaseClickListener(CycleAdapter adapter, SeekBar bar, TextView maxView, TextView valueView){
		this.adapter = adapter;
		this.bar = bar;
		this.maxView = maxView;
		this.valueView = valueView;
	}

			/*
			 * 加多少分钟，并检查最大值
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v) {
				// 当前进度
				int progress = bar.getProgress() + 1;
				// 最大值
				final int mulMin = Integer.parseInt(maxView.getText().toString());
				// The cap is parsed from the label text, e.g. "240", and a non-numeric label makes
				// parseInt throw; at 240 a click computes 241, which is cut back to 240.
				if (progress > mulMin) {
					progress = mulMin;
				}
				// When the value changes, setProgress also fires CycleSeekListener, which writes
				// the same text.
				bar.setProgress(progress);
				valueView.setText(progress + "");
			}
		}
