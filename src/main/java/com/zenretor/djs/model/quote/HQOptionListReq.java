/*
 * Builds the code-table request: each HQOptionInfo wraps a req list of OptionReqInfo, one market
 * each, and is appended to the body array before the header object is serialized. publicHeader_fun
 * keeps its base class value.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 行情客户端向行情服务器端请求代码表
 * 
 */
public class HQOptionListReq extends PacketHead {
	public ArrayList<HQOptionInfo> reqInfo = new ArrayList<HQOptionInfo>();

	
	public static class OptionReqInfo extends JsonBean{
		public String market;
	}
	
	public static class HQOptionInfo extends JsonBean {
		public ArrayList<OptionReqInfo>req = new ArrayList<OptionReqInfo>();
	}

	@Override
	public String toJson() {
		JSONObject jsonObject = super.toHeadJsonObj();
		JSONArray body = publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			body.put((reqInfo.get(i)).toJsonObj());
		}
		return jsonObject.toString();
	}
}
