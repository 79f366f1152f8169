/*
 * Decodes JSON text into a list of account records. fromJsonString gets a packet head from
 * getPacketHeadFromJson, walks that head's publicBody_Data array and turns each element into an
 * AccountInfoAns, which it appends to ansInfo. toJson returns null, so this class builds no JSON
 * of its own. It sets the same function code, "404", as TradeAccountInfoReq.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeAccountInfoAns extends ReturnPacketHead {


    @Override
    public String toJson() {
        return null;
    }

    /**
     * Elements are read in array order, so ansInfo keeps the order they arrive in, and an empty
     * array leaves ansInfo unchanged. Nothing clears the list, so calling this twice on one object
     * puts the second batch after the first. A JSONException ends the loop and is printed, and the
     * object is still returned holding the records parsed before the failure.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                AccountInfoAns ans = new AccountInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeAccountInfoAns(){
        publicHeader_fun = "404";
    }

    /**
     * The field initializer runs before the constructor body, so the list already exists, empty,
     * before any parsing.
     */
    public ArrayList<AccountInfoAns> ansInfo = new ArrayList<>();


    /**
     * Every field is a String, so amounts such as balance or risk stay as text until a caller
     * parses them.
     */
    public static class AccountInfoAns extends JsonBean {
        public String first_balance;
        public String trade_id;
        public String trade_name;
        public String zt_fund;
        public String booking_income;
        public String new_income;
        public String impawn;
        public String froze_margin;
        public String froze_fee;
        public String last_caution;//昨日预警线
        public String balance;


        public String today_caution;//今日预警线

        public String today_balance;//今日平仓线

        public String yesterday_delay;//昨日延期费

        public String today_income;//今日盈利
        public String io_fund;//出入金
        public String today_enable;//今日可用
        public String total_income;//累计盈利
        public String risk;//风险率
        public String mid_code;
        public String today_fee;

        public String today_caution_calc;//预警线计算公式
        public String today_balance_calc;//平仓线计算公式
        public String today_fee_calc;//今日延期费计算公式
        public String yesterday_delay_calc;//昨日延期费计算公式

        public String status;//系统状态参数
    }

}
