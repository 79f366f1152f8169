/*
 * Parses the function 56 answer. fromJsonString reads the packet head, turns each body element
 * into a GoodsSequenceAns$GoodsInfo and appends it to ansInfo in order. toJson builds nothing and
 * returns null.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:品种类别的报价（多个品种）应答
 */
public class GoodsSequenceAns extends ReturnPacketHead
{

    public ArrayList<GoodsSequenceAns$GoodsInfo> ansInfo = new ArrayList<GoodsSequenceAns$GoodsInfo>();

    public GoodsSequenceAns()
    {
        publicHeader_fun = "56";
    }

    @Override
    public String toJson()
    {
        return null;
    }

    @Override
    public ReturnPacketHead fromJsonString(String jsonStr)
    {
        PacketHead packet_head = getPacketHeadFromJson(jsonStr);
        JSONArray ja = packet_head.publicBody_Data;
        JSONObject object = null;

        // A JSONException stops the loop, but entries parsed before it stay in ansInfo and the
        // method still returns this. ansInfo is never cleared, so a second call appends to the
        // first result.
        try {
            for (int i = 0; i < ja.length(); i++) {
                object = (JSONObject) ja.get(i);
                GoodsSequenceAns$GoodsInfo goodsInfo = new GoodsSequenceAns$GoodsInfo();
                goodsInfo.fromJsonString(object);
                ansInfo.add(goodsInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return this;
    }

}
