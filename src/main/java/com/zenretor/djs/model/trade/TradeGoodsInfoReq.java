/*
 * Builds outgoing JSON for function code "405". A caller fills reqInfo with GoodsInfoReq items,
 * and toJson appends each one to publicBody_Data and returns the head as a string.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeGoodsInfoReq extends PacketHead {

    public TradeGoodsInfoReq(){
        publicHeader_fun = "405";
    }

    public ArrayList<GoodsInfoReq> reqInfo = new ArrayList<>();

    /**
     * The loop variable is typed as JsonBean because only toJsonObj is needed. The items reach the
     * output only if the head built just before holds publicBody_Data itself.
     */
    @Override
    public String toJson() {
        JSONObject head = super.toHeadJsonObj();
        JSONArray body = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i ++) {
            JsonBean req = reqInfo.get(i);
            body.put(req.toJsonObj());
        }
        return head.toString();
    }


    /**
     * Each field is a String that stays null unless the caller sets it.
     */
    public static class GoodsInfoReq extends JsonBean {

        public String account;
        public String stock_code;
        public String mid_code;
        public String user_session_info;
        public String user_session_id;
    }


}
