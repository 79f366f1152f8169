/*
 * Builds the tick request text with publicHeader_fun "60". toHeadJsonObj gives the head object,
 * and each reqInfo entry's toJsonObj is appended to publicBody_Data in list order, so an empty
 * list adds nothing.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickInfoReq extends PacketHead {
	public TickInfoReq() {
		publicHeader_fun = "60";
	}

	public ArrayList<TickInfoReq$TickInfo> reqInfo = new ArrayList<TickInfoReq$TickInfo>();
	
	@Override
	public String toJson() {
		JSONObject jsonObj = super.toHeadJsonObj();
		JSONArray body= this.publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			TickInfoReq$TickInfo goodsInfor = reqInfo.get(i);
			body.put(goodsInfor.toJsonObj());
		}
		return jsonObj.toString();
	}

}
