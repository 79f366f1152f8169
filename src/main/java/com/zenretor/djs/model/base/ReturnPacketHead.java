/*
 * Base for answer packets: it adds success, error and server-time header fields to the request
 * header, and getPacketHeadFromJson fills them and the body array from an answer text. A static
 * table maps each publicHeader_fun id to its answer class, so callers can find the class for an
 * incoming id with getSubClassByFunId. Parsing also copies a nonzero server time into the shared
 * DosDateTime.DEFAULT_PACKED.
 */
package com.zenretor.djs.model.base;

import com.app.stock.DosDateTime;
import com.zenretor.djs.model.auth.AuthLoginAns;
import com.zenretor.djs.model.auth.ServerInfoAns;
import com.zenretor.djs.model.auth.SetAuthServerAns;
import com.zenretor.djs.model.push.PushControllerAns;
import com.zenretor.djs.model.push.PushNotificationAns;
import com.zenretor.djs.model.push.TickPushInfoAns;
import com.zenretor.djs.model.quote.DownLoadUsrDataAns;
import com.zenretor.djs.model.quote.HQLoginAns;
import com.zenretor.djs.model.quote.HQModifyPwdAns;
import com.zenretor.djs.model.quote.KLineInfoAns;
import com.zenretor.djs.model.quote.KeyBoardInfoAns;
import com.zenretor.djs.model.quote.ServerFunctionInfoAns;
import com.zenretor.djs.model.quote.TickInfoAns;
import com.zenretor.djs.model.quote.TimeOrDataKLineInfoAns;
import com.zenretor.djs.model.quote.TrendInfoAns;
import com.zenretor.djs.model.quote.UploadUserDataAns;
import com.zenretor.djs.model.quote.market.GoodsInfoAns;
import com.zenretor.djs.model.quote.market.GoodsListAns;
import com.zenretor.djs.model.quote.market.GoodsOneSequenceAns;
import com.zenretor.djs.model.quote.market.GoodsSequenceAns;
import com.zenretor.djs.model.quote.market.GoodsTaxisAns;
import com.zenretor.djs.model.trade.TradeAccountInfoAns;
import com.zenretor.djs.model.trade.TradeCancleHoldChangePriceAns;
import com.zenretor.djs.model.trade.TradeChenJiaoSelectingAns;
import com.zenretor.djs.model.trade.TradeEntrustBuySellAns;
import com.zenretor.djs.model.trade.TradeEntrustCheDanAns;
import com.zenretor.djs.model.trade.TradeEntrustSelectingAns;
import com.zenretor.djs.model.trade.TradeGoodsInfoAns;
import com.zenretor.djs.model.trade.TradeHQInfoSelectingAns;
import com.zenretor.djs.model.trade.TradeHoldDeatilInfoAns;
import com.zenretor.djs.model.trade.TradeHoldSelectingAns;
import com.zenretor.djs.model.trade.TradeLoginAns;
import com.zenretor.djs.model.trade.TradeLoginOutAns;
import com.zenretor.djs.model.trade.TradeModifyPSWAns;
import com.zenretor.djs.model.trade.TradeOtherTraderAns;
import com.zenretor.djs.model.trade.TradeSetHoldChangePriceAns;
import com.zenretor.djs.model.trade.TradeTimeAns;
import com.zenretor.djs.model.trade.TradeYanZhenCheckAns;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ReturnPacketHead extends PacketHead {
    public String publicHeader_SuccessAns;
    public String publicHeader_ErrorNo;
    public String publicHeader_ErrorSource;
    public String publicHeader_ErrorMsg;
    public String publicHeader_ServerTime;
	
	/**
	 * Each subclass supplies its own parsing of an answer text; TimeoutReturnPacket returns null.
	 */
	public abstract ReturnPacketHead fromJsonString(String s);

	/**
	 * Keys are publicHeader_fun ids as strings; several ids share one class, e.g. 57 and 78 both
	 * map to GoodsTaxisAns, and 408 and 411 both map to TradeEntrustSelectingAns.
	 */
	private static Map<String,Class<? extends ReturnPacketHead>> subClassMap = new HashMap<String, Class<? extends ReturnPacketHead>>();
	static {
		subClassMap.put("1",ServerInfoAns.class);
		subClassMap.put("2",SetAuthServerAns.class);// 认证服务器验证线路
		subClassMap.put("3",PushNotificationAns.class);//公告

        // 证券用户登录
        subClassMap.put("41", AuthLoginAns.class);
        //modify pwd
        subClassMap.put("42",HQModifyPwdAns.class);
		subClassMap.put("51",HQLoginAns.class);// HQ login
		subClassMap.put("55",GoodsListAns.class);// get all stocks list
		subClassMap.put("56",GoodsSequenceAns.class);
		subClassMap.put("57",GoodsTaxisAns.class);// 商品排序表

		subClassMap.put("58", GoodsOneSequenceAns.class);

        //获取商品日线信息
        subClassMap.put("59", KLineInfoAns.class);

        //获取商品分时信息
        subClassMap.put("60", TickInfoAns.class);

        //获取商品分时信息
        subClassMap.put("61", TrendInfoAns.class);

        //推送控制
        subClassMap.put("62", PushControllerAns.class);
        //键盘精灵
        subClassMap.put("63", KeyBoardInfoAns.class);

        //上传用户数据
        subClassMap.put("64", UploadUserDataAns.class);
        //下载用户数据
        subClassMap.put("65", DownLoadUsrDataAns.class);

		subClassMap.put("71",TimeOrDataKLineInfoAns.class);

		subClassMap.put("72",ServerFunctionInfoAns.class);
		subClassMap.put("74",TradeTimeAns.class);

		subClassMap.put("78", GoodsTaxisAns.class);
		subClassMap.put("79",TickPushInfoAns.class);

		subClassMap.put("401",TradeLoginAns.class);
		subClassMap.put("402",TradeLoginOutAns.class);
		subClassMap.put("403",TradeModifyPSWAns.class);
		subClassMap.put("404",TradeAccountInfoAns.class);
		subClassMap.put("405",TradeGoodsInfoAns.class);
		subClassMap.put("406",TradeEntrustBuySellAns.class);
		subClassMap.put("407",TradeEntrustCheDanAns.class);
		subClassMap.put("408",TradeEntrustSelectingAns.class);
		subClassMap.put("409",TradeChenJiaoSelectingAns.class);
		subClassMap.put("410",TradeHoldSelectingAns.class);
		subClassMap.put("411",TradeEntrustSelectingAns.class);
		subClassMap.put("412",TradeHoldDeatilInfoAns.class);
		subClassMap.put("413",TradeSetHoldChangePriceAns.class);
		subClassMap.put("413",TradeSetHoldChangePriceAns.class);
		subClassMap.put("414",TradeCancleHoldChangePriceAns.class);
		subClassMap.put("415",TradeYanZhenCheckAns.class);
		subClassMap.put("416",TradeHQInfoSelectingAns.class);
		subClassMap.put("417",TradeOtherTraderAns.class);

		subClassMap.put("54", GoodsInfoAns.class);
	}
	
	/**
	 * Returns null for an id not in the table, so callers must handle an unknown function id;
	 * matching is by exact string, so "054" does not find "54".
	 */
	public static Class<? extends ReturnPacketHead> getSubClassByFunId(String funId){
		return subClassMap.get(funId);
	}

	/**
	 * Fills this instance in place and returns it; an exception in the outer block is printed and
	 * the instance is returned with whatever fields were set before the failure.
	 */
	public ReturnPacketHead getPacketHeadFromJson(String reptext){
		try{
			JSONObject jso = new JSONObject(reptext);
			// These six keys are required and are read in this order, since getString throws for a
			// missing key. For example, an answer without publicHeader_ServerTime keeps the first
			// five header fields but skips the server-time update, the error fields and the body,
			// leaving publicBody_Data as it was.
			this.publicHeader_Direction = jso.getString("publicHeader_Direction");
			this.publicHeader_SerialNo = jso.getString("publicHeader_SerialNo");
			this.publicHeader_fun = jso.getString("publicHeader_fun");
			this.publicHeader_TimeOut = jso.getString("publicHeader_TimeOut");
			this.publicHeader_SuccessAns = jso.getString("publicHeader_SuccessAns");
			this.publicHeader_ServerTime = jso.getString("publicHeader_ServerTime");
			// A server time of "0" is ignored; any other value overwrites the static
			// DosDateTime.DEFAULT_PACKED, so each answer with a nonzero time replaces it.
			if(publicHeader_ServerTime!=null&&!publicHeader_ServerTime.equals("0")){
				DosDateTime.DEFAULT_PACKED = publicHeader_ServerTime;
			}
			// The error fields are optional: isNull is true for an absent key or a JSON null, and
			// the field then keeps its earlier value.
			try {
                if(!jso.isNull("publicHeader_ErrorNo")){
                    this.publicHeader_ErrorNo = jso.getString("publicHeader_ErrorNo");
                }
                if(!jso.isNull("publicHeader_ErrorSource")){
                    this.publicHeader_ErrorSource = jso.getString("publicHeader_ErrorSource");
                }

                if(!jso.isNull("publicHeader_ErrorMsg")){
                    this.publicHeader_ErrorMsg = jso.getString("publicHeader_ErrorMsg");
                }
			}catch(Exception e){
				System.err.println(this.getClass().getName()+".getPacketHeadFromJson: " + e.getMessage());
			}

            // Once the header is read, the body is never left null: a missing or null body, or a
            // value that is not an array, becomes an empty array.
            try {
                if (!jso.isNull("publicBody_Data")) {
                    this.publicBody_Data = jso.getJSONArray("publicBody_Data");
                } else {
                    this.publicBody_Data = new JSONArray();
                }
            } catch (Exception e) {
                System.err.println(this.getClass().getName()+".getPacketHeadFromJson: " + e.getMessage() +", publicBody_Data value error");
                this.publicBody_Data = new JSONArray();
            }

		}catch(Exception e){
			e.printStackTrace();
		}
		return this;
	}
	
}
