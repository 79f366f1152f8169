/*
 * Parses the answer for function code "413", shared with TradeSetHoldChangePriceReq.
 * fromJsonString takes the body array from getPacketHeadFromJson and adds one
 * TradeSetHoldChangePriceAns$HoldPriceInfoAns per element to ansInfo, keeping earlier rows.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeSetHoldChangePriceAns extends ReturnPacketHead{
	public ArrayList<TradeSetHoldChangePriceAns$HoldPriceInfoAns> ansInfo=new ArrayList<TradeSetHoldChangePriceAns$HoldPriceInfoAns>();
	
	public TradeSetHoldChangePriceAns() {
		super();
		this.publicHeader_fun="413";
	}
	@Override
	public String toJson() {
		// Always returns null, so this answer is never turned back into text.
		return null;
	}
	@Override
	public ReturnPacketHead fromJsonString(String json) {
		JSONArray jsonArray=getPacketHeadFromJson(json).publicBody_Data;
		try {
			for (int i=0;i<jsonArray.length();i++) {
				// Throws ClassCastException for a body element that is not a JSON object; that
				// escapes the catch below.
				JSONObject subObj=(JSONObject)jsonArray.get(i);
				TradeSetHoldChangePriceAns$HoldPriceInfoAns sub=new TradeSetHoldChangePriceAns$HoldPriceInfoAns();
				sub.fromJsonString(subObj);
				ansInfo.add(sub);
			}
		} catch (JSONException e) {
			// A JSONException ends the loop; this is returned with the rows parsed before the
			// failure.
			e.printStackTrace();
		}
		return this;
	}
}
