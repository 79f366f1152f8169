/*
 * Decodes JSON text for function code "408" into a list of EntrustInfoAns records. fromJsonString
 * reads the publicBody_Data array of the head from getPacketHeadFromJson and appends one record
 * per element to ansInfo, in array order. toJson returns null. It pairs with
 * TradeEntrustSelectingReq through the shared code.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeEntrustSelectingAns extends ReturnPacketHead {


    @Override
    public String toJson() {
        return null;
    }

    /**
     * A JSONException partway through is printed and leaves the records parsed so far. ansInfo is
     * never cleared, so a reused object keeps earlier results ahead of new ones.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                EntrustInfoAns ans = new EntrustInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeEntrustSelectingAns(){
        publicHeader_fun = "408";
    }

    public ArrayList<EntrustInfoAns> ansInfo = new ArrayList<>();


    /**
     * All values are Strings. Quantities like entrust_amount, entrust_deal and entrust_less, and
     * prices like stop_loss, must be parsed before they are compared or added. entrust_status is
     * also kept as text, so comparisons with it are string comparisons.
     */
    public static class EntrustInfoAns extends JsonBean {
        public String entrust_no;
        public String entrust_time;
        public String entrust_price;
        public String entrust_amount;
        public String entrust_deal;
        public String order_type;
        public String entrust_bs;
        public String entrust_less;
        public String agent_id;
        public String stock_code;//商品ID
        public String eo_flag;//开、平仓标识
        public String hold_id;//持仓ID
        public String entrust_status;//委托状态
        public String froze_margin;//冻结保证金
        public String froze_fee;//冻结手续费
        public String stop_loss;//止损价格
        public String stop_profit;//止盈价格


    }

}
