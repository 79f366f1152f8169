/*
 * Decodes a pushed packet into SessionPushInfo records, one for each object in the body data array
 * of the parsed head. Each element is passed to the record's inherited fromJsonString, and
 * fromJsonString returns this object once the loop ends or a JSONException is caught.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserSessionPushAns extends ReturnPacketHead {

	/**
	 * Records are appended and never cleared, so reusing one instance for a second packet keeps
	 * the first packet's entries.
	 */
	public ArrayList<SessionPushInfo> sessionPushInfoAns = new ArrayList<SessionPushInfo>();
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				SessionPushInfo dia = new SessionPushInfo();
				dia.fromJsonString(obj);
				sessionPushInfoAns.add(dia);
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

	
	public static class SessionPushInfo extends JsonBean{
		public String iUserID;
		
		public String iSession;
		
		public String iLen;
		
		public String iProduct;
		
		public String szReason;
				
	}

}
