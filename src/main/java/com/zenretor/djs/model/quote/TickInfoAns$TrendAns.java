/*
 * Holds one tick answer element: LClose, LAvg, LHold, Day, PushFlag, the Merch pair and the Tick
 * list. It overrides fromJsonString to read these keys itself, building the TickInfoAns$MerchInfo
 * and TickInfoAns$TickInfo objects by hand. It prints the whole record through toString.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TickInfoAns$TrendAns extends JsonBean {
	public String LClose;
	public String LAvg;
	public String LHold;
	public String Day;
	public String PushFlag;
	public TickInfoAns$MerchInfo Merch; 
	public ArrayList<TickInfoAns$TickInfo> Tick = new ArrayList<TickInfoAns$TickInfo>();
	
	
	/**
	 * Each key is read only when isNull is false, so a missing or JSON-null key leaves that field
	 * as it was. Any exception prints a message to standard error and stops parsing, keeping
	 * whatever was already set.
	 */
	@Override
	public void fromJsonString(JSONObject jObj) {
		try {
			if (!jObj.isNull("LClose")) {
				this.LClose = jObj.getString("LClose");
			}
			if (!jObj.isNull("LAvg")) {
				this.LAvg = jObj.getString("LAvg");
			}
			if (!jObj.isNull("LHold")) {
				this.LHold = jObj.getString("LHold");
			}
			if (!jObj.isNull("Day")) {
				this.Day = jObj.getString("Day");
			}
			if (!jObj.isNull("PushFlag")) {
				this.PushFlag = jObj.getString("PushFlag");
			}
			// A new Merch object replaces any earlier one here, and only its Code and Market keys
			// are read.
			if (!jObj.isNull("Merch")) {
				this.Merch = new TickInfoAns$MerchInfo();
				JSONObject obj = jObj.getJSONObject("Merch");
				if (!obj.isNull("Code")) { 
					this.Merch.Code = obj.getString("Code");
				}
				if (!obj.isNull("Market")) { 
					this.Merch.Market = obj.getString("Market");
				}
			}
			if (!jObj.isNull("Tick")) {
				JSONArray tick = jObj.getJSONArray("Tick");
				// Ticks are appended in array order to the existing Tick list, so a second call
				// adds them after earlier ticks.
				for (int i = 0; i < tick.length(); i++) {
					JSONObject o = (JSONObject) tick.get(i);
					TickInfoAns$TickInfo ti = new TickInfoAns$TickInfo();
					if (!o.isNull("Amo")) { 
						ti.Amo = o.getString("Amo");
					}
					if (!o.isNull("Flag")) { 
						ti.Flag = o.getString("Flag");
					}
					if (!o.isNull("Price")) { 
						ti.Price = o.getString("Price");
					}
					if (!o.isNull("MSecond")) { 
						ti.MSecond = o.getString("MSecond");
					}
					if (!o.isNull("Time")) { 
						ti.Time = o.getString("Time");
					}
					if (!o.isNull("Vol")) { 
						ti.Vol = o.getString("Vol");
					}
					this.Tick.add(ti);
				}
			}
		} catch (Exception e) {
			System.err.println("GoodsTaxisInfo.fromJsonString: "+e.getMessage());
		}
	}
	
	/**
	 * Merch and Tick print through their own toString. A null Merch prints null, and Tick prints
	 * as a bracketed, comma-separated list.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{").append("LClose:").append(LClose).append(",LAvg:").append(LAvg);
		sb.append(",LHold:").append(LHold).append(",Day:").append(Day);
		sb.append(",PushFlag:").append(PushFlag);
		sb.append(",Merch:").append(Merch).append(",Tick:").append(Tick);
		sb.append("}");
		return sb.toString();
	}
}
