/*
 * Runs the authentication handshake against a login server chosen from the server lists in
 * AppConfig. login or regUser first checks that servers are configured and pings them to pick the
 * fastest one. It then builds an XML UserAuth packet, stores it in pendingRequest and starts a
 * worker thread. run() arms a 30-second timeout, connects and sends that packet. parseResponse
 * reads each length-prefixed reply, hands it to the TradeSession and restarts the timeout. The
 * connection callbacks keep loggedIn up to date, and every failure path ends in onReconnect2.
 */
package com.auth.login;

import app.log.Log2;
import app.network.TradeSession;
import xml.builder.XmlBuilder;
import com.garsanex.protocol.AuthHead;
import com.garsanex.protocol.UserAuth;
import com.connection.AbstractConnection;
import com.connection.ChannelRole;
import com.connection.ConnectionConfig;
import com.connection.Endpoint;
import com.connection.Packet;
import com.connection.PingThread;
import com.app.stock.AppConfig;
import com.lorsaren.shared.ActivityBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 认证登陆类(封装认证登陆流程)
 */
public final class AuthLogin extends AbstractConnection {

	private String userName;
	private String password;
	private final TradeSession packetHandler;
	private String[] serverAddresses;
	/**
	 * The packet run() sends. login and regUser replace it just before starting a thread, so each
	 * new thread sends the request built most recently.
	 */
	private Packet pendingRequest = null;
	/**
	 * Only onSent sets this to true, and onRequest and onSendError clear it. onLog reads it to
	 * decide whether to schedule a retry.
	 */
	private boolean loggedIn = false;// 标示是否已连接
	/**
	 * Holds at most one pending AuthTimeoutTask, because scheduleTimeout and stopWorker cancel the
	 * old Timer before replacing or dropping it.
	 */
	public Timer timer;

	public AuthLogin(TradeSession handler) {
		this.packetHandler = handler;
	}

	/*
	 * 创建并配置一个登陆参数对象
	 */
	@Override
	protected ConnectionConfig createConfig() {
		// Takes its hosts and ports from AppConfig.sectionNames and holdTypes, which are the same
		// arrays that selectFastestServers rewrites.
		ConnectionConfig result = new ConnectionConfig();
		result.hosts = AppConfig.sectionNames;
		result.ports = AppConfig.holdTypes;
		result.port = 0;
		result.secure = false;
		result.autoReconnect = true;
		result.cycledOK = false;
		result.sort = false;
		result.times = 0;
		return result;
	}

	/*
	 * 认证登陆线程
	 */
	@Override
	public void run() {
		// The timeout is armed before connect() and sendPacket(), so the 30-second limit covers
		// connecting as well as waiting for the reply.
		this.scheduleTimeout();
		AppConfig.pendingCount = 0;
		this.connect();
		this.sendPacket(this.pendingRequest);
	}

	/*
	 * 配置认证登陆超时参数
	 */
	private void scheduleTimeout() {
		// The old timer is cancelled first so that an earlier AuthTimeoutTask cannot still fire
		// onReconnect2 during a newer attempt.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		this.timer = new Timer();
		this.timer.schedule(new AuthTimeoutTask(this), 30000); // 30秒
	}

	private void startAuthThread() {
		// Every call starts a new thread running run() on this same object, so all such threads
		// share pendingRequest and timer.
		Thread worker = new Thread(this);
		worker.start();
	}

	/*
	 * 停止认证登陆超时计时
	 */
	public void stopWorker() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	@Override
	public void onEstablished() {
	}

	/* onPrepareConnection */
	@Override
	public void onRequest(Endpoint endpoint) {
		Log2.debugLog
				.debug("AuthLogin", ".onPrepareConnection() " + endpoint);
		// A new connection attempt begins in the not-logged-in state, so a thread that ends before
		// onSent leads to a retry in onLog.
		this.loggedIn = false;
		ActivityBridge.dispatchCode(86);
	}

	/* 确立连接 */
	@Override
	public void onSent(Endpoint endpoint) {
		Log2.debugLog.debug("AuthLogin", ".onConnected() " + endpoint);
		this.loggedIn = true;
	}

	@Override
	public void onFailed() {
		Log2.debugLog.debug("AuthLogin", ".onReconnectionTerminated()");
		// A terminated reconnection ends the same way as a timeout, by stopping the timer and
		// reporting through onReconnect2.
		this.onReconnect2();
	}

	// 连接断开
	@Override
	public void onSendError(Endpoint endpoint, Throwable e) {
		Log2.debugLog.debug("AuthLogin", ".onDisconnected() " + endpoint + "/"
				+ e.getMessage());
		this.loggedIn = false;
	}

	// 连接中断
	@Override
	public void onChannelError(ChannelRole role, Throwable e) {
		Log2.debugLog.debug("AuthLogin",
				".onConnectionInterrupted() " + role.name() + "/"
						+ e.getMessage());
	}

	@Override
	public void onRetry() {
		Log2.debugLog.debug("AuthLogin", ".onReconnectionUnsupported()");
	}

	@Override
	public void onMessage(String message) {
		Log2.debugLog.debug("AuthLogin", ".onReceiverFailed() " + message);
	}

	@Override
	public void onStateChanged(boolean reconnect) {
		Log2.debugLog.debug("AuthLogin", ".onCheckReconnection() reconnect="
				+ reconnect);
	}

	@Override
	public void onLog(String message) {
		Log2.debugLog.debug("AuthLogin",
				".onThreadTerminated() auth login success?=" + this.loggedIn);
		// When the thread ends without a connection, onReconnect2 is posted to run after 3000 ms
		// on the activity handler. If that posting throws, the fallback sleeps 3 seconds on the
		// current thread and then calls onReconnect2 directly.
		if (!this.loggedIn) {
			try {
				ActivityBridge.activity.getHandler().postDelayed(
						new AuthRetryTask(this), 3000);
			} catch (Exception e) {
				try {
					TimeUnit.SECONDS.sleep(3);
				} catch (InterruptedException e1) {
				}
				this.onReconnect2();
			}
		}
	}

	/**
	 * 解析请求返回的信息
	 */
	@Override
	public boolean parseResponse(DataInputStream is) {
		// Each reply cancels the pending timeout and arms a fresh 30-second one, so the limit
		// counts from the latest reply.
		this.stopWorker();
		this.scheduleTimeout();
		AuthHead result = new AuthHead();
		int total;
		byte[] data;
		int c;

		try {
			// The head gives the body length that the loop below must read in full.
			result.readFrom(is); // 报文长度
			total = result.length;
			this.receiveCount++;
			// A negative length is treated as an IOException, so it ends in the same code-64
			// dispatch and false return as a read failure.
			if (total < 0) {
				throw new IOException("invalid packet length: " + total);
			}
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(
					Math.min(total, 8192));
			// Reads are capped at 8192 bytes. For example, a total of 20000 is read as 8192, then
			// 8192, then 3616. A total of 0 skips the loop and forwards an empty array.
			byte[] chunk = new byte[Math.min(total, 8192)];
			c = 0;
			while (c < total) {
				int n = is.read(chunk, 0, Math.min(chunk.length, total - c));
				// End of stream leaves c below total, and that is handled after the try block.
				if (n == -1) {
					break;
				}
				// A read that returns 0 just repeats without advancing c.
				if (n > 0) {
					buffer.write(chunk, 0, n);
					c += n;
				}
			}
			data = buffer.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			ActivityBridge.dispatchCode(64);
			return false;
		}
		// A body shorter than its header length is not forwarded: code 87 is dispatched and the
		// connection is dropped, but the method still returns true.
		if (c == total) {
			try {
				this.retryCount = total;
				// Any exception thrown by the handler while it processes the body dispatches code
				// 64 and returns false.
				this.packetHandler.sendPacket(data, result);
			} catch (Exception e) {
				e.printStackTrace();
				ActivityBridge.dispatchCode(64);
				return false;
			}
		} else {
			ActivityBridge.dispatchCode(87);
			this.disconnect();
		}

		return true;
	}

	/**
	 * 发起登陆
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void login(String username, String password) {
		// Nothing is stored, selected or sent when hasServers reports no configuration.
		if (this.hasServers()) {
			this.userName = username;
			this.password = password;
			ActivityBridge.showMessageWithCode("优选服务器...", 0x555);
			// Selection runs before the packet is built and the thread is started, so the
			// AppConfig lists already hold the chosen server when connecting begins.
			this.selectFastestServers();

			this.pendingRequest = null;
			String username1 = this.userName;
			String password1 = this.password;

			AppConfig.isNetworkOk = false;
			XmlBuilder builder = XmlBuilder.create();
			builder.startTag("XMLDATA");
			builder.addAttribute("data", "UserAuth");
			builder.addAttribute("version", "1.0");

			builder.startTag("Auth");
			builder.addAttribute("Na", username1);
			builder.addAttribute("Pa", password1);
			builder.addAttribute("Pr", AppConfig.platformName);
			builder.addAttribute("CarType", "0");
			builder.addAttribute("SR", "0");
			builder.addAttribute("CR", "1");
			builder.addAttribute("BM", "1");
			builder.addAttribute("UR", "31");
			builder.addAttribute("UD", "1");
			builder.addAttribute("SER", "QT,TD,NS");
			builder.addAttribute("OD", "3");
			builder.addAttribute("Ver", AppConfig.deviceId);
			// Login requests go out as type 1 with compress set to 1, and the header length is the
			// byte length of the serialized XML.
			UserAuth packet = new UserAuth();
			packet.token = builder.toBytes();
			packet.header.length = packet.token.length;
			packet.header.type = 1;
			packet.header.compress = 1;

			this.pendingRequest = packet;
			this.startAuthThread();
		}
	}

	/**
	 * Builds a type-7 RegUser request with the same XML envelope as login. It returns false only
	 * when no servers are configured; otherwise it returns true as soon as the thread is started.
	 */
	public boolean regUser(String phone, String sms) {
		boolean ret = true;
		if (!this.hasServers()) {
			return false;
		}

		XmlBuilder builder = XmlBuilder.create();
		builder.startTag("XMLDATA");
		builder.addAttribute("data", "UserAuth");
		builder.addAttribute("version", "1.0");

		builder.startTag("RegUser");
		builder.addAttribute("Phone", phone);
		builder.addAttribute("sms", sms);
		UserAuth packet = new UserAuth();
		packet.token = builder.toBytes();
		packet.header.length = packet.token.length;
		packet.header.type = 7;
		packet.header.compress = 1;
		this.pendingRequest = null;
		this.pendingRequest = packet;
		// Unlike login, this request is built before server selection, but selection still
		// finishes before the worker thread starts.
		this.selectFastestServers();
		this.startAuthThread();
		return ret;
	}

	/**
	 * 查找可用服务器
	 */
	private synchronized void selectFastestServers() {
		// The three lists collect the chosen host, port and type name in parallel, and they are
		// written back into AppConfig at the end of the method.
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> holdList = new ArrayList<String>();
		ArrayList<String> typeList = new ArrayList<String>();
		// 如果返回的地址有多个的话，需要重新计算速度
		if (AppConfig.sectionNames.length > 1) {
			// 依次ping
			PingThread[] thres = new PingThread[AppConfig.sectionNames.length];
			// Each host is paired by index with serverAddresses, which hasServers copies from
			// holdTypes, so that array must be at least as long as sectionNames.
			for (int i = 0; i < thres.length; i++) {
				thres[i] = new PingThread(AppConfig.sectionNames[i],
						this.serverAddresses[i]);
			}
			for (int i = 0; i < thres.length; i++) {
				thres[i].start();
			}
			boolean lost = true;
			int pos = 0;
			// 设置返回时间为20秒
			long latency = 20000;
			// This loop polls without sleeping and only leaves through the break once every ping
			// thread has terminated. The minimum is then taken from the final pass.
			while (lost) {
				lost = false;
				for (int i = 0; i < thres.length; i++) {
					if (thres[i].getState() == Thread.State.TERMINATED) {
						if (!thres[i].isReachable()) {
							lost = true;
							continue;
						}
						latency = thres[i].getLatency();
						lost = false;
						break;
					} else {
						lost = true;
					}
				}
				boolean over = true;
				for (int i = 0; i < thres.length; i++) {
					if (thres[i].getState() != Thread.State.TERMINATED) {
						over = false;
						break;
					}
				}

				// The fastest reply with a latency between 0 and 15000 exclusive is chosen. For
				// example, latencies 120, 80 and 0 give pos 1, because 0 does not qualify.
				pos = 0;
				long minThreTime = 1000000;
				for (int i = 0; i < thres.length; i++) {
					if (0 < thres[i].getLatency()
							&& thres[i].getLatency() < 15000) {
						latency = thres[i].getLatency();
						if (thres[i].getLatency() < minThreTime) {
							minThreTime = thres[i].getLatency();
							pos = i;
						}
					}
				}
				if (over) {
					break;
				}
			}
			// If a server qualified, only that one host, port and type is kept. Otherwise the
			// fallback lists replace the AppConfig arrays, and nameList stays empty here.
			if (pos != -1 && latency < 15000) {
				ActivityBridge.showMessageWithCode("认证登录中...", 0x555);
				if (pos < AppConfig.sectionNames.length) {
					nameList.add(AppConfig.sectionNames[pos]);
					holdList.add(AppConfig.holdTypes[pos]);
					typeList.add(AppConfig.typeNames[pos]);
				}
			} else {
				ActivityBridge.showMessageWithCode("登录智能DNS...", 0x555);
				AppConfig.sectionNames = AppConfig.tradeTypes;
				AppConfig.holdTypes = AppConfig.marketTypes;
				AppConfig.typeNames = AppConfig.orderTypes;
			}
		} else if (AppConfig.sectionNames.length == 1) {
			nameList.add(AppConfig.sectionNames[0]);
			holdList.add(AppConfig.holdTypes[0]);
			typeList.add(AppConfig.typeNames[0]);
		}
		// The first fallback entry is always appended last, so it follows any chosen server. When
		// no server was chosen, it becomes the only entry.
		if (null != AppConfig.tradeTypes
				&& AppConfig.tradeTypes.length != 0) {
			nameList.add(AppConfig.tradeTypes[0]);
			holdList.add(AppConfig.marketTypes[0]);
			typeList.add(AppConfig.orderTypes[0]);
		}
		// Each toArray call is sized by nameList; all three lists grow together, so the sizes
		// match.
		AppConfig.sectionNames = (String[]) nameList
				.toArray(new String[nameList.size()]);
		AppConfig.holdTypes = (String[]) holdList
				.toArray(new String[nameList.size()]);
		AppConfig.typeNames = (String[]) typeList
				.toArray(new String[nameList.size()]);
		// The first remaining host becomes optionName and mainAccount, and the first port becomes
		// authPort and authCode.
		if(AppConfig.sectionNames!=null && AppConfig.sectionNames.length!=0){
			AppConfig.optionName =AppConfig.mainAccount = AppConfig.sectionNames[0];
		}
		
		if (AppConfig.holdTypes!=null && AppConfig.holdTypes.length!=0 ) {
			AppConfig.authPort =AppConfig.authCode = AppConfig.holdTypes[0];
		}
	}

	/**
	 * 判断登陆服务器是否存在
	 * 
	 * @return boolean
	 */
	private boolean hasServers() {
		// The length check accepts any non-null array, including an empty one. holdTypes is
		// captured for the ping threads.
		if (null != AppConfig.sectionNames
				&& AppConfig.sectionNames.length >= 0) {
			this.serverAddresses = AppConfig.holdTypes;
			return true;
		} else {
			ActivityBridge.showMessage("请配置认证服务器");
			return false;
		}
	}

	@Override
	public void onReconnect2() {
		// Used by the timeout, retry and failure paths. It stops the timer, always dispatches 87,
		// and also dispatches 64 when the inherited worker field is set.
		this.stopWorker();
		int loginState = 87;
		ActivityBridge.dispatchCode(loginState);
		if (this.worker != null) {
			loginState = 64;
			ActivityBridge.dispatchCode(loginState);
		}

	}

	@Override
	public String[] getServers() {
		// Returns the type-name list, which selectFastestServers narrows to the chosen server plus
		// the fallback entry.
		return AppConfig.typeNames;
	}
}
