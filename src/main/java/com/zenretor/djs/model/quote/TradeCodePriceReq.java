/*
 * Builds an outbound quote request. Callers fill reqInfo with TradeCodePriceInfo entries, each
 * listing code and market pairs in its TradeCodePriceReq list. toJson then writes the head,
 * followed by each entry in the data array. The constructor sets no function code, so
 * publicHeader_fun keeps whatever PacketHead gives it.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 股票报价数据请求
 */
public class TradeCodePriceReq extends PacketHead {

    public ArrayList<TradeCodePriceInfo> reqInfo ;

    public TradeCodePriceReq()
    {
        reqInfo = new ArrayList<TradeCodePriceInfo>();
    }

    @Override
    public String  toJson(){
        JSONObject jsonObj = super.toHeadJsonObj();
        JSONArray dataArr = publicBody_Data;

        //创建数据json数组
        for(int i = 0; i < reqInfo.size(); i++)
        {
            // Entries go out in reqInfo order. With an empty reqInfo, nothing is added to the data
            // array and only the head is built.
            dataArr.put(reqInfo.get(i).toJsonObj());
        }
        return jsonObj.toString();
    }


    public static class TradeCodePriceInfo extends JsonBean{
        public  String bGetSymInfo;                          //是否获取推送代号对应商品信息
        public  String iPushFlag;                          	//是否推送
        public ArrayList<TradeCodeInfo> TradeCodePriceReq;

        public TradeCodePriceInfo(){
            TradeCodePriceReq = new ArrayList<TradeCodeInfo>();
        }

    }
    public static class TradeCodeInfo extends JsonBean{
        public  String szTradeCode;                       //代码
        public  String iMarket;                           //市场
    }
}
