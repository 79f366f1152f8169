/*
 * Builds the function 58 quote request. The constructor sets the code. toJson takes the inherited
 * header object, appends each goodsInfo entry's toJsonObj result to the body array in list order,
 * and returns the header as a string.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:品种单类别的报价（多个品种）请求
 */
public class GoodsOneSequenceReq extends PacketHead
{

    public ArrayList<GoodsOneSequenceReq$GoodsInfo> goodsInfo = new ArrayList<GoodsOneSequenceReq$GoodsInfo>();

    public GoodsOneSequenceReq()
    {
        publicHeader_fun = "58";
    }

    @Override
    public String toJson()
    {
        JSONObject jb = super.toHeadJsonObj();
        JSONArray ja = publicBody_Data;
        for (int i = 0; i < goodsInfo.size(); i++) {
            ja.put(goodsInfo.get(i).toJsonObj());
        }

        return jb.toString();
    }

}
