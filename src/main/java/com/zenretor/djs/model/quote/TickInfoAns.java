/*
 * Parses the answer with publicHeader_fun "60", matching TickInfoReq. getPacketHeadFromJson reads
 * the head, then each body element becomes a TickInfoAns$TrendAns, whose own override does the
 * field parsing, and is appended to ansInfo. toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickInfoAns extends ReturnPacketHead {
	public TickInfoAns() {
		publicHeader_fun = "60";
	}

	public ArrayList<TickInfoAns$TrendAns> ansInfo = new ArrayList<TickInfoAns$TrendAns>();
	
	@Override
	public ReturnPacketHead fromJsonString(String str) {
		JSONArray array = this.getPacketHeadFromJson(str).publicBody_Data;
		try {
			// A JSONException ends the loop, and elements already added stay in ansInfo.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				TickInfoAns$TrendAns pInfo = new TickInfoAns$TrendAns();
				pInfo.fromJsonString(json);
				ansInfo.add(pInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public String toJson() {
		return null;
	}


}
