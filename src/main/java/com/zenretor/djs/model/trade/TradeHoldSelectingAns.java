/*
 * Parses the holding list answer, function code "410", paired with TradeHoldSelectingReq.
 * fromJsonString pulls the body array out through getPacketHeadFromJson and appends one
 * TradeHoldSelectingAns$TradeHoldInfoAns per element to ansInfo.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeHoldSelectingAns extends ReturnPacketHead {
	/**
	 * Only appended to by fromJsonString, so a reused instance accumulates rows across calls.
	 */
	public ArrayList<TradeHoldSelectingAns$TradeHoldInfoAns> ansInfo=new ArrayList<TradeHoldSelectingAns$TradeHoldInfoAns>();
	
	public TradeHoldSelectingAns() {
		super();
		this.publicHeader_fun="410";
	}
	@Override
	public String toJson() {
		// Returns null instead of JSON text.
		return null;
	}
	@Override
	public ReturnPacketHead fromJsonString(String json) {
		JSONArray jsonArray=getPacketHeadFromJson(json).publicBody_Data;
		try {
			for (int i=0;i<jsonArray.length();i++) {
				// Assumes each element is a JSON object; any other element type throws
				// ClassCastException, which is not caught.
				JSONObject subObj=(JSONObject)jsonArray.get(i);
				TradeHoldSelectingAns$TradeHoldInfoAns sub=new TradeHoldSelectingAns$TradeHoldInfoAns();
				sub.fromJsonString(subObj);
				ansInfo.add(sub);
			}
		} catch (JSONException e) {
			// A JSONException stops the loop but still returns this, with the rows read before it.
			e.printStackTrace();
		}
		return this;
	}
}
