/*
 * Parses the product information answer, function code "54". Each element of the head's data array
 * becomes a MarketGoodsInfo in AnsInfo, and each of those carries a list of RGoodsInfo rows with
 * market, code, name, type code and unit. Only inbound parsing exists: toJson returns null.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息数据回复
 */
public class GoodsInfoAns extends ReturnPacketHead {
    public ArrayList<MarketGoodsInfo> AnsInfo;
    public GoodsInfoAns(){
        publicHeader_fun = "54";
        AnsInfo = new ArrayList<MarketGoodsInfo>();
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
            // A JSONException ends the loop at the failing element. Earlier MarketGoodsInfo
            // entries stay in AnsInfo, and this is still returned.
            for(int i = 0; i < res.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) res.get(i);
                MarketGoodsInfo marketGoodsInfo = new MarketGoodsInfo();
                marketGoodsInfo.fromJsonString(jsonObject);
                AnsInfo.add(marketGoodsInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public static class MarketGoodsInfo extends JsonBean {
        /**
         * Created empty so that a group with no rows still has a list; it is filled only through
         * JsonBean parsing.
         */
        public ArrayList<RGoodsInfo> RInfo;
        public MarketGoodsInfo(){
            RInfo = new ArrayList<RGoodsInfo>();
        }
    }
    public static class RGoodsInfo extends JsonBean {
        public String Market;             //市场
        public String Code;               //代码
        public String Name;               //名称
        public String TCode;              //类型代码,相反代码
        public String Unit;               //货币单位
    }
}
