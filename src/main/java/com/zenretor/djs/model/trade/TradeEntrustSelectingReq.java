/*
 * Builds outgoing JSON for function code "408". Each EntrustInfoReq in reqInfo is added to
 * publicBody_Data, and the head object is returned as text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeEntrustSelectingReq extends PacketHead {

    public TradeEntrustSelectingReq(){
        publicHeader_fun = "408";
    }

    public ArrayList<EntrustInfoReq> reqInfo = new ArrayList<>();

    /**
     * Items are appended in reqInfo order without clearing publicBody_Data first, so the body can
     * carry items from an earlier call.
     */
    @Override
    public String toJson() {
        JSONObject head = super.toHeadJsonObj();
        JSONArray body = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i ++) {
            EntrustInfoReq req = reqInfo.get(i);
            body.put(req.toJsonObj());
        }
        return head.toString();
    }

    /**
     * start_num, requst_num and query_direction are Strings like the other fields, so any number
     * is sent as text.
     */
    public static class EntrustInfoReq extends JsonBean {

        public String account;
        public String start_num;
        public String requst_num;
        public String query_direction;
        public String mid_code;
        public String user_session_info;
        public String user_session_id;
    }
}
