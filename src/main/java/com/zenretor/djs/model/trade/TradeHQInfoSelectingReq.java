/*
 * Builds the request packet for the quote query. The constructor sets function code "416",
 * matching TradeHQInfoSelectingAns, and toJson writes the head object plus one body entry per
 * reqInfo item.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeHQInfoSelectingReq extends PacketHead {
	public ArrayList<TradeHQInfoSelectingReq$TradeHQInfoReq> reqInfo=new ArrayList<TradeHQInfoSelectingReq$TradeHQInfoReq>();
	public TradeHQInfoSelectingReq() {
		super();
		this.publicHeader_fun="416";
	}
	@Override
	public String toJson() {
		// The head object comes first; the loop then appends each item's toJsonObj() to
		// publicBody_Data in reqInfo order before obj is turned into text.
		JSONObject obj=super.toHeadJsonObj();
		JSONArray array=this.publicBody_Data;
		for (int i=0;i<reqInfo.size();i++) {
			TradeHQInfoSelectingReq$TradeHQInfoReq sub=reqInfo.get(i);
			array.put(sub.toJsonObj());
		}
		return obj.toString();
	}
}
