/*
 * Base service for one activity. It registers a ViewDataFacade with BizSocketResp under its own
 * key and sends requests through it, recording each serial number in packetCacheMap. onDataUpdate
 * accepts only answers to those serials, or pushes with serial "0". It turns notifications into
 * handler messages and, during a reconnect, chains the quote-server setup into the quote login.
 * Everything else goes to onHandleReturnPacket for subclasses. release must be called when the
 * activity ends, or answers keep arriving for it.
 */
package com.zenretor.djs.core.biz.base;

import android.os.Message;

import com.zenretor.api.socket.SocketServer;
import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.app.activity.BaseActivity;
import com.zenretor.djs.core.biz.auth.AuthService;
import com.zenretor.djs.core.launcher.BizSocketResp;
import com.zenretor.djs.model.auth.SetAuthServerAns;
import com.zenretor.djs.model.base.PacketHead;
import com.zenretor.djs.model.base.ReturnPacketHead;
import com.zenretor.djs.model.push.PushControllerReq;
import com.zenretor.djs.model.push.PushNotificationAns;
import com.zenretor.djs.model.quote.HQLoginAns;
import com.zenretor.djs.model.user.QuoteLoginRetWrap;
import com.zenretor.djs.model.user.UserLoginRetWrap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务服务的基类：请求经 ViewDataFacade 发往 viewdata.lib 会话，应答由 BizSocketResp 分发回来。
 * 只处理本服务发出的请求（流水号在 packetCacheMap 中）的应答，以及流水号为 "0" 的推送。
 * 直接创建的 BaseService 用于断线重连：重新设置行情服务器并登录行情。
 */
public class BaseService implements DataUpdateListener {

	/**
	 * Answers and pushes are delivered as messages to this activity's handler.
	 */
	protected BaseActivity baseActivity;
	/** 已发出、尚未应答的请求，以流水号为键 */
	protected Map<String, PacketHead> packetCacheMap = new ConcurrentHashMap<String, PacketHead>();
	/** 断线重连中 */
	public boolean isReconnectServer = false;

	private final ViewDataFacade viewDataFacade;
	private final String facadeId;

	public BaseService(BaseActivity activity) {
		baseActivity = activity;
		viewDataFacade = new ViewDataFacade(SocketServer.getInstance(), this);
		// The registry key combines the class name and the identity hash, so several services can
		// be registered at once; release removes this entry.
		facadeId = getClass().getName() + "@" + System.identityHashCode(this);
		BizSocketResp.getInstance().addNetFacade(facadeId, viewDataFacade);
	}

	protected void sendViewDataPacket(PacketHead packet) {
		// Recorded before sending, so an answer that arrives quickly still finds its serial.
		packetCacheMap.put(packet.publicHeader_SerialNo, packet);
		viewDataFacade.sendData(packet);
	}

	@Override
	public void onDataUpdate(ReturnPacketHead packet) {
		String serialNo = packet.publicHeader_SerialNo;
		// For example, an answer with serial "17" that this service never sent is ignored, since
		// it belongs to another service.
		if (!packetCacheMap.containsKey(serialNo) && !serialNo.equals("0")) {
			return;
		}
		// Removal means a repeated answer with the same serial is dropped; for "0" it changes
		// nothing.
		packetCacheMap.remove(serialNo);

		if (packet instanceof PushNotificationAns) {
			// 通知：Type 即界面消息号（如 4 重连通知、150 被踢线）
			for (PushNotificationAns.MessageContent content : ((PushNotificationAns) packet).data) {
				Message msg = new Message();
				// One message per notification item, in the order they arrive.
				msg.what = ApiCodeMapper.parseInt(content.Type);
				msg.obj = content.Msg;
				baseActivity.getHandler().sendMessage(msg);
			}
			return;
		}
		// Failed answers are not part of the reconnect chain and go to onHandleReturnPacket.
		if (isReconnectServer && "Y".equals(packet.publicHeader_SuccessAns)) {
			// Only a first server entry of type "2", the quote type set by setQuoteServerInfo,
			// moves on to the login.
			if (packet instanceof SetAuthServerAns
					&& ((SetAuthServerAns) packet).serverInfo.get(0).type.equals("2")) {
				loginQuoteServer();
				return;
			}
			if (packet instanceof HQLoginAns) {
				// The new sessions from the first login entry replace the stored ones before the
				// UI is told.
				HQLoginAns.HQLoginInfo info = ((HQLoginAns) packet).hqLoginInfoAns.get(0);
				QuoteLoginRetWrap.uConnectionSession = info.uConnectionSession;
				QuoteLoginRetWrap.uSession = info.uSession;
				// 重连成功
				baseActivity.getHandler().sendEmptyMessage(88);
				return;
			}
		}
		// Subclasses override this to handle their own answers.
		onHandleReturnPacket(packet);
	}

	protected void onHandleReturnPacket(ReturnPacketHead packet) {
	}

	/** 向行情服务器列表重新设置行情线路（功能号 2，类型 "2"） */
	public void setQuoteServerInfo() {
		// Starts the reconnect chain; set isReconnectServer first, or the answer goes to
		// onHandleReturnPacket.
		sendViewDataPacket(AuthService.createServerReq(UserLoginRetWrap.quoteServerInfos, "2", "10003"));
	}

	/** 登录行情服务器（功能号 51） */
	public void loginQuoteServer() {
		sendViewDataPacket(AuthService.createLoginQuoteReq());
	}

	public void stopPush() {
		stopAllPush();
	}

	/** 推送控制（功能号 62）：Type "0"、无节点，即取消全部推送 */
	public static void stopAllPush() {
		// A single item of Type "0" with no nodes, as the method comment describes.
		PushControllerReq req = new PushControllerReq();
		PushControllerReq.PushControllerObj obj = new PushControllerReq.PushControllerObj();
		obj.Type = "0";
		req.pushReqInfo.add(obj);
		// The facade gets no listener and is not registered, so no answer comes back to any
		// service.
		new ViewDataFacade(SocketServer.getInstance(), null).sendData(req);
	}

	/** 不再接收应答 */
	public void release() {
		// After this, answers for this service are no longer delivered, and pending serials are
		// forgotten.
		BizSocketResp.getInstance().removeNetFacade(facadeId);
		packetCacheMap.clear();
	}

	/** 关闭本应用程序 */
	public void sysExit() {
		// Released first so that no answer is handled while the process is ending.
		release();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
