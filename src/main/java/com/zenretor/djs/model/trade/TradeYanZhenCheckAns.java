/*
 * Parses the reply to function code 415. fromJsonString reads the common packet head, turns each
 * body array element into a TradeYanZhenAns bean and appends it to ansInfo. toJson returns null,
 * so only decoding is done here.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeYanZhenCheckAns  extends ReturnPacketHead {
	
	public TradeYanZhenCheckAns()
	{
		publicHeader_fun = "415";
	}
	
	/**
	 * fromJsonString never clears this list, so reusing an instance adds to the earlier results.
	 */
	public ArrayList<TradeYanZhenCheckAns$TradeYanZhenAns> ansInfo = new ArrayList<TradeYanZhenCheckAns$TradeYanZhenAns>();

	@Override
	public ReturnPacketHead fromJsonString(String response) {
		JSONArray info = this.getPacketHeadFromJson(response).publicBody_Data;
		
		// A JSONException ends the loop and is only printed; items read before it stay in ansInfo.
		try{
			for(int i=0;i<info.length();i++)
			{
				JSONObject infoArr = (JSONObject)info.get(i);
				TradeYanZhenCheckAns$TradeYanZhenAns infoobj = new TradeYanZhenCheckAns$TradeYanZhenAns();
				infoobj.fromJsonString(infoArr);
				ansInfo.add(infoobj);
			}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		
		
		return this;
	}

	@Override
	public String toJson() {
		return null;
	}
	
}
