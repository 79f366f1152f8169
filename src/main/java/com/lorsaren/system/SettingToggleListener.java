/*
 * Checkbox click listener that writes the checkbox's new state as 1 or 0 into the UserSettings
 * field chosen by the row position, then saves the settings.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

final class SettingToggleListener implements View.OnClickListener
{
	final SettingsAdapter	adapter;
	private final CheckBox	checkBox;
	private final int		position;

	SettingToggleListener(SettingsAdapter adapter, int position, CheckBox checkBox)
	{
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v)
	{
		boolean checked = checkBox.isChecked();
		// Positions must match those SettingsAdapter.getView reads. Any other position, such as 1
		// or 5, changes no field but still saves. Position 6 also sends the change_notification
		// broadcast.
		switch (position)
		{
			case 6:
				adapter.settings.notificationQuoteShown = checked ? 1 : 0;
				Intent intent = new Intent("com.zenretor.action.change_notification");
				adapter.context.sendBroadcast(intent);
				break;
			case 4:
				adapter.settings.hotSwitch = checked ? 1 : 0;
				break;
			case 2:
				adapter.settings.warningDialogShown = checked ? 1 : 0;
				break;
			case 0:
				adapter.settings.savedInClient = checked ? 1 : 0;
				break;
			case 3:
				adapter.settings.pushOutline = checked ? 1 : 0;
				break;
			default:
				break;

		}
		adapter.settings.save();
	}
}
