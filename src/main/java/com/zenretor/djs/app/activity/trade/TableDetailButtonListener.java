/*
 * Handles the action buttons of TradeTableDetail by view id: cancelling an entrust, opening market
 * or mean close for the shown holding, and cancelling a stop loss or stop profit. Each branch
 * reads the record from detail.jsonString. The two close screens also receive detail.stockCode and
 * are started for a result.
 */
package com.zenretor.djs.app.activity.trade;

import android.content.Intent;
import android.view.View;

import com.lorsaren.qingxidazong.R;

import org.json.JSONException;
import org.json.JSONObject;

final class TableDetailButtonListener implements View.OnClickListener 
{
	final TradeTableDetail detail;
	
	TableDetailButtonListener(final TradeTableDetail ttd) 
	{
		this.detail = ttd;
	}
	
	@Override
	public final void onClick(View arg0) 
	{
		switch (arg0.getId())
		{
		case R.id.btn_cancel_entrust:
		{
			final String entrust = "";
			String mEntrustNo = entrust;
			try
			{
				JSONObject json = new JSONObject(detail.jsonString);
				if (json.has("entrust_no"))
				{
					mEntrustNo = json.getString("entrust_no");
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// If entrust_no is missing or the JSON fails to parse, mEntrustNo stays empty and no
			// dialog opens.
			if (!mEntrustNo.equals(entrust))
				detail.showCancelEntrustDialog(mEntrustNo);
		}break;
		case R.id.btn_pos_detail_market_close:
		{
			Intent intent = new Intent();
			intent.setClass(detail, TradeMarketClose.class);
			intent.putExtra("stock_code", detail.stockCode);
			intent.putExtra("json_string", detail.jsonString);
			detail.startActivityForResult(intent, 1365);
			detail.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		}break;
		case R.id.btn_pos_detail_mean_close:
		{
			Intent intent = new Intent();
			intent.setClass(detail, TradeMeanClose.class);
			intent.putExtra("json_string", detail.jsonString);
			intent.putExtra("stock_code", detail.stockCode);
			detail.startActivityForResult(intent, 1365);
			detail.overridePendingTransition(R.anim.push_left_in, R.anim.push_none);
		}break;
		case R.id.btn_cancel_stop_loss:
		{
			// The slots are the code, the hold_id, the flag "1", then the stop-loss and
			// stop-profit prices. The stop loss is sent as "0.00" while the current stop_profit is
			// carried over, so a hold with stop_profit "12.00" gives {code, id, "1", "0.00",
			// "12.00"}.
			final String[] cancelStopLossArgs = { detail.stockCode, "", "1", "0.00", "0.00" };
			try {
				JSONObject hold = new JSONObject(detail.jsonString);
				if (hold.has("hold_id"))
					cancelStopLossArgs[1] = hold.getString("hold_id");
				if (hold.has("stop_profit"))
					cancelStopLossArgs[4] = hold.getString("stop_profit");
			} catch (JSONException e) { e.printStackTrace(); }
			// A parse failure is only logged, so the dialog still opens with an empty hold_id and
			// the default prices.
			detail.showCancelStopDialog(cancelStopLossArgs);
		}break;
		case R.id.btn_cancel_stop_profit:
		{
			// Works like the stop-loss branch but with flag "2": slot 4 stays "0.00" and slot 3
			// carries the current stop_loss.
			final String[] cancelStopLossArgs = { detail.stockCode, "", "2", "0.00", "0.00" };
			try {
				JSONObject hold = new JSONObject(detail.jsonString);
				if (hold.has("hold_id"))
					cancelStopLossArgs[1] = hold.getString("hold_id");
				if (hold.has("stop_loss"))
					cancelStopLossArgs[3] = hold.getString("stop_loss");
			} catch (JSONException e) { e.printStackTrace(); }
			detail.showCancelStopDialog(cancelStopLossArgs);
		}break;
		default:
		{
			// Do Nothing
		}break;
		}
	}

}
