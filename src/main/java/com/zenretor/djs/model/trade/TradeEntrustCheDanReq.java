/*
 * Builds outgoing JSON for function code "407". Each EntrustInfoReq in reqInfo becomes one object
 * in publicBody_Data, and the head is then returned as a string.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeEntrustCheDanReq extends PacketHead {

    public TradeEntrustCheDanReq(){
        publicHeader_fun = "407";
    }

    public ArrayList<EntrustInfoReq> reqInfo = new ArrayList<>();

    /**
     * The head is built before the body items are added, so the output shows them only if the head
     * holds the publicBody_Data array itself. An empty reqInfo adds nothing.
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

    public static class EntrustInfoReq extends JsonBean {

        public String account;
        public String mid_code;
        public String entrust_no;
        public String user_session_info;
        public String user_session_id;
    }
}
