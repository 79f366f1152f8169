/*
 * Builds the market information request. toJson takes the inherited header object, appends each
 * marketInfo entry to the body array in order, and returns the header as a string. This class sets
 * no function code.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:市场信息请求
 */
public class MarketInfoReq extends PacketHead
{
    public ArrayList<MarketInfoReq$MarketInfo> marketInfo = new ArrayList<MarketInfoReq$MarketInfo>();

    @Override
    public String toJson()
    {
        JSONObject jb = super.toHeadJsonObj();
        JSONArray array = publicBody_Data;
        for (int i = 0; i < marketInfo.size(); i++) {
            array.put(marketInfo.get(i).toJsonObj());
        }
        return jb.toString();
    }

}
