/*
 * Sends a quote password change and reports the answer to the screen. The constructor builds a
 * single request packet that is reused: each sendModifyInfo overwrites its name, old password and
 * new password and sends the same object again.
 */
package com.zenretor.djs.core.biz.auth;

import android.os.Message;

import com.zenretor.djs.app.activity.system.ModifyQuotePasswordActivity;
import com.zenretor.djs.core.biz.base.BaseService;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.quote.HQModifyPwdReq;
import com.zenretor.djs.model.quote.HQModifyPwdReq.HQUserInfo;

import java.util.HashMap;

public class ModifyPswService extends BaseService
{
	public ModifyPswService(ModifyQuotePasswordActivity passwordActivity)
	{
		super(passwordActivity);
		creatModifyReqPacket();
	}

	private HQModifyPwdReq hqModifyInfo;
	private HQUserInfo info;

	private HQModifyPwdReq creatModifyReqPacket()
	{
		hqModifyInfo = new HQModifyPwdReq();
		info = new HQUserInfo();
		hqModifyInfo.hqUserInfo.add(info);

		return hqModifyInfo;
	}

	public void sendModifyInfo(String name, String password, String pwNew)
	{
		info.Na = name;
		info.Pa = password;
		info.NPa = pwNew;
		sendViewDataPacket(hqModifyInfo);
	}

	@Override
	public void onDataUpdate(ReturnPacketHead packetHead)
	{
		String serialNo = packetHead.publicHeader_SerialNo;
		Message msg = new Message();
		if (packetCacheMap.containsKey(serialNo) || serialNo.equals("0"))
		{

			// A message is sent for every handled answer. Only function "42" sets what and the map
			// with the success flag and error; any other code goes out with what left at 0 and no
			// obj.
			if (packetHead.publicHeader_fun.equals("42"))
			{
				msg.what = Integer.valueOf(packetHead.publicHeader_fun);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("publicHeader_SuccessAns", packetHead.publicHeader_SuccessAns);
				hashMap.put("publicHeader_ErrorMsg", packetHead.publicHeader_ErrorMsg);
				msg.obj = hashMap;
			}
			packetCacheMap.remove(serialNo);
			baseActivity.getHandler().sendMessage(msg);
		}
	}
}
