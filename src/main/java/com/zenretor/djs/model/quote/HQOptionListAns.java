/*
 * Parses the code-table answer into three levels. Each body element becomes an HQOptionInfo, whose
 * res list holds OptionAnsInfo beans per market. Each of those has a symname list of SymbolName
 * entries with market, code, index and showname. The nested lists are filled by the bean's own
 * fromJsonString. publicHeader_fun is not set here.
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
 * 行情服务器端返回代码表
 * 
 */
public class HQOptionListAns extends ReturnPacketHead {
	public ArrayList<HQOptionInfo> ansInfo = new ArrayList<HQOptionInfo>();

	public static class OptionAnsInfo extends JsonBean{
		public String market;
		public ArrayList<SymbolName> symname = new ArrayList<SymbolName>();
	}
	
	public static class SymbolName extends JsonBean{
		public String market;
		public String code;
		public String index;
		public String showname;
	}
	
	public static class HQOptionInfo extends JsonBean {
		public ArrayList<OptionAnsInfo> res = new ArrayList<OptionAnsInfo>();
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
			// A null body array throws NullPointerException past this catch; a JSONException ends
			// the loop but keeps earlier entries.
			for (int i = 0; i < data.length(); i++) {
				object = (JSONObject) data.get(i);
				HQOptionInfo hqOptionCode = new HQOptionInfo();
				hqOptionCode.fromJsonString(object);
				ansInfo.add(hqOptionCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
