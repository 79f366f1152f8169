/*
 * Builds the login request whose answer HQLoginAns parses under the same function code "51", the
 * decimal form of 0x33. Each HQServerInfo carries aUser, aPass, product fields, a
 * marketJurisdiction list and BlockNode blocks, and each block has its own maskNode list. Each
 * HQServerInfo is appended to the body array before the header is serialized.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 发送登陆操作请求 应答命令字：0x33
 */
public class HQLoginReq extends PacketHead {
	public ArrayList<HQServerInfo> hqLoginInfoReq = new ArrayList<HQServerInfo>();

	public static class HQServerInfo extends JsonBean {
		public String aUser;
		public String aPass;
		public String uProduct;
		public String uSubProduct;
		/**
		 * The count fields are strings the caller sets; nothing here derives uMarketCount,
		 * uUserBlockCount or uMaskCount from the sizes of the lists beside them.
		 */
		public String uMarketCount;
		public ArrayList<MarketJuris> marketJurisdiction = new ArrayList<MarketJuris>();
		public String uAuthSerID;
		public String uUserBlockCount;
		public ArrayList<BlockMessage> BlockNode = new ArrayList<BlockMessage>();
		public String uSession;
		public String uUserID;
	}

	public static class BlockMessage extends JsonBean {
		public String aBlockName;
		public String uMaskCount;
		public ArrayList<MaskNode> maskNode = new ArrayList<MaskNode>();
	}

	public static class MarketJuris extends JsonBean {
		public String uMarket;
	}

	public static class MaskNode extends JsonBean {
		public String uMarket;
		public String uMaskCode;
	}

	public HQLoginReq() {
		publicHeader_fun = "51";
	}

	@Override
	public String toJson() {
		JSONObject jsonObject = super.toHeadJsonObj();
		JSONArray body = publicBody_Data;
		for (int i = 0; i < hqLoginInfoReq.size(); i++) {
			body.put((hqLoginInfoReq.get(i)).toJsonObj());
		}
		return jsonObject.toString();
	}
}
