/*
 * Builds the request text with publicHeader_fun "72", which ServerFunctionInfoAns also uses.
 * toHeadJsonObj gives the head object, and each reqInfo entry is appended to publicBody_Data.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取服务器函数信息
 */
public class ServerFunctionInfoReq extends PacketHead {
	public ServerFunctionInfoReq() {
		publicHeader_fun = "72";
	}

	public ArrayList<ServerFunctionInfoReq$ServerFunction> reqInfo = new ArrayList<ServerFunctionInfoReq$ServerFunction>();
	
	@Override
	public String toJson() {
		JSONObject jsonObj = super.toHeadJsonObj();
		JSONArray body= this.publicBody_Data;
		// Order follows reqInfo, and with no entries nothing is appended.
		for (int i = 0; i < reqInfo.size(); i++) {
			ServerFunctionInfoReq$ServerFunction goodsInfor = reqInfo.get(i);
			body.put(goodsInfor.toJsonObj());
		}
		return jsonObj.toString();
	}
}
