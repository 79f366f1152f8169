/*
 * Decodes JSON text for function code "405" into GoodsInfoAns records. fromJsonString takes the
 * publicBody_Data array of the head returned by getPacketHeadFromJson, builds one bean per element
 * in array order and appends it to ansInfo. toJson returns null, so nothing is serialized back. It
 * pairs with TradeGoodsInfoReq through the shared code.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeGoodsInfoAns extends ReturnPacketHead {

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Each element has to be a JSON object for the cast to succeed. A JSONException is printed and
     * the loop stops, but this object is still returned with the records read before the error.
     * Because ansInfo is only appended to, parsing a second reply into the same object keeps the
     * first reply's items in front.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        JSONArray head = this.getPacketHeadFromJson(jsonString).publicBody_Data;
        try {
            for (int i = 0; i < head.length(); i++) {
                JSONObject obj = (JSONObject)head.get(i);
                GoodsInfoAns ans = new GoodsInfoAns();
                ans.fromJsonString(obj);
                ansInfo.add(ans);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public TradeGoodsInfoAns(){
        publicHeader_fun = "405";
    }

    public ArrayList<GoodsInfoAns> ansInfo = new ArrayList<>();


    /**
     * Every field is a String and stays null until it is filled from an element. Prices and
     * spreads such as buy_price, min_pdd or last_price must be parsed before any arithmetic. Type
     * codes like bail_type, charge_tra_type and delay_type also arrive as text, so a check for
     * charge_tra_type's default has to compare against "3", not the number 3, unless the value is
     * parsed first.
     */
    public static class GoodsInfoAns extends JsonBean {

        public String status;//期货行情标识
        public String stock_code;//商品ID
        public String stock_name;//商品名称
        public String min_pdd;//最小浮动点差
        public String max_pdd;//最大浮动点差
        public String default_pdd;//默认浮动点差
        public String price_minchange;//交易最小价格
        public String min_entrust_amount;//最小单笔交易额
        public String max_entrust_amount;//最大单笔交易额
        public String max_hold_amount;
        public String stop_loss_pdd;//滚仓最小止损点差
        public String stop_profit_pdd;//滚仓最小止盈点差
        public String buy_pdd;//买涨点差
        public String sell_pdd;//买跌点差
        public String open_buy_pdd;//开多点差
        public String open_sell_pdd;//开空点差
        public String buy_price;//买入价
        public String sell_price;//卖出价
        public String up_price;//涨价格
        public String down_price;//跌价格

        public String w_d_s_l_p;//买跌止损价
        public String w_d_t_p;//买跌止盈价
        public String w_d_s_p_p;//卖涨止盈点


        public String b_s_p;//买多止损点差
        public String b_s_l;//卖空止损点差
        public String b_l_p;//买多止盈点差
        public String s_s_p;//卖空止盈点差
        public String b_o_p;//买多开仓点差
        public String s_o_p;//卖空开仓点差
        public String b_x_o_p;//买空开仓点差
        public String s_x_o_p;//卖多开仓点差
        public String buy_loss_open_price;//买多止损价
        public String buy_profit_open_price;//买多止盈价
        public String sell_loss_open_price;//卖空止损价
        public String sell_profit_open_price;//卖空止盈价
        public String buy_loss_close_price;//买多止损平仓价
        public String buy_profit_close_price;//买多止盈平仓价
        public String sell_loss_close_price;//卖空止损平仓价
        public String sell_profit_close_price;//卖空止盈平仓价
        public String last_price;//最新价格
        public String last_close;//上次收盘价


        public String bail_type;//保证金类型，0=按张 1=按手 2=按自定义单位
        public String charge_ratio;//：手续费,可以为百分比或者按张数
        public String trade_unit;//：交易单位
        public String stock_unit;//交易单位单位
        public String charge_tra_type;//：  交易收费方式(0=按交易额 1=按张树 2=按交易额设置的系数计算 , 3=按交易额计算  默认3 只是收费方式不同   )
        public String charge_con_type;//：平仓收费方式(0=按交易额 1=按张树 2=按交易额设置的系数计算 , 3=按交易额计算  默认3 只是收费方式不同   )
        public String delay_type;//：延期息差类型（0=百分比  1=*按张数）
        public String delay_ratio;//：延期费参数
        public String step_start;//：起仓计算的最小趟热
        public String step_end;//：起仓计算的最大趟


        /**
         * These four fields have no description in the code, so their meaning depends on what the
         * server sends.
         */
        public String margin_ratio;
        public String quote_type;
        public String quote_rate;
        public String price_mode;



        /**
         * These two fields come after the other spreads, but they are read the same way as the
         * rest.
         */
        public String s_s_l;//买涨止损点差
        public String s_l_p;//买涨止盈点差


    }

}
