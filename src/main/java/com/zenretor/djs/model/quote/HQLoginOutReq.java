/*
 * Builds the logout request: each HQLoginOutInfo (Product, UserID, Session) in hqLoginOutInfoReq
 * is appended to the body array before the header object is serialized. publicHeader_fun is not
 * set here.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.PacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 行情客户端向行情服务器端发送注销自己的操作请求
 */
public class HQLoginOutReq extends PacketHead
{
	public ArrayList<HQLoginOutInfo> hqLoginOutInfoReq = new ArrayList<HQLoginOutInfo>();
	
	public static class HQLoginOutInfo extends JsonBean
	{
		public String Product;
		public String UserID;
		public String Session;
	}
	
	@Override
	public String toJson()
	{
		JSONObject jsonObject=super.toHeadJsonObj();
		JSONArray body = publicBody_Data;
		for (int i = 0; i < hqLoginOutInfoReq.size(); i++)
		{
			body.put((hqLoginOutInfoReq.get(i)).toJsonObj());
		}
		// The entries are included only if the header object already refers to publicBody_Data.
		return jsonObject.toString();
	}
}
