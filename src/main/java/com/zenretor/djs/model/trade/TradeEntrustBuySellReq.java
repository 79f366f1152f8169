/*
 * Builds outgoing JSON for function code "406". A caller fills reqInfo with EntrustInfoReq items,
 * and toJson appends each item's toJsonObj result to publicBody_Data and returns the head as text.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeEntrustBuySellReq extends PacketHead {

    public TradeEntrustBuySellReq(){
        publicHeader_fun = "406";
    }

    public ArrayList<EntrustInfoReq> reqInfo = new ArrayList<>();

    /**
     * Items go in reqInfo order, and nothing here removes items that an earlier call already put
     * into publicBody_Data.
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
     * Fields the caller leaves unset stay null. Prices and amounts such as entrust_price,
     * stop_loss and back_amount are Strings, so the caller decides their text format. The
     * user_session_info and user_session_id pair also appears in the other request beans.
     */
    public static class EntrustInfoReq extends JsonBean {

        public String account;
        public String mid_code;
        public String hold_id;
        public String stock_code;
        public String entrust_bs;
	    public String close_price;//平仓价格
        public String eo_flag;//开、平仓标志
        public String entrust_type;//委托方式
        public String entrust_prop;//委托属性
        public String entrust_amount;
        public String entrust_price;//委托价格
        public String stop_loss;//滚仓止损价格
        public String stop_profit;//滚仓止盈价格
        public String other_id;//发起方撤单验签信息
        public String back_amount;
        public String dot_diff;

        public String user_session_info;
        public String user_session_id;

    }
}
