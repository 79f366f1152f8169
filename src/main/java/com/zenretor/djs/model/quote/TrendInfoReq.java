/*
 * Builds the intraday trend request with function code "61", matching TrendInfoAns. Callers add
 * TrendInfo entries that name a product and a day. toJson writes the head, followed by one data
 * element per entry in list order.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时数据请求
 */
public class TrendInfoReq extends PacketHead {
    public ArrayList<TrendInfo> reqInfo;

    public TrendInfoReq(){
        publicHeader_fun = "61";
        reqInfo = new ArrayList<TrendInfo>();
    }
    @Override
    public String  toJson()
    {
        JSONObject jsonObj = super.toHeadJsonObj();
        JSONArray dataArr = publicBody_Data;

        //创建数据json数组
        for(int i = 0; i < reqInfo.size(); i++)
        {
            dataArr.put(reqInfo.get(i).toJsonObj());
        }
        return jsonObj.toString();

    }
    /**
     * Fields the caller leaves unset are passed to JsonBean.toJsonObj as null; whether they appear
     * in the output depends on that method.
     */
    public static class TrendInfo extends JsonBean {
        public MerchInfo Merch;                    //商品信息
        public String Day;                       //日期
        public String LClose;                    //昨收
        public String PushFlag;                  //实时推送
        public String iGetDataWay;
        public String iValue1;
        public String iValue2;

        public String TType;
    }
    public static class MerchInfo extends JsonBean{
        public String Market;                    //市场
        public String Code;                      //代码
    }
}
