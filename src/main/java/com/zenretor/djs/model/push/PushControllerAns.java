/*
 * Decodes packets tagged with function code 62, the same code PushControllerReq sets, into
 * PushController entries, one for each element of the parsed head's body data array.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushControllerAns extends ReturnPacketHead {

	public ArrayList<PushController> pushAnsInfo = new ArrayList<PushControllerAns.PushController>();
	
	
	{
		publicHeader_fun = "62";
	}
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				// This PushController is the nested answer type holding only uReserve, not the
				// PushController nested in PushControllerReq.
				PushController dia = new PushController();
				dia.fromJsonString(obj);
				pushAnsInfo.add(dia);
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

	
	public static class PushController extends JsonBean{
		
		public String uReserve;
		
	}
	
}
