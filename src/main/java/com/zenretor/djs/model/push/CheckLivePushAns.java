/*
 * Decodes a pushed answer packet into CheckLivePushInfo records, one for each object in the body
 * data array of the parsed head. fromJsonString first obtains the head, then hands each body
 * element to the record's own fromJsonString and appends the record to mCheckLiveInfo in array
 * order.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckLivePushAns extends ReturnPacketHead {

	public  ArrayList<CheckLivePushInfo> mCheckLiveInfo = new ArrayList<CheckLivePushInfo>();
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				CheckLivePushInfo tmp = new CheckLivePushInfo();
				tmp.fromJsonString(obj);
				
				mCheckLiveInfo.add(tmp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		// Returns this object with the records added, not the head value from
		// getPacketHeadFromJson; toJson below yields null, so this type is only decoded.
		return this;
	}

	@Override
	public String toJson() {
		return null;
	}

	public static class CheckLivePushInfo extends JsonBean{
		public String iUserID;
		
		public String iSession;
		
		public String iLen;
		
		public String iProduct;
		
		public String szReason;
				
	}
}
