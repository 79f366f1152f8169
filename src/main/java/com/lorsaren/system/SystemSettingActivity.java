/*
 * Settings menu screen. onCreate loads the system_setting string array into a ListView through
 * SettingsAdapter and wires both back controls to finishWithAnimation. Entries spelled "null" in
 * any letter case stay in the full list and are also collected separately; both lists go to the
 * adapter. Each creation also clears the current symbol in AppContext.
 */
package com.lorsaren.system;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.auth.login.AppContext;
import com.garsanex.protocol.Symbol;
import com.zenretor.djs.app.activity.system.FinishAnimationActivity;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置Activity
 * 
 */
public class SystemSettingActivity extends FinishAnimationActivity implements View.OnClickListener
{
	private List<String> items;
	private List<String> nullItems;

	public void onClick(View v)
	{
		// The back icon and back text share one exit path. Other view ids are ignored.
		switch (v.getId())
		{
		case R.id.back_text_id:
		case R.id.back_id:
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_system_setting_main);
		TextView tv = (TextView)findViewById(R.id.title_id);
		tv.setText(R.string.system_setting);
		findViewById(R.id.back_id).setOnClickListener(this);
		findViewById(R.id.back_text_id).setOnClickListener(this);

		String[] strs = getResources().getStringArray(R.array.system_setting);
		int strsLength = strs.length;
		// Presized to the array length. nullItems stores copies of the "null" strings rather than
		// their positions, so three such entries give three identical items.
		items = new ArrayList<String>(strsLength);
		nullItems = new ArrayList<String>();
		for (int i = 0; i < strsLength; i++)
		{
			items.add(strs[i]);

			if ("null".equalsIgnoreCase(strs[i]))
			{
				nullItems.add(strs[i]);
			}
		}

		SettingsAdapter adapter = new SettingsAdapter(this, items, nullItems);
		((ListView)findViewById(R.id.listview_id)).setAdapter(adapter);
		// The cast fixes the parameter type for the null argument.
		AppContext.getInstance().setCurrentSymbol((Symbol)null);
	}

	@Override
	public void refresh(boolean refreshData)
	{
	}

	@Override
	public void updateUI(Message msg)
	{
	}

}
