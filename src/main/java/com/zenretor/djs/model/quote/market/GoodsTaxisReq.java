/*
 * Builds the function 57 quote request. The constructor sets the code. toJson takes the inherited
 * header object, appends each reqInfo entry's toJsonObj result to the body array in list order,
 * and returns the header as a string.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description:品种类别的行情采集请求(可以申请多个品种，使用同一个采集方式)
 */
public class GoodsTaxisReq extends PacketHead
{

    public ArrayList<GoodsTaxisReq$GoodsTaxisInfo> reqInfo = new ArrayList<GoodsTaxisReq$GoodsTaxisInfo>();

    public GoodsTaxisReq()
    {
        publicHeader_fun = "57";
    }

    @Override
    public String toJson()
    {
        JSONObject jb = super.toHeadJsonObj();
        JSONArray array = publicBody_Data;
        for (int i = 0; i < reqInfo.size(); i++) {
            array.put(reqInfo.get(i).toJsonObj());
        }
        return jb.toString();
    }

}
