package com.lorsaren.trade;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class EnableCheckedListener implements
		DialogInterface.OnClickListener {
	final TradeSettingActivity activity;
	private final CheckBox checkBox;

	EnableCheckedListener(
			final TradeSettingActivity activity,
			final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Checks the box and sets tradeOk to 1 before save, so the saved setting matches the
		// checkbox.
		this.checkBox.setChecked(true);
		this.activity.tradeSettings.tradeOk = 1;
		this.activity.tradeSettings.save();
	}
}
