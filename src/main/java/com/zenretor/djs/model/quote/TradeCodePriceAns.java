/*
 * Holds a parsed quote answer: fromJsonString reads the packet head from the JSON text, walks its
 * publicBody_Data array and turns each element into a TradeCodePriceInfo, which it collects in
 * ansInfo. Each TradeCodePriceInfo carries paging counters and an HQInfo quote, and the quote's
 * nested stBuy and stSell hold the buy and sell book entries. Every leaf value is kept as a
 * String, so the caller must parse numeric fields such as fNow or iTime. The class only reads
 * answers: toJson yields null.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权证行情数据回复
 */
public class TradeCodePriceAns extends ReturnPacketHead {
    /**
     * Only fromJsonString fills this list, one entry per element of the data array in array order.
     * It starts empty from the constructor and is never cleared, so parsing twice into the same
     * object appends the second packet's entries after the first's.
     */
    public ArrayList<TradeCodePriceInfo> ansInfo;

    /**
     * The list is created here so that fromJsonString can add to it without a null check. An
     * answer whose data array is empty therefore leaves an empty list rather than null.
     */
    public TradeCodePriceAns(){
        ansInfo = new ArrayList<TradeCodePriceInfo>();
    }
    /**
     * Answers only arrive and are never built here, so serialising one returns null instead of a
     * JSON string.
     */
    @Override
    public String toJson(){
        return null;
    }

    /**
     * The method returns this rather than the head object from getPacketHeadFromJson, so callers
     * read ansInfo from the same instance they called.
     */
    @Override
    public ReturnPacketHead fromJsonString(String jsonString) {
        ReturnPacketHead returnPacketHead = getPacketHeadFromJson(jsonString);
        JSONArray res = returnPacketHead.publicBody_Data;
        try {
            // Elements are taken in order: a data array of three objects adds three entries, at
            // indexes 0 to 2 of ansInfo.
            for(int i = 0; i < res.length(); i++)
            {
                // Each element must be a JSON object. Any other element fails the cast with a
                // ClassCastException, which the catch below does not take, so that exception
                // leaves this method.
                JSONObject jsonObject = (JSONObject) res.get(i);
                TradeCodePriceInfo tradeCodePriceInfo = new TradeCodePriceInfo();
                // TradeCodePriceInfo defines no mapping of its own, so it is filled through the
                // parsing it inherits from JsonBean.
                tradeCodePriceInfo.fromJsonString(jsonObject);
                ansInfo.add(tradeCodePriceInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Carries no parsing code of its own; its fields, including the nested HQ bean, are filled
     * only through JsonBean.
     */
    public static class TradeCodePriceInfo extends JsonBean {
        public String iRe;                                   //是否获取指定订阅号内容
        public String iTotalCount;                           //所有商品总个数
        public String iIndex;                                //当前下标

        public String iMarket;                               //市场
        public String iType;                                 //类型
        public String iCount;                                //个数
        public String iBeginPos;                             //起始位置
        public HQInfo HQ;                                    //推送行情数据
    }
    /**
     * Snapshot quote for one product. Prices, volumes, rates and dates are all Strings, so
     * arithmetic such as comparing fNow with fLastClose needs an explicit parse and a null check
     * first.
     */
    public static class HQInfo extends JsonBean {
        public String szCode;                             //商品代码
        public String iTradeTimeID;                       //交易时间ID
        public String szName;                             //名称
        public String fNow;                               //最新 开盘状态不更新
        public String fOpen;                              //开盘

        public String fHigh;                              //最高
        public String fLow;                               //最低
        public String uSize;                              //手
        public String fAmount;                            //总额，亿
        public String uIncomeSeason;

        public String fLastClose;                         //昨收
        public String fVolume;                            //总量
        public String fAvg;                               //均价
        public String fLastSettle;                        //昨结
        public String fSettle;                            //结算

        public String fCurVolume;                         //现量
        public String fRiseRate;                          //涨幅
        public String fTradeRate;                         //换手率
        public String fLastHold;                          //昨仓
        public String fHold;                              //仓

        public String fCurHold;                           //增仓
        public String iTime;                              //时间,秒
        public String sMilliSecond;                       //毫秒
        public String fPE;                                //市盈率
        public String iFuOptType;                         //期权类型：0：认购期权，1：认沽期权，>=8——期货
        public String iSymFlag;                           //期权期货标示（合并的信息）

        public String szCommodityCode;                    //商品代码
        public String fBuyVolume;                         //委买量
        public String fSellVolume;                        //委卖量
        public String fSellAmount;
        public String fVolumeRate;
        public String fFallLimit;                         //跌停价
        public String fRiseLimit;                         //涨停价

        public String fTradeCount;                        //成交笔数
        public String uTradeTimeType;                     //交易时间类型
        public String szShortName;                        //股简称
        public String fStrikePrice;                       //行权价
        public String fStrikeRatio;                       //行权比例

        public String iExpireDate;                        //到期日期
        public String fMoneyIn;                           //内在价值
        public String szFuOptShowType;                    //期权显示类型
        public String szEnName;                           //英文名称

        public String iLotSize;                           //每手股数
        public String iCommodityMarket;                   //货物市场
        public String iMarket;                            //市场ID
        public String iFuOptExecType;                     //期权行权方式:0为普通期权,1为美式期权,2为欧式期权
        public String iQuoteFlag;                         //行情正常标志,-1交易时间不对,0行情正常

        public String szTradeCode;                        //权证代码
        public String szInverseCode;                      //类型代码,相反代码
        public String uValidFlag;                         //是否以下字段有效
        public String szMinPrice;                         //最新值精度

        //注意：精度要使用新增的字段
        public String iDataBegin;                         //K线数据开始标志
        public String iTradeType;                         //申报类型

        public String iBeginDate;                         //起始日期
        public String iEndDate;                           //结束日期
        public String iQuoteBegin;                        //行情开始标志
        public String iDec;                               //各商品精度

        /**
         * Each of these is a single nested bean holding one price, one broker count and one
         * volume.
         */
        public BuyInfo stBuy;                             //买1-5
        public SellInfo stSell;                           //卖1-5

    }
    /**
     * BuyInfo and SellInfo have the same three fields; keep them in step if the book layout
     * changes.
     */
    public static class BuyInfo extends JsonBean{
        public String fPrice;                             //价格
        public String iBrokerCount;                       //券商数
        public String fVolume;                            //委买量
    }
    public static class SellInfo extends JsonBean{
        public String fPrice;                             //价格
        public String iBrokerCount;                       //券商数
        public String fVolume;                            //委卖量
    }
}
