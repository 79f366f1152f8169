/*
 * Parses the registration answer: each element of the reply's body array becomes a RegistResult
 * with Code, Msg and Phone, added to Rresult. publicHeader_fun is not set here.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 行情服务器端向客户端返回用户注册信息
 * 
 */
public class HQUserRegisterAns extends ReturnPacketHead {
	public ArrayList<RegistResult> Rresult = new ArrayList<RegistResult>();

	public static class RegistResult extends JsonBean {
		public String Code;
		public String Msg;
		public String Phone;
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
			// If the body array is null, data.length() throws NullPointerException, which escapes
			// the JSONException catch; Rresult is only appended to, never cleared.
			for (int i = 0; i < data.length(); i++) {
				object = (JSONObject) data.get(i);
				RegistResult registResult = new RegistResult();
				registResult.fromJsonString(object);
				Rresult.add(registResult);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
