/*
 * Decodes tick push packets tagged with function code 79 into TickPushInfo records, one for each
 * body data element. Each record wraps a TickPush list of TickInfo entries, and each entry carries
 * its own time, price, volume, flag, amount and MerchInfo.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TickPushInfoAns extends ReturnPacketHead {

	public ArrayList<TickPushInfo> tickPushInfoAns = new ArrayList<TickPushInfoAns.TickPushInfo>();
	
	
	{
		publicHeader_fun = "79";
	}
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				TickPushInfo dia = new TickPushInfo();
				dia.fromJsonString(obj);
				tickPushInfoAns.add(dia);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		return this;
	}

	@Override
	public String toJson() {
		return null;
	}

	public static class TickPushInfo extends JsonBean{
		public ArrayList<TickInfo> TickPush = new ArrayList<TickPushInfoAns.TickInfo>();
		}
	
	public static class TickInfo extends JsonBean{
		public String MSecond;
		public String Time;
		public String Price;
		
		public String Vol;
		
		public String Flag;
		
		public String Amo;
		
		/**
		 * Starts null, unlike the TickPush list in TickPushInfo, which starts empty.
		 */
		public MerchInfo Merch;
	}
	
	/**
	 * This MerchInfo is nested in TickPushInfoAns and is a different type from the MerchInfo in
	 * PushControllerReq, though its fields match.
	 */
	public static class MerchInfo extends JsonBean{
		public String Code;
		public String Market;
	}
}
