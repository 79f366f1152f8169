/*
 * Base for network facades that send outgoing packets to one of two socket sessions and turn
 * incoming JSON into typed reply packets for a business listener. The subclass's getType string
 * picks the session: sendData compares it with each session's name. onReceiver reads
 * publicHeader_fun, builds the matching ReturnPacketHead subclass, stores the server time in
 * QuoteSettings.serverValue and then notifies the listener. Any exception is printed and dropped.
 */
package com.zenretor.djs.core.biz.base;

import android.util.Log;

import com.garsanex.protocol.QuoteSettings;
import com.zenretor.api.socket.SocketServer;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;

import org.json.JSONObject;

public abstract class BaseNetFacade {

	private SocketServer sm;
	private DataUpdateListener bizListener; // 业务类的listener.

	public BaseNetFacade(SocketServer sm, DataUpdateListener bizListener) {
		this.sm = sm;
		this.bizListener = bizListener;
	}

	public DataUpdateListener getBizListener() {
		return bizListener;
	}

	public abstract String getType();

	/**
	 * 接收处理返回的数据
	 */
	@SuppressWarnings("unchecked")
	public void onReceiver(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String fun = jsonObj.getString("publicHeader_fun");
			
			if(fun.equals("57")){
				Log.e("onReceiver", json);
			}
			
			// An unrecognised function id gives null, so the message is dropped without notifying
			// the listener.
			Class c = ReturnPacketHead.getSubClassByFunId(fun);
			if (c != null) {
				ReturnPacketHead h = (ReturnPacketHead) c.newInstance();
				h.fromJsonString(json);
				// 记录时间
				QuoteSettings.serverValue = (int) ApiCodeMapper.parseLong(h.publicHeader_ServerTime);
				bizListener.onDataUpdate(h);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(getClass().getName() + ".onReceiver: " + e.getMessage() + ", json=" + json);
		}
	}

	public void sendData(PacketHead h) {
		String type = this.getType();
		// With no type or no socket server, the packet is discarded.
		if (type == null || sm == null) {
			return;
		} else {
			// A type matching neither session name sends nothing.
			if (type.equals(sm.getViewdataSession().getName())) {
				// 报价会话
				sm.getViewdataSession().send(h.toJson());
			} else if (type.equals(sm.getTradeSession().getName())) {
				// 交易会话
				sm.getTradeSession().send(h.toJson());
			}
		}
	}
}
