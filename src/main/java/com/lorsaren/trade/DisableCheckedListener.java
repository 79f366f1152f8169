package com.lorsaren.trade;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class DisableCheckedListener implements
		DialogInterface.OnClickListener {
	final TradeSettingActivity activity;
	private final CheckBox checkBox;

	DisableCheckedListener(
			final TradeSettingActivity activity,
			final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unchecks the box and sets tradeOk to 0 before save, so the saved setting matches the
		// checkbox.
		this.checkBox.setChecked(false);
		this.activity.tradeSettings.tradeOk = 0;
		this.activity.tradeSettings.save();
	}
}
