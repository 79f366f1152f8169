/*
 * Decodes JSON text for function code "409" into TradeSelctInfoAns records, one per element of the
 * publicBody_Data array taken from getPacketHeadFromJson, and stores them in ansInfo. toJson
 * returns null, so the class only reads JSON. It pairs with TradeChenJiaoSelectingReq through the
 * shared code.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeChenJiaoSelectingAns extends ReturnPacketHead {


    @Override
    public String toJson() {
        return null;
    }

    /**
     * If the array holds 3 objects and the second causes a JSONException, the exception is printed
     * and ansInfo ends up with 1 new record. Records are always appended, so reusing an object
     * mixes batches together.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                TradeSelctInfoAns ans = new TradeSelctInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeChenJiaoSelectingAns(){
        publicHeader_fun = "409";
    }

    public ArrayList<TradeSelctInfoAns> ansInfo = new ArrayList<>();


    /**
     * Prices, amounts and the charge are all Strings, so a caller must parse business_price or
     * close_profitloss before doing any arithmetic.
     */
    public static class TradeSelctInfoAns extends JsonBean {
        public String deal_no;
        public String entrust_no;
        public String business_time;
        public String business_price;
        public String business_amount;
        public String charge;
        public String stock_code;
        public String entrust_bs;
        public String hold_id;
        public String entrust_price;
        public String trade_type;
        public String eo_flag;
        public String close_profitloss;//平仓盈亏
        public String close_price;

    }

}
