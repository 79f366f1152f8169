/*
 * Builds outgoing JSON for function code "409". Each TradeSelctInfoReq in reqInfo goes into
 * publicBody_Data, and the head object is returned as text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeChenJiaoSelectingReq extends PacketHead{

    public TradeChenJiaoSelectingReq(){
        publicHeader_fun = "409";
    }

    public ArrayList<TradeSelctInfoReq> reqInfo = new ArrayList<>();


    /**
     * toHeadJsonObj is called before the items are appended, so they appear in the result only
     * when the head refers to the same publicBody_Data array. An empty reqInfo leaves the body as
     * it was.
     */
    @Override
    public String toJson() {
        JSONObject head = super.toHeadJsonObj();
        JSONArray body = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i ++) {
            TradeSelctInfoReq req = reqInfo.get(i);
            body.put(req.toJsonObj());
        }
        return head.toString();
    }

    public static class TradeSelctInfoReq extends JsonBean {

        public String account;
        public String mid_code;
        public String user_session_info;
        public String user_session_id;
    }
}
