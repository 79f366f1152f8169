/*
 * Decodes quote push packets tagged with function code 78 into HQPushInfo records, one for each
 * element of the parsed head's body data array. Each record carries prices, volumes and hold
 * figures as strings, buy and sell depth lists built from BuyInfo and SellInfo, and an HQMechInfo
 * giving a code and a market.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HQPushInfoAns extends ReturnPacketHead {

	public ArrayList<HQPushInfo> hqPushInfoAns = new ArrayList<HQPushInfoAns.HQPushInfo>();
	
	
	{
		// The instance initializer gives every new instance code 78 without needing a constructor.
		publicHeader_fun = "78";
	}
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				HQPushInfo dia = new HQPushInfo();
				dia.fromJsonString(obj);
				hqPushInfoAns.add(dia);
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

	
	public static class HQPushInfo extends JsonBean{
		public String	TType;

		public String MSecond;
		public String Time;
		public String LClose;
		public String LAvg;
		public String Hold;
		public String Now;
		public String AvgPrice;
		public String VolRate;
		public String CurHold;
		public String CurVol;
		
		public String BuyVol;
		public String ValidFlag;
		
		public String Vol;
		public String SellVol;
		public ArrayList<BuyInfo> Buy = new ArrayList<HQPushInfoAns.BuyInfo>();
		public ArrayList<SellInfo> Sale = new ArrayList<HQPushInfoAns.SellInfo>();
		public String Open;
		public String High;
		public String Low;
		/**
		 * Unlike Buy and Sale, which start as empty lists, Merch stays null until something
		 * assigns it.
		 */
		public HQMechInfo Merch;
		
	}
	
	public static class BuyInfo extends JsonBean{
		public String Price;
		public String BVol;
		
	}
	
	public static class SellInfo extends JsonBean{
		public String Price;
		public String SVol;
		
	}
	
	public static class HQMechInfo extends JsonBean{
		public String Code;
		public String Market;
	}
}
