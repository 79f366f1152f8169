/*
 * Builds the K-line request text with publicHeader_fun "71". toHeadJsonObj gives the head object,
 * and each reqInfo entry's toJsonObj is appended to publicBody_Data in list order. With no
 * entries, nothing is added.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时走势
 */
public class TimeOrDataKLineInfoReq extends PacketHead {
	public TimeOrDataKLineInfoReq() {
		publicHeader_fun = "71";
	}

	public ArrayList<TimeOrDataKLineInfoReq$KLineInfo> reqInfo = new ArrayList<TimeOrDataKLineInfoReq$KLineInfo>();
	
	@Override
	public String toJson() {
		JSONObject jsonObj = super.toHeadJsonObj();
		JSONArray body= this.publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			TimeOrDataKLineInfoReq$KLineInfo goodsInfor = reqInfo.get(i);
			body.put(goodsInfor.toJsonObj());
		}
		return jsonObj.toString();
	}
}
