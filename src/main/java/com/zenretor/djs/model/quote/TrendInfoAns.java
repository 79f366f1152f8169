/*
 * Parses an intraday trend answer with function code "61", the same code that TrendInfoReq sets.
 * fromJsonString reads the packet head, then turns each element of its data array into a TrendAns,
 * which it adds to ansInfo. Each TrendAns names the product in Merch and holds its time points in
 * the Tread list. Serialising is not supported: toJson returns null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分时数据回复
 */
public class TrendInfoAns extends ReturnPacketHead {
    public ArrayList<TrendAns> ansInfo;
    public TrendInfoAns(){
        publicHeader_fun = "61";
        ansInfo = new ArrayList<TrendAns>();
    }
    @Override
    public String toJson(){
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        ReturnPacketHead returnPacketHead = getPacketHeadFromJson(jsonString);
        JSONArray res = returnPacketHead.publicBody_Data;
        try {
            // A JSONException ends the loop early and keeps the entries read so far. The method
            // returns this either way, so ansInfo may be only partly filled.
            for(int i = 0; i < res.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) res.get(i);
                TrendAns trendAns = new TrendAns();
                trendAns.fromJsonString(jsonObject);
                ansInfo.add(trendAns);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public static class TrendAns extends JsonBean {
        public MerchInfo Merch;                    //商品
        public String Day;                       //日期
        public String LClose;                    //昨收
        public String LAvg;                      //加权昨收
        public String PushFlag;                  //实时推送
        /**
         * Created empty in the constructor so that the list exists even when an element has no
         * trend points.
         */
        public ArrayList<TreadInfo> Tread;          //分时数据


        public TrendAns(){
            Tread = new ArrayList<TreadInfo>();
        }
    }
    public static class MerchInfo extends JsonBean{
        public String Market;                    //市场
        public String Code;                      //代码
    }
    public static class TreadInfo extends JsonBean{
        public String Time;                      //时间
        public String Price;                     //成交价
        public String Avg;                       //均价
        public String Vol;                       //成交量
        public String Amo;                       //成交额
    }
}
