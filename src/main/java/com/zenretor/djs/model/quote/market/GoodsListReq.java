/*
 * Builds the product list request with function code "55". Each GoodsInfo carries position, count,
 * quote and push settings plus an optional BlockOrMarketInfo. toJson writes the head, then one
 * data element per entry, in list order.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表数据请求
 */
public class GoodsListReq extends PacketHead {
    public ArrayList<GoodsInfo> goodsInfo;
    public GoodsListReq(){
        publicHeader_fun = "55";
        goodsInfo = new ArrayList<GoodsInfo>();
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

    public static class GoodsInfo extends JsonBean {
        public  String  Pos;                               //位置
        public  String  Count;                          //数量
        public  String  GetQuote;                          //取行情
        public  String  PushFlag;                          //推送参数
        /**
         * This stays null unless the caller sets it; what a null nested bean produces is decided
         * by JsonBean.toJsonObj.
         */
        public  BlockOrMarketInfo BOMInfo;                            //分类查询子Id
    }
    public static class BlockOrMarketInfo extends JsonBean {
        public  String ID;                                     //ID
        public  String Type;                                   //类型
    }

}
