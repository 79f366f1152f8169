/*
 * Parses K-line answers under function code "59", the same code KLineInfoReq sends. Each body
 * element becomes a KLineAns naming the instrument through Merch (Market, Code), with PushFlag,
 * LType, LTime and Weight. Each KLineAns also holds a KLine list of bars with Time, Open, High,
 * Low, Close, Vol and Amo. Bars can be printed as JSON-style text through KLineInfo.toString.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * K线指标行情信息返回数据包
 * 
 */

public class KLineInfoAns extends ReturnPacketHead {
	public ArrayList<KLineAns> ansInfo = new ArrayList<KLineAns>();

	public static class KLineAns extends JsonBean {
		public MerchInfo Merch;
		public String PushFlag;
		public String LType;
		public String LTime;
		public String Weight;
		public ArrayList<KLineInfo> KLine = new ArrayList<KLineInfo>();
	}

	public static class MerchInfo extends JsonBean {
		public String Market;
		public String Code;
	}

	public static class KLineInfo extends JsonBean {
		public String Time;
		public String Open;
		public String High;
		public String Low;
		public String Close;
		public String Vol;
		public String Amo;

		@Override
		public String toString() {
			// Writes the seven fields in fixed order, each as a quoted string; a null field comes
			// out as "null" in quotes, because StringBuffer.append of a null String appends the
			// text null. For Open 12.5 and Close 13.0, the text holds "Open":"12.5" and
			// "Close":"13.0".
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"Time\":").append("\"").append(Time).append("\",");
			sb.append("\"Open\":").append("\"").append(Open).append("\",");
			sb.append("\"High\":").append("\"").append(High).append("\",");
			sb.append("\"Low\":").append("\"").append(Low).append("\",");
			sb.append("\"Close\":").append("\"").append(Close).append("\",");
			sb.append("\"Vol\":").append("\"").append(Vol).append("\",");
			sb.append("\"Amo\":").append("\"").append(Amo).append("\"}");
			return sb.toString();
		}
	}

	public KLineInfoAns() {
		publicHeader_fun = "59";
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
				KLineAns kLineAns = new KLineAns();
				kLineAns.fromJsonString(object);
				ansInfo.add(kLineAns);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
