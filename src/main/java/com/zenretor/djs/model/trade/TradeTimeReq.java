/*
 * Builds the function 74 request. toJson takes the head JSON object, appends each reqInfo bean's
 * JSON object to publicBody_Data in list order, then serializes the head object.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeTimeReq extends PacketHead{
	public TradeTimeReq()
	{
		publicHeader_fun =   "74" ;
	}
	
	public ArrayList<TradeTimeReq$TradeTime>   reqInfo = new ArrayList<TradeTimeReq$TradeTime>();
	
	@Override
	public String toJson() {
		JSONObject basebodyobj = this.toHeadJsonObj();
		
		JSONArray body = this.publicBody_Data;
		for(int i=0;i<reqInfo.size();i++)
		{
			body.put(reqInfo.get(i).toJsonObj());
		}
		return basebodyobj.toString();
	}

}
