/*
 * Builds the password-change request under function code "42", the same code HQModifyPwdAns uses:
 * each HQUserInfo (Na, Pa, NPa) is appended to the body array and the header object is serialized.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 行情客户端向行情服务器端发送修改密码操作请求协议
 */
public class HQModifyPwdReq extends PacketHead{
	public ArrayList<HQUserInfo> hqUserInfo = new ArrayList<HQModifyPwdReq.HQUserInfo>();
	
	public static class HQUserInfo extends JsonBean{
		public String Na;
		public String Pa;
		public String NPa;
	}
	

	public HQModifyPwdReq(){
		publicHeader_fun = "42";
	}
	
	@Override
	public String toJson() {
		JSONObject jsonObject=super.toHeadJsonObj();
		JSONArray body = publicBody_Data; 
		
		for (int i = 0; i < hqUserInfo.size(); i++) {
			body.put((hqUserInfo.get(i)).toJsonObj());
		}
		
		// Body entries appear here only if the header object holds publicBody_Data.
		return jsonObject.toString();
	}


}
