/*
 * Builds the product information request with function code "54". Each MarketGoodsInfo in
 * goodsInfo holds SGoodsInfo market and code pairs. toJson writes the head, then one data element
 * per MarketGoodsInfo, in list order.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品信息数据请求
 */
public class GoodsInfoReq  extends PacketHead{
    public ArrayList<MarketGoodsInfo> goodsInfo;
    public GoodsInfoReq(){
        publicHeader_fun = "54";
        goodsInfo = new ArrayList<MarketGoodsInfo>();
    }
    @Override
    public String  toJson(){
        JSONObject jsonObj = super.toHeadJsonObj();
        JSONArray dataArr = publicBody_Data;

        //创建数据json数组
        for(int i = 0; i < goodsInfo.size(); i++)
        {
            dataArr.put(goodsInfo.get(i).toJsonObj());
        }
        return jsonObj.toString();
    }
    public static class MarketGoodsInfo extends JsonBean{
        /**
         * Created empty in the constructor so that callers can add market and code pairs right
         * after construction.
         */
        public ArrayList<SGoodsInfo> SInfo;
        public MarketGoodsInfo(){
            SInfo = new ArrayList<SGoodsInfo>();
        }
    }
    public static class SGoodsInfo extends JsonBean{
        public String Market;                                           //市场
        public String Code;                                             //股票
    }
}
