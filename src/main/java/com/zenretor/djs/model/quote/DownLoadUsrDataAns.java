/*
 * Parses the answer to the user-data download request: each element of the reply's body array
 * becomes a UserInfo bean (iLen, iDataType, Data) stored in ansInfo. Its function code "65"
 * matches DownLoadUsrDataReq.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情服务器端向客户端回复自定义数据下载完成应答
 * 
 */
public class DownLoadUsrDataAns extends ReturnPacketHead {
	/**
	 * Each fromJsonString call appends to this list and nothing clears it, so reusing one instance
	 * keeps earlier entries.
	 */
	public ArrayList<UserInfo> ansInfo = new ArrayList<UserInfo>();

	public static class UserInfo extends JsonBean {
		public String iLen;
		public String iDataType;
		public String Data;
	}

	public DownLoadUsrDataAns() {
		publicHeader_fun = "65";
	}
	@Override
	public String toJson() {
		return null;
	}

	@Override
	public ReturnPacketHead fromJsonString(String jsonString) {
		ReturnPacketHead packetHead = getPacketHeadFromJson(jsonString);
		JSONArray data = packetHead.publicBody_Data;
		JSONObject object = null;
		try {
			for (int i = 0; i < data.length(); i++) {
				object = (JSONObject) data.get(i);
				UserInfo userInfo = new UserInfo();
				userInfo.fromJsonString(object);
				ansInfo.add(userInfo);
			}
		} catch (JSONException e) {
			// A JSONException stops the loop early, but entries already parsed stay in ansInfo and
			// this is still returned.
			e.printStackTrace();
		}
		return this;
	}
}
