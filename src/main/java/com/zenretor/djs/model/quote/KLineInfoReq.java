/*
 * Builds the K-line request: each KLineReq names an instrument through MerchInfo (Market, Code),
 * adds PushFlag, LType, TType, Weight, iGetDataWay, iValue1 and iValue2, and is appended to the
 * body array before the header object is serialized.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * K线指标行情信息请求数据包 商品指标行情信息请求命令字为：0x3B
 * 
 */
public class KLineInfoReq extends PacketHead {
	public ArrayList<KLineReq> reqInfo = new ArrayList<KLineReq>();

	public static class MerchInfo extends JsonBean {
		public String Market;
		public String Code;
	}

	public static class KLineReq extends JsonBean {
		public MerchInfo Merch;
		public String PushFlag;
		public String LType;
		public String TType;
		public String Weight;
		public String iGetDataWay;
		public String iValue1;
		public String iValue2;
	}

	public KLineInfoReq() {
		// "59" is the decimal form of the 0x3B command word in the class comment.
		publicHeader_fun = "59";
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
