/*
 * Builds the request packet for function code "417", matching TradeOtherTraderAns. toJson writes
 * the head object and then one body entry per reqInfo item.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeOtherTraderReq extends PacketHead{
	public ArrayList<TradeOtherTraderReq$OtherTraderReq> reqInfo=new ArrayList<TradeOtherTraderReq$OtherTraderReq>();
	
	public TradeOtherTraderReq() {
		super();
		this.publicHeader_fun="417";
	}
	@Override
	public String toJson() {
		// The head comes first; each reqInfo item's toJsonObj() is then appended to
		// publicBody_Data in list order.
		JSONObject obj=super.toHeadJsonObj();
		JSONArray array=this.publicBody_Data;
		for (int i=0;i<reqInfo.size();i++) {
			TradeOtherTraderReq$OtherTraderReq sub=reqInfo.get(i);
			array.put(sub.toJsonObj());
		}
		return obj.toString();
	}
}
