/*
 * Builds the request text with publicHeader_fun "63". toHeadJsonObj gives the head object, and
 * each RInfo entry's toJsonObj is appended to publicBody_Data.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取键盘信息
 */
public class KeyBoardInfoReq extends PacketHead {
	public KeyBoardInfoReq(){
		publicHeader_fun = "63";
	}
	
	public ArrayList<KeyBoardInfoReq$KeyBoardInfo> RInfo = new ArrayList<KeyBoardInfoReq$KeyBoardInfo>();
	
	
	@Override
	public String toJson() {
		JSONObject jsonObj = super.toHeadJsonObj();
		JSONArray body= this.publicBody_Data;
		// Entries go in RInfo order, and an empty list adds none.
		for (int i = 0; i < RInfo.size(); i++) {
			KeyBoardInfoReq$KeyBoardInfo goodsInfor = RInfo.get(i);
			body.put(goodsInfor.toJsonObj());
		}
		return jsonObj.toString();
	}
}
