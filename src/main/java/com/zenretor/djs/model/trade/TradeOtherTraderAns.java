/*
 * Handles the answer for function code "417", shared with TradeOtherTraderReq, in both directions.
 * fromJsonString reads the body array through getPacketHeadFromJson and appends one
 * TradeOtherTraderAns$OtherTraderAns per element to ansInfo, while toJson writes the head object
 * and appends each ansInfo row to publicBody_Data. This is the only answer type here whose toJson
 * returns text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeOtherTraderAns extends ReturnPacketHead{
	public ArrayList<TradeOtherTraderAns$OtherTraderAns> ansInfo=new ArrayList<TradeOtherTraderAns$OtherTraderAns>();
	
	public TradeOtherTraderAns() {
		super();
		this.publicHeader_fun="417";
	}
	@Override
	public String toJson() {
		// Same steps as the request classes: build the head object, then append each ansInfo row's
		// toJsonObj() in list order.
		JSONObject obj=super.toHeadJsonObj();
		JSONArray array=this.publicBody_Data;
		for (int i=0;i<ansInfo.size();i++) {
			TradeOtherTraderAns$OtherTraderAns sub=ansInfo.get(i);
			array.put(sub.toJsonObj());
		}
		return obj.toString();
	}
	@Override
	public ReturnPacketHead fromJsonString(String json) {
		// Parsed rows are added to the same ansInfo that toJson writes, so after parsing, toJson
		// emits those rows as well.
		JSONArray jsonArray=getPacketHeadFromJson(json).publicBody_Data;
		try {
			for (int i=0;i<jsonArray.length();i++) {
				// An element that is not a JSON object throws ClassCastException, which is not
				// caught.
				JSONObject subObj=(JSONObject)jsonArray.get(i);
				TradeOtherTraderAns$OtherTraderAns sub=new TradeOtherTraderAns$OtherTraderAns();
				sub.fromJsonString(subObj);
				ansInfo.add(sub);
			}
		} catch (JSONException e) {
			// On JSONException the rows added so far stay and this is returned.
			e.printStackTrace();
		}
		return this;
	}
}
