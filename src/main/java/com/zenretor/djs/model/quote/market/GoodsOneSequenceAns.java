/*
 * Parses the answer with function code "58". fromJsonString reads the packet head and turns each
 * element of its data array into a GoodsInfo, added to goodsInfo in array order. Each GoodsInfo
 * holds paging, sort and push settings plus a nested Info product record. Nothing is serialised:
 * toJson returns null.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOneSequenceAns extends ReturnPacketHead {
    public ArrayList<GoodsInfo> goodsInfo;
    public GoodsOneSequenceAns(){
        publicHeader_fun = "58";
        goodsInfo = new ArrayList<GoodsInfo>();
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
            // A JSONException ends the loop and keeps the earlier entries in goodsInfo; the method
            // returns this either way.
            for(int i = 0; i < res.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) res.get(i);
                GoodsInfo goodsInfo1 = new GoodsInfo();
                goodsInfo1.fromJsonString(jsonObject);
                goodsInfo.add(goodsInfo1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public static class GoodsInfo extends JsonBean {
        public String Pos;	                      //位置
        public String Count;                      //内容数量
        public String GetQuote;		              //取行情
        public String SType;                      //排序方式
        /**
         * Merch is a single nested Info bean filled only through JsonBean parsing. No code here
         * creates it, so it can be null.
         */
        public Info Merch;                        //商品
        public String PushFlag;                   //推送参数
        public String Desc;		                  //降序
    }
    public static class Info extends JsonBean {
        public String Market;                   //市场
        public String Code;                     //代码
        public String Name;                     //名称
        public String TCode;                    //品种
        public String Unit;                     //货币单位
    }

}
