/*
 * Decodes a pushed packet into goodsListPushInfo entries, each holding only uReserve, one for each
 * element of the parsed head's body data array. No instance initializer sets publicHeader_fun
 * here, so it keeps whatever value the base class gives it.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGoodsListPushAns extends ReturnPacketHead {

	public ArrayList<goodsListPushInfo> goodsListPushInfoAns = new ArrayList<UpdateGoodsListPushAns.goodsListPushInfo>();
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				goodsListPushInfo dia = new goodsListPushInfo();
				dia.fromJsonString(obj);
				goodsListPushInfoAns.add(dia);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		// Returns this object; on a JSONException the entries read before it remain in the list.
		return this;
	}

	@Override
	public String toJson() {
		return null;
	}

	
	public static class goodsListPushInfo extends JsonBean{
		
		public String uReserve;
				
	}
}
