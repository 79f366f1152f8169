/*
 * Parses an option goods list answer. getPacketHeadFromJson reads the head, then each body array
 * element becomes an OptionGoodsListAns$OptionGoodsInfo that is appended to ansInfo. toJson
 * returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionGoodsListAns extends ReturnPacketHead {
	public ArrayList<OptionGoodsListAns$OptionGoodsInfo> ansInfo = new ArrayList<OptionGoodsListAns$OptionGoodsInfo>();
	
	@Override
	public ReturnPacketHead fromJsonString(String str) {
		JSONArray array = this.getPacketHeadFromJson(str).publicBody_Data;
		try {
			// A JSONException ends the loop. Elements already added are kept, and this is still
			// returned.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				OptionGoodsListAns$OptionGoodsInfo pInfo = new OptionGoodsListAns$OptionGoodsInfo();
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
