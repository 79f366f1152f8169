/*
 * Builds the login request packet with function code "401", shared with TradeLoginAns. toJson
 * writes the head object and appends one body entry per reqInfo item.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeLoginReq extends PacketHead {

	public ArrayList<TradeLoginReq$TradeLoginInfoReq> reqInfo = new ArrayList<TradeLoginReq$TradeLoginInfoReq>();

	public TradeLoginReq() {
		super();
		this.publicHeader_fun = "401";
	}

	@Override
	public String toJson() {
		// Items are appended to publicBody_Data in reqInfo order after the head object exists; an
		// empty list leaves the body untouched.
		JSONObject obj = super.toHeadJsonObj();
		JSONArray array = this.publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			TradeLoginReq$TradeLoginInfoReq tr = reqInfo.get(i);
			array.put(tr.toJsonObj());
		}
		return obj.toString();
	}
}
