/*
 * Parses the market information answer. fromJsonString reads the packet head and turns each body
 * element into a MarketInfoAns$MarketInfo appended to marketInfo. toJson returns null, and this
 * class sets no function code.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:市场信息应答
 */

public class MarketInfoAns extends ReturnPacketHead
{
    public ArrayList<MarketInfoAns$MarketInfo> marketInfo = new ArrayList<MarketInfoAns$MarketInfo>();

    @Override
    public String toJson()
    {
        return null;
    }

    // 解析JSON
    @Override
    public ReturnPacketHead fromJsonString(String jsonStr)
    {
        PacketHead packet_head = getPacketHeadFromJson(jsonStr);
        JSONArray ja = packet_head.publicBody_Data;
        JSONObject object = null;

        // A JSONException ends the loop with a printed stack trace. Markets already parsed stay in
        // the list, which is not cleared between calls.
        try {
            for (int i = 0; i < ja.length(); i++) {
                object = (JSONObject) ja.get(i);
                MarketInfoAns$MarketInfo market_info = new MarketInfoAns$MarketInfo();
                market_info.fromJsonString(object);
                marketInfo.add(market_info);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return this;
    }

}
