/*
 * Builds the holding detail request packet with function code "412", the same code
 * TradeHoldDeatilInfoAns sets. toJson writes the head object and then appends one body entry per
 * reqInfo item.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeHoldDetailInfoReq extends PacketHead {
	public ArrayList<TradeHoldDetailInfoReq$TradeHoldInfoReq> reqInfo=new ArrayList<TradeHoldDetailInfoReq$TradeHoldInfoReq>();
	public TradeHoldDetailInfoReq() {
		super();
		this.publicHeader_fun="412";
	}
	@Override
	public String toJson() {
		// Each reqInfo item becomes a JSON object appended to publicBody_Data, keeping list order;
		// an empty reqInfo adds nothing to the body.
		JSONObject obj=super.toHeadJsonObj();
		JSONArray array=this.publicBody_Data;
		for (int i=0;i<reqInfo.size();i++) {
			TradeHoldDetailInfoReq$TradeHoldInfoReq sub=reqInfo.get(i);
			array.put(sub.toJsonObj());
		}
		return obj.toString();
	}
}
