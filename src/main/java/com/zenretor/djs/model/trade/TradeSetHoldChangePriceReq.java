/*
 * Builds the request packet for function code "413", matching TradeSetHoldChangePriceAns. toJson
 * writes the head object and then appends one body entry for each reqInfo item.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeSetHoldChangePriceReq extends PacketHead{
	public ArrayList<TradeSetHoldChangePriceReq$HoldPriceInfoReq> reqInfo=new ArrayList<TradeSetHoldChangePriceReq$HoldPriceInfoReq>();

	public TradeSetHoldChangePriceReq() {
		super();
		this.publicHeader_fun="413";
	}

	@Override
	public String toJson() {
		// After the head object is built, each item's toJsonObj() is appended to publicBody_Data
		// in reqInfo order; an empty list adds no entries.
		JSONObject obj=super.toHeadJsonObj();
		JSONArray array=this.publicBody_Data;
		for (int i=0;i<reqInfo.size();i++) {
			TradeSetHoldChangePriceReq$HoldPriceInfoReq sub=reqInfo.get(i);
			array.put(sub.toJsonObj());
		}
		return obj.toString();
	}
}
