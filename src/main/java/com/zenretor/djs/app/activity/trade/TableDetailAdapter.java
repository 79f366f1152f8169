/*
 * Feeds the list in TradeTableDetail, one row per NameValuePairColor in detail.infoItems. Each row
 * shows the name and shows the value in the pair's color.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenretor.djs.app.uistruct.NameValuePairColor;
import com.lorsaren.qingxidazong.R;

final class TableDetailAdapter extends BaseAdapter 
{
	final TradeTableDetail detail;
	
	TableDetailAdapter(final TradeTableDetail ttd) { this.detail = ttd; }
	
	@Override
	public final int getCount()
	{
		return detail.infoItems.size();
	}

	@Override
	public final Object getItem(int arg0)
	{
		// Do Nothing
		return null;
	}

	@Override
	public final long getItemId(int arg0)
	{
		// Do Nothing
		return 0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2)
	{
		NameValuePairColor item = (NameValuePairColor) detail.infoItems.get(arg0);
        // Rows are inflated with the activity as context. There is no holder, so the two TextViews
        // are looked up on every bind.
        if (arg1 == null) 
        {
        	LayoutInflater mInflater = LayoutInflater.from(detail);
        	arg1 = mInflater.inflate(R.layout.item_lv_trade_table_detail, null);
        }
        TextView tvRowName = (TextView) arg1.findViewById(R.id.tv_row_name);
        TextView tvRowValue = (TextView) arg1.findViewById(R.id.tv_row_value);
        // A null entry skips binding, leaving whatever text and color the view last held.
        if (item != null) 
        {
        	tvRowName.setText(item.name);
            tvRowValue.setText(item.value);
            tvRowValue.setTextColor(item.color);
        }
        return arg1;
	}

}
