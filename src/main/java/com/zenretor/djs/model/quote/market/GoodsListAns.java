/*
 * Parses the product list answer, function code "55". fromJsonString reads the packet head and
 * turns each element of its data array into a GoodsListInfo stored in ReqInfo. GoodsListInfo
 * overrides the per-element parsing and reads each key by hand, including the nested BOMInfo
 * object and the RInfo array of GoodsRInfo rows. GoodsBOMInfo and GoodsRInfo add readable toString
 * forms. toJson returns null.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表数据回复
 */
public class GoodsListAns extends ReturnPacketHead {
    public ArrayList<GoodsListInfo> ReqInfo;
    public GoodsListAns(){
        publicHeader_fun = "55";
        ReqInfo = new ArrayList<GoodsListInfo>();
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
            // A JSONException from reading the outer array ends this loop. Errors inside an
            // element are caught within GoodsListInfo.fromJsonString, so they do not stop this
            // loop.
            for(int i = 0; i < res.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) res.get(i);
                GoodsListInfo goodsListInfo = new GoodsListInfo();
                goodsListInfo.fromJsonString(jsonObject);
                ReqInfo.add(goodsListInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public static class GoodsListInfo extends JsonBean {
        public  String  Pos;                               //位置
        public  String  TCount;                            //内容数量
        public  String  GetQuote;                          //取行情
        public  String  PushFlag;                          //推送参数
        public  GoodsBOMInfo BOMInfo;                       //分类查询子Id
        public ArrayList<GoodsRInfo> RInfo;                //数据包
        public  String iTradeTimeID;

        public  GoodsListInfo(){
            RInfo = new ArrayList<GoodsRInfo>();
        }

        /**
         * Each key is read only when it is present and not JSON null (isNull is true in both
         * cases), so a missing key leaves its field null instead of raising an error. Scalars are
         * read first, then BOMInfo, then RInfo, so an error in RInfo still leaves the earlier
         * fields set.
         */
        @Override
        public void fromJsonString(JSONObject jObj) {
            try {
                if (!jObj.isNull("Pos"))
                    this.Pos = jObj.getString("Pos");
                if (!jObj.isNull("TCount"))
                    this.TCount = jObj.getString("TCount");
                if (!jObj.isNull("GetQuote"))
                    this.GetQuote = jObj.getString("GetQuote");
                if (!jObj.isNull("PushFlag"))
                    this.PushFlag = jObj.getString("PushFlag");
                if (!jObj.isNull("iTradeTimeID"))
                    this.iTradeTimeID = jObj.getString("iTradeTimeID");
                // BOMInfo is created only when the key exists; otherwise it stays null, so callers
                // must check it before reading ID or Type.
                if (!jObj.isNull("BOMInfo")) {
                    BOMInfo = new GoodsBOMInfo();
                    JSONObject jobjBomInfo = jObj.getJSONObject("BOMInfo");
                    if (!jobjBomInfo.isNull("ID"))
                        BOMInfo.ID = jobjBomInfo.getString("ID");
                    if (!jobjBomInfo.isNull("Type"))
                        BOMInfo.Type = jobjBomInfo.getString("Type");
                }
                // Rows are appended to the RInfo list built in the constructor. An RInfo array of
                // two rows adds two GoodsRInfo entries in array order, each holding only the keys
                // that row carries.
                if (!jObj.isNull("RInfo")) {
                    JSONArray jArrInfo = jObj.getJSONArray("RInfo");
                    for (int i = 0; i < jArrInfo.length(); i++) {
                        // Any row value that is not a JSON object fails the cast and goes to the
                        // catch below. That ends the row loop and keeps the rows read so far.
                        JSONObject tmpobj = (JSONObject) jArrInfo.get(i);
                        GoodsRInfo tmpgoodsinfo = new GoodsRInfo();

                        if (!tmpobj.isNull("Market")) {
                            tmpgoodsinfo.Market = tmpobj.getString("Market");
                        }

                        if (!tmpobj.isNull("Code")) {
                            tmpgoodsinfo.Code = tmpobj.getString("Code");
                        }

                        if (!tmpobj.isNull("Name")) {
                            tmpgoodsinfo.Name = tmpobj.getString("Name");
                        }

                        if (!tmpobj.isNull("TCode")) {
                            tmpgoodsinfo.TCode = tmpobj.getString("TCode");
                        }
                        if (!tmpobj.isNull("Unit")) {
                            tmpgoodsinfo.Unit = tmpobj.getString("Unit");
                        }
                        RInfo.add(tmpgoodsinfo);
                    }

                }
            } catch (Exception e) {
                // Any Exception is written to standard error with its message and then swallowed,
                // so the caller gets a partly filled GoodsListInfo with no sign of the failure.
                System.err.println("GoodsListInfo.fromJsonString: " + e.getMessage());
            }
        }
    }
    public static class GoodsBOMInfo extends JsonBean {
        public  String ID;                                     //ID
        public  String Type;                                   //类型


        /**
         * Null fields print as the text null: ID "3" with Type unset gives {ID:3,Type:null}.
         */
        @Override
        public String toString() {
            return "{ID:" + ID + ",Type:" + Type + "}";
        }
    }
    public static class GoodsRInfo extends JsonBean {
        public String Market;                  //市场
        public String Code;                    //股票代码
        public String Name;                    //名称
        public String TCode;                   //类型代码,相反代码
        public String Unit;                    //货币单位

        @Override
        public String toString() {
            return "{Market:" + Market + ",Code:" + Code + ",Name:" + Name + ",TCode:" + TCode + ",Unit:" + Unit + "}";
        }
    }
}
