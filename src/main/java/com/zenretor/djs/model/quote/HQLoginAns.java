/*
 * Parses the login answer into HQLoginInfo beans. Each bean carries uSession, uConnectionSession
 * and counts, plus nested lists of MarektMessage (with TradeTime and OCTimeInfo) and BlockMessage
 * beans. The reply's body array is walked in order and each element is added to hqLoginInfoAns.
 * Function code "51" is the decimal form of the 0x33 command word in the class comment and matches
 * HQLoginReq.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端操作成功后行情服务器端向客户端回复应答 应答命令字为：0x33
 * 
 */
public class HQLoginAns extends ReturnPacketHead {
	public ArrayList<HQLoginInfo> hqLoginInfoAns = new ArrayList<HQLoginInfo>();

	public static class HQLoginInfo extends JsonBean {
		public String uSession;
		public String uConnectionSession;
		/**
		 * The counts arrive as strings beside the lists they describe; this class never compares
		 * uMarketCount with MarektInfo, uBlockCount with BlockInfo or iOCCount with OCTime.
		 */
		public String uMarketCount;
		public String uBlockCount;
		public String iReserve;
		public ArrayList<MarektMessage> MarektInfo = new ArrayList<MarektMessage>();
		public ArrayList<BlockMessage> BlockInfo = new ArrayList<BlockMessage>();
	}

	public static class BlockMessage extends JsonBean {
		public String uBockID;
		public String uBockName;
	}

	public static class MarektMessage extends JsonBean {
		public String uMarket;
		public String uBigMarket;
		public String iSymbolType;
		public String iOpenTime;
		public TradeTime uTradeTime;
		public String iTimeZone;
		public String uShowVolumeUnit;
		public String iOCCount;
		public ArrayList<OCTimeInfo> OCTime = new ArrayList<OCTimeInfo>();
	}

	public static class OCTimeInfo extends JsonBean {
		public String iOpenTime;
		public String iCloseTime;
	}

	public static class TradeTime extends JsonBean {
		public String t0;
		public String t1;
		public String t2;
		public String t3;
	}

	public HQLoginAns() {
		publicHeader_fun = "51";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public ReturnPacketHead fromJsonString(String jsonString) {
		ReturnPacketHead packetHead = getPacketHeadFromJson(jsonString);
		JSONArray data = packetHead.publicBody_Data;
		JSONObject object = null;
		// A missing body array is tolerated here and leaves hqLoginInfoAns empty, unlike several
		// sibling answers.
		if (data != null) {
			try {
				for (int i = 0; i < data.length(); i++) {
					object = (JSONObject) data.get(i);
					HQLoginInfo hqLoginInfo = new HQLoginInfo();
					hqLoginInfo.fromJsonString(object);
					hqLoginInfoAns.add(hqLoginInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
