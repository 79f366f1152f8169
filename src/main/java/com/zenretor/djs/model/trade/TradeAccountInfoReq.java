/*
 * Builds outgoing JSON for function code "404". A caller fills reqInfo with AccountInfoReq items,
 * and toJson appends each one to publicBody_Data and returns the head object as text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeAccountInfoReq extends PacketHead {

    public TradeAccountInfoReq(){
        publicHeader_fun = "404";
    }

    public ArrayList<AccountInfoReq> reqInfo = new ArrayList<>();

    /**
     * The items are added to publicBody_Data after toHeadJsonObj has built the head, so they show
     * up in the output only if that head holds the same array. This method never clears the array.
     */
    @Override
    public String toJson() {
        JSONObject head = super.toHeadJsonObj();
        JSONArray body = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i ++) {
            AccountInfoReq req = reqInfo.get(i);
            body.put(req.toJsonObj());
        }
        return head.toString();
    }

    public static class AccountInfoReq extends JsonBean {
        public String account;
        public String user_session_info;
        public String user_session_id;
    }


}
