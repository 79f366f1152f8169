/*
 * Builds the registration request: each PhoneInfo (Phone, sms) is appended to the body array and
 * the header object is serialized; publicHeader_fun keeps the base class value.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 行情客户端向行情服务器端发送用户注册信息
 * 
 */
public class HQUserRegisterReq extends PacketHead {
	public ArrayList<PhoneInfo> phoneInfo = new ArrayList<PhoneInfo>();

	public static class PhoneInfo extends JsonBean {
		public String Phone;
		public String sms;
	}

	@Override
	public String toJson() {
		JSONObject jsonObject = super.toHeadJsonObj();
		JSONArray body = publicBody_Data;
		for (int i = 0; i < phoneInfo.size(); i++) {
			body.put((phoneInfo.get(i)).toJsonObj());
		}
		return jsonObject.toString();
	}

}
