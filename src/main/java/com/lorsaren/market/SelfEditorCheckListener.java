/*
 * Copies a row checkbox's state into the activity's check-state list at that row's position, then
 * refreshes the delete button. The position is fixed when the listener is made, at bind time.
 */
package com.lorsaren.market;

import android.view.View;
import android.widget.CheckBox;

final class SelfEditorCheckListener implements
		android.view.View.OnClickListener {

	final SelfEditorAdapter adapter;
	private final int position;
	private final CheckBox checkBox;
	
	SelfEditorCheckListener(SelfEditorAdapter adapter, int position, CheckBox CheckBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = CheckBox;
	}

	@Override
	public void onClick(View view) {
		// isChecked() already reflects the click's toggle, so the stored state matches what the
		// box shows.
		adapter.activity.checkedStates.set(this.position,
				Boolean.valueOf(this.checkBox.isChecked()));
		adapter.activity.updateDeleteButton();
	}
}
