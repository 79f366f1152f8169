/*
 * Builds outgoing JSON for function code "414". Each CancleHoldPriceInfoReq in reqInfo is turned
 * into an object by toJsonObj and added to publicBody_Data, and then the head is returned as a
 * string.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeCancleHoldChangePriceReq  extends PacketHead {

    public TradeCancleHoldChangePriceReq(){
        publicHeader_fun = "414";
    }

    public ArrayList<CancleHoldPriceInfoReq> reqInfo = new ArrayList<>();

    /**
     * Items keep their reqInfo order. An empty reqInfo adds nothing, and publicBody_Data is not
     * cleared beforehand.
     */
    @Override
    public String toJson() {
        JSONObject head = super.toHeadJsonObj();
        JSONArray body = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i ++) {
            CancleHoldPriceInfoReq req = reqInfo.get(i);
            body.put(req.toJsonObj());
        }
        return head.toString();
    }

    /**
     * Every field starts as null until a caller sets it. stop_loss and stop_profit are Strings, so
     * prices are sent as text in whatever form the caller writes them.
     */
    public static class CancleHoldPriceInfoReq extends JsonBean {

        public String account;
        public String mid_code;
        public String hold_id;
        public String cancel_profitloss_type;
        public String entrust_no;
        public String stock_code;
        public String stop_loss;
        public String stop_profit;

        public String user_session_info;
        public String user_session_id;
    }
}
