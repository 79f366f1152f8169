/*
 * Builds the function 415 request. toJson fetches the head JSON object, appends every reqInfo
 * bean's JSON object to publicBody_Data in list order, and serializes the head object.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeYanZhenCheckReq extends  PacketHead{

	public TradeYanZhenCheckReq()
	{
		publicHeader_fun = "415" ;	
	}
	
	public ArrayList<TradeYanZhenCheckReq$TradeYanZhenReq>   reqInfo = new ArrayList<TradeYanZhenCheckReq$TradeYanZhenReq>();
	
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
