/*
 * Parses the answer with publicHeader_fun "72", the same value ServerFunctionInfoReq sets. After
 * getPacketHeadFromJson reads the head, each body element becomes a
 * ServerFunctionInfoAns$ServerFunction in ansInfo. toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器函数信息回应
 */
public class ServerFunctionInfoAns extends ReturnPacketHead {
	public ServerFunctionInfoAns() {
		publicHeader_fun = "72";
	}

	public ArrayList<ServerFunctionInfoAns$ServerFunction> ansInfo = new ArrayList<ServerFunctionInfoAns$ServerFunction>();
	
	@Override
	public ReturnPacketHead fromJsonString(String str) {
		JSONArray array = this.getPacketHeadFromJson(str).publicBody_Data;
		try {
			// A JSONException stops the loop but leaves earlier entries in ansInfo. Repeated calls
			// keep appending to the same list.
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				ServerFunctionInfoAns$ServerFunction pInfo = new ServerFunctionInfoAns$ServerFunction();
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
