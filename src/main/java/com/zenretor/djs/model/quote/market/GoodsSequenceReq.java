/*
 * Function 56 collection request holding its variety entries in BOMInof. toJson returns null, so
 * this class never writes that list out.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

/**
 * @Description:品种类别的行情采集请求(可以申请多个品种，使用同一个采集方式)
 */
public class GoodsSequenceReq extends PacketHead
{

    public ArrayList<GoodsSequenceReq$GoodsInfo> BOMInof = new ArrayList<GoodsSequenceReq$GoodsInfo>();


    public GoodsSequenceReq()
    {
        publicHeader_fun = "56";
    }

    @Override
    public String toJson()
    {
        return null;
    }

}
