/*
 * Parses the function 57 answer into reqInfo. fromJsonString reads the packet head, then builds
 * one GoodsTaxisAns$GoodsTaxisInfo per body element and appends them in order. toJson returns
 * null.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:品种类别的报价（多个品种）应答
 */
public class GoodsTaxisAns extends ReturnPacketHead
{

    public ArrayList<GoodsTaxisAns$GoodsTaxisInfo> reqInfo = new ArrayList<GoodsTaxisAns$GoodsTaxisInfo>();

    public GoodsTaxisAns()
    {
        publicHeader_fun = "57";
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
        try {
            for (int i = 0; i < ja.length(); i++) {
                object = (JSONObject) ja.get(i);
                GoodsTaxisAns$GoodsTaxisInfo gi = new GoodsTaxisAns$GoodsTaxisInfo();
                gi.fromJsonString(object);
                reqInfo.add(gi);
            }
        } catch (Exception e) {
            // super.getClass() still returns the runtime class, so the message names GoodsTaxisAns
            // rather than its parent.
            System.err.println(super.getClass().getName() + ".fromJsonString: " + e.getMessage());
        }
        // Runs after the loop whether or not it failed. It drops the body array from the parsed
        // head once its elements have been copied into reqInfo.
        packet_head.publicBody_Data = null;
        return this;
    }

}
