/*
 * Builds a request tagged with function code 62 whose body lists PushControllerObj entries, each
 * with a Type and a list of PushController nodes that name a code and market through MerchInfo.
 * toJson starts from the head JSON object, appends each entry's JSON object to publicBody_Data in
 * list order, and returns the root as text.
 */
package com.zenretor.djs.model.push;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushControllerReq extends PacketHead {

	public ArrayList<PushControllerObj> pushReqInfo = new ArrayList<PushControllerReq.PushControllerObj>();

	
	{
		publicHeader_fun = "62";
	}
	
	@Override
	public String toJson() {
		JSONObject root = super.toHeadJsonObj();
		JSONArray jsonArray = this.publicBody_Data;
		for (int i = 0; i < pushReqInfo.size(); i++) {
			PushControllerObj obj = pushReqInfo.get(i);
			JSONObject jso = obj.toJsonObj();
			jsonArray.put(jso);
		}
		return root.toString();
	}
	
	public static class PushControllerObj extends JsonBean{
		
		public PushControllerObj() {
			super();
		}

		public String Type;
		public ArrayList<PushController> PushNode = new ArrayList<PushController>();
	}
	
	public static class PushController extends JsonBean{
		/**
		 * Merch starts as an empty MerchInfo, so callers can set Code and Market without creating
		 * it first.
		 */
		public MerchInfo Merch = new MerchInfo();
		public String PType;
		public String Flag;
		
		public PushController() {
			super();
		}
				
	}
	
	public static class MerchInfo extends JsonBean{
		public  String Code;
		public  String Market;
	}
	
}
