/*
 * Builds the option goods list request text from toHeadJsonObj. It appends each reqInfo entry's
 * toJsonObj to publicBody_Data in list order, so an empty reqInfo adds nothing.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自选成分股商品信息
 */
public class OptionGoodsListReq extends PacketHead {
	public ArrayList<OptionGoodsListReq$OptionGoodsInfo> reqInfo = new ArrayList<OptionGoodsListReq$OptionGoodsInfo>();
	
	@Override
	public String toJson() {
		JSONObject jsonObj = super.toHeadJsonObj();
		JSONArray body= this.publicBody_Data;
		for (int i = 0; i < reqInfo.size(); i++) {
			OptionGoodsListReq$OptionGoodsInfo goodsInfor = reqInfo.get(i);
			body.put(goodsInfor.toJsonObj());
		}
		return jsonObj.toString();
	}
}
