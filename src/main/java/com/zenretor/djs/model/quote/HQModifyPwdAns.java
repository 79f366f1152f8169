/*
 * Parses the password-change answer: each element of the reply's body array becomes an Info bean
 * with the single field Na, stored in info. Its function code "42" matches HQModifyPwdReq.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 行情服务器端向客户端回复修改密码应答
 */
public class HQModifyPwdAns extends ReturnPacketHead{
	public ArrayList<Info> info = new ArrayList<Info>();
	
	public static class Info extends JsonBean{
		public String Na;
		
	}

	public HQModifyPwdAns(){
		publicHeader_fun = "42";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public ReturnPacketHead fromJsonString(String jsonString) {
		// Any JSONException raised while reading the header or the body is caught and printed, and
		// this is still returned; a null body array leaves info empty.
		try {
			ReturnPacketHead packetHead = getPacketHeadFromJson(jsonString);
			JSONArray data = packetHead.publicBody_Data;
			JSONObject object = null;
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					object = (JSONObject) data.get(i);
					Info info = new Info();
					info.fromJsonString(object);
					// this.info is needed because the local variable info hides the field.
					this.info.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
