/*
 * Parses the logout answer, function code "402", which TradeLoginOutReq also sets. fromJsonString
 * takes the body array from getPacketHeadFromJson and turns each element into a
 * TradeLoginOutAns$TradeLoginOutInfoAns appended to ansInfo.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeLoginOutAns extends ReturnPacketHead {
	/**
	 * Grows with each fromJsonString call on the same instance, since nothing here clears it.
	 */
	public ArrayList<TradeLoginOutAns$TradeLoginOutInfoAns> ansInfo=new ArrayList<TradeLoginOutAns$TradeLoginOutInfoAns>();
	
	public TradeLoginOutAns() {
		super();
		this.publicHeader_fun="402";
	}
	@Override
	public String toJson() {
		// Returns null; no JSON text is produced for this answer.
		return null;
	}
	@Override
	public ReturnPacketHead fromJsonString(String json) {
		JSONArray jsonArray=getPacketHeadFromJson(json).publicBody_Data;
		try {
			for (int i=0;i<jsonArray.length();i++) {
				// A body element that is not a JSON object throws ClassCastException here, outside
				// what the catch covers.
				JSONObject subObj=(JSONObject)jsonArray.get(i);
				TradeLoginOutAns$TradeLoginOutInfoAns sub=new TradeLoginOutAns$TradeLoginOutInfoAns();
				sub.fromJsonString(subObj);
				ansInfo.add(sub);
			}
		} catch (JSONException e) {
			// A JSONException stops parsing early; this is returned with the rows already added.
			e.printStackTrace();
		}
		return this;
	}
}
