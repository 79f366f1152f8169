/*
 * Builds the user-data download request under function code "65": each UserInfo in reqInfo becomes
 * a JSON object in the body array, then the header object is serialized.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情服务器端自定义数据下载
 * 
 */
public class DownLoadUsrDataReq extends PacketHead {
	public ArrayList<UserInfo> reqInfo = new ArrayList<UserInfo>();

	public static class UserInfo extends JsonBean {
		public String iDataType;
		public String iRev;
	}

	public DownLoadUsrDataReq() {
		publicHeader_fun = "65";
	}

	@Override
	public String toJson() {
		JSONObject jsonObject = super.toHeadJsonObj();
		JSONArray body = publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			body.put((reqInfo.get(i)).toJsonObj());
		}
		// Nothing here adds body to jsonObject, so the entries reach this string only if the
		// header object already refers to publicBody_Data.
		return jsonObject.toString();
	}
}
