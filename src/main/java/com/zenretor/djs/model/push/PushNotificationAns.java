/*
 * Decodes notification packets tagged with function code 3 into MessageContent entries, each
 * holding a Type and a Msg, one for each element of the parsed head's body data array.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationAns extends ReturnPacketHead {

	public List<MessageContent> data = new ArrayList<MessageContent>();
	
	
	{
		publicHeader_fun = "3";
	}
	
	@Override
	public ReturnPacketHead fromJsonString(String data) {
		ReturnPacketHead head = getPacketHeadFromJson(data);
		JSONArray jsonArray = head.publicBody_Data;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = (JSONObject) jsonArray.get(i);

				MessageContent mContent = new MessageContent();
				mContent.fromJsonString(obj);
				// The parameter named data hides the field, so this.data is needed to reach the
				// list; a bare data would mean the input string.
				this.data.add(mContent);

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

	
	public static class MessageContent extends JsonBean{
		
		public String Type;
		public String Msg;
		
	}
	
}
