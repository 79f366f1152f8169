/*
 * Parses the logout answer: each element of the reply's body array becomes an HQLoginOutInfoAns
 * holding uReserve, added to hqLoginOutInfoAns. No constructor sets publicHeader_fun, so it keeps
 * the base class value.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;
import com.zenretor.djs.model.base.ReturnPacketHead;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 行情服务器端向客户端回复登出操作应答
 */
public class HQLoginOutAns extends ReturnPacketHead
{
	public ArrayList<HQLoginOutInfoAns> hqLoginOutInfoAns = new ArrayList<HQLoginOutInfoAns>();

	public static class HQLoginOutInfoAns extends JsonBean
	{
		public String uReserve;
	}

	@Override
	public String toJson()
	{
		return null;
	}

	@Override
	public ReturnPacketHead fromJsonString(String jsonString)
	{
		ReturnPacketHead packetHead = getPacketHeadFromJson(jsonString);
		JSONArray data = packetHead.publicBody_Data;
		JSONObject object = null;
		try
		{
			// If the body array is null, data.length() throws NullPointerException, which the
			// JSONException catch below does not handle.
			for (int i = 0; i < data.length(); i++)
			{
				object = (JSONObject)data.get(i);
				HQLoginOutInfoAns hqLoginOutInfo = new HQLoginOutInfoAns();
				hqLoginOutInfo.fromJsonString(object);
				hqLoginOutInfoAns.add(hqLoginOutInfo);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return this;
	}
}
