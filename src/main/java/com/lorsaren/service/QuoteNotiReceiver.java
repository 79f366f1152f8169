/*
 * Turns notification button broadcasts into StockNotifier actions: close, next page, previous page
 * and switching the sort mode. Actions that match none of these are ignored.
 */
package com.lorsaren.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class QuoteNotiReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.zenretor.action.close_notification"))
		{
			// Mode 0 is Context.MODE_PRIVATE.
			SharedPreferences sp = context.getSharedPreferences("sharepreference", 0);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("manualCloseNoti", true);
			// commit writes the manual-close flag synchronously before the notification is
			// cancelled.
			edit.commit();
			
			StockNotifier.getInstance(context).cancel2();
		}
		else if (action.equals("com.zenretor.action.show_next"))
		{
			StockNotifier.getInstance(context).nextPage();
		}
		else if (action.equals("com.zenretor.action.show_previous"))
		{
			StockNotifier.getInstance(context).previousPage();
		}
		else if (action.equals("com.zenretor.action.switch_field"))
		{
			StockNotifier.getInstance(context).cycleSortMode();
		}
	}
}
