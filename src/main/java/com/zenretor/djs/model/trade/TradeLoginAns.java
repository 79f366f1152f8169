/*
 * Parses the login answer, function code "401", shared with TradeLoginReq. fromJsonString reads
 * the body array through getPacketHeadFromJson and adds one TradeLoginAns$TradeLoginInfoAns per
 * element to ansInfo.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeLoginAns extends ReturnPacketHead {
	/**
	 * fromJsonString appends without clearing, so a second parse on the same instance adds more
	 * rows.
	 */
	public ArrayList<TradeLoginAns$TradeLoginInfoAns> ansInfo=new ArrayList<TradeLoginAns$TradeLoginInfoAns>();
	
	public TradeLoginAns() {
		super();
		this.publicHeader_fun="401";
	}
	@Override
	public String toJson() {
		// Always null; this answer type is not serialized.
		return null;
	}
	@Override
	public ReturnPacketHead fromJsonString(String json) {
		JSONArray jsonArray=getPacketHeadFromJson(json).publicBody_Data;
		try {
			for (int i=0;i<jsonArray.length();i++) {
				// Throws ClassCastException for an element that is not a JSON object; the catch
				// below handles only JSONException.
				JSONObject subObj=(JSONObject)jsonArray.get(i);
				TradeLoginAns$TradeLoginInfoAns sub=new TradeLoginAns$TradeLoginInfoAns();
				sub.fromJsonString(subObj);
				ansInfo.add(sub);
			}
		} catch (JSONException e) {
			// On JSONException the partly filled ansInfo is kept and this is returned.
			e.printStackTrace();
		}
		return this;
	}
}
