/*
 * Parses the answer with publicHeader_fun "71", the same value TimeOrDataKLineInfoReq sets.
 * getPacketHeadFromJson reads the head, and each body element becomes a
 * TimeOrDataKLineInfoAns$KLineInfo appended to ansInfo. A JSONException ends the loop but keeps
 * the earlier entries. toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时走势
 */
public class TimeOrDataKLineInfoAns extends ReturnPacketHead {
	public ArrayList<TimeOrDataKLineInfoAns$KLineInfo> ansInfo = new ArrayList<TimeOrDataKLineInfoAns$KLineInfo>();
	
	public TimeOrDataKLineInfoAns() {
		publicHeader_fun = "71";
	}
	
	@Override
	public ReturnPacketHead fromJsonString(String str) {
		JSONArray array = this.getPacketHeadFromJson(str).publicBody_Data;
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				TimeOrDataKLineInfoAns$KLineInfo pInfo = new TimeOrDataKLineInfoAns$KLineInfo();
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
