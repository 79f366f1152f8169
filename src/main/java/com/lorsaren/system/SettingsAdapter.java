/*
 * List adapter for the settings screen that shows each entry of items as a named checkbox row.
 * Entries also found in disabledItems become 15 dp spacer views that isEnabled reports as not
 * selectable. Checkbox states are read by row position from one UserSettings loaded at
 * construction. Each row's SettingToggleListener writes back to that same instance, so displayed
 * and saved values stay in step.
 */
package com.lorsaren.system;

import app.prefs.UserSettings;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

import java.util.List;

/**
 * 系统设置适配器
 */
final class SettingsAdapter extends BaseAdapter
{
	final Context				context;
	/**
	 * Entries are matched against items with equals, so every row whose text is listed here
	 * becomes a spacer.
	 */
	final private List<String>	disabledItems;
	final private List<String>	items;
	final UserSettings			settings;

	public SettingsAdapter(Context context, List<String> all, List<String> disabled)
	{
		this.context = context;
		items = all;
		disabledItems = disabled;
		settings = new UserSettings(context);
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Spacer rows are built new on every call rather than reused from convertView.
		if (disabledItems.contains(items.get(position)))
		{
			View divid = new View(context);
			AbsListView.LayoutParams linearLayout = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources()
							.getDisplayMetrics()));
			divid.setLayoutParams(linearLayout);
			divid.setBackgroundColor(context.getResources().getColor(R.color.more_background));
			convertView = divid;
		}
		else
		{
			// A recycled view may be a spacer with no name_id child, so it is inflated again in
			// that case too.
			if (convertView == null || convertView.findViewById(R.id.name_id) == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_system_setting_main_item, null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.name_id);
			tv.setText(items.get(position));

			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_id);
			// A fresh listener is attached on each bind, so a recycled checkbox never writes to
			// the setting of the row it showed before.
			checkBox.setOnClickListener(new SettingToggleListener(this, position, checkBox));

			// Only positions 0, 2, 3, 4 and 6 are mapped; other rows keep whatever checked state
			// the recycled view had.
			switch (position)
			{
				case 6:
					checkBox.setChecked(settings.notificationQuoteShown == 1 ? true : false);
					break;
				case 4:
					checkBox.setChecked(settings.hotSwitch == 1 ? true : false);
					break;
				case 2:
					checkBox.setChecked(settings.warningDialogShown == 1 ? true : false);
					break;
				case 0:
					checkBox.setChecked(settings.savedInClient == 1 ? true : false);
					break;
				case 3:
					checkBox.setChecked(settings.pushOutline == 1 ? true : false);
					break;
				default:
					break;
			}
		}

		return convertView;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		if (disabledItems.contains(items.get(position)))
		{
			return false;
		}
		return super.isEnabled(position);
	}

}
