/*
 * Parses the reply to function code 74 into TradeTime beans. fromJsonString reads the common
 * packet head, turns each element of its body array into a bean and appends it to ansInfo. toJson
 * returns null, so this class only decodes.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeTimeAns extends ReturnPacketHead{
	
	public TradeTimeAns()
	{
		publicHeader_fun =   "74" ;
	}
	
	/**
	 * fromJsonString never clears this list, so parsing twice into one instance appends to the
	 * earlier results.
	 */
	public ArrayList<TradeTimeAns$TradeTime> ansInfo = new ArrayList<TradeTimeAns$TradeTime>();
	
	@Override
	public ReturnPacketHead fromJsonString(String response) {
		JSONArray info = this.getPacketHeadFromJson(response).publicBody_Data;
		
		// A JSONException stops the loop and is only printed; beans parsed before it stay in
		// ansInfo, and this is still returned.
		try{
			for(int i=0;i<info.length();i++)
			{
				JSONObject infoArr = (JSONObject)info.get(i);
				TradeTimeAns$TradeTime infoobj = new TradeTimeAns$TradeTime();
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
