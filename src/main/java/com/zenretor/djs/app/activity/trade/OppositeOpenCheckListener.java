/*
 * Links the opposite-open checkbox to the offset input, so the input is editable only while the
 * box is checked.
 */
package com.zenretor.djs.app.activity.trade;

import android.widget.CompoundButton;

import com.zenretor.djs.app.widget.OperatorAddSub;

final class OppositeOpenCheckListener implements CompoundButton.OnCheckedChangeListener {


	final OppositeOpenDialog dialog;

	private final OperatorAddSub offsetInput;

	OppositeOpenCheckListener(OppositeOpenDialog dialog,OperatorAddSub offsetInput) {
		this.dialog = dialog;
		this.offsetInput = offsetInput;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Repeats the initial setEnabled call in OppositeOpenDialog, so later toggles keep the
		// input and the box in step.
		offsetInput.setEnabled(isChecked);
		
	}
}
