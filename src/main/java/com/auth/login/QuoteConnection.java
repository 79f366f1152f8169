/*
 * Runs the quote-server connection on its own thread, on top of AbstractConnection.
 * startConnection copies a ServerInfo list into index-aligned host, port and name arrays and
 * starts run. run shows a login message, connects, and then notifies the controller. parseResponse
 * reads one header and body per call, hands the body to the PacketHandler, and restarts a 5-second
 * TimeoutChecker each time. Reconnect attempts go through connect, which may park the thread in
 * lockLogin until unlockLogin wakes it. The other callbacks mostly log to Timers.trendTimer and
 * Log2, and some update shared AppState and AppConfig flags.
 */
package com.auth.login;

import app.log.Log2;
import app.network.PacketHandler;
import app.timing.Timers;
import app.util.AndroidUtils;
import com.garsanex.protocol.QuoteClientHead;
import com.garsanex.protocol.ServerInfo;
import com.connection.AbstractConnection;
import com.connection.ChannelRole;
import com.connection.ConnectionConfig;
import com.connection.ConnectionException;
import com.connection.Endpoint;
import com.connection.Packet;
import com.app.stock.AppConfig;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public final class QuoteConnection extends AbstractConnection {
	public Packet callback;
	/**
	 * Set to true by connect and stopWorker, and cleared by startConnection.
	 */
	public boolean needReconnect;
	/**
	 * True only while a thread is parked in lockLogin's wait. unlockLogin uses it to decide
	 * between waking that thread and closing the controller.
	 */
	public boolean waitingForLogin;
	/**
	 * Cleared when a connection succeeds and in onReconnect2. stopWorker sets it to true, and
	 * while it is true resume does not reconnect.
	 */
	public boolean connecting;
	/**
	 * Millisecond timestamp of the last packet or timer start. It is package-visible because
	 * TimeoutChecker reads and resets it.
	 */
	long lastActivityTime = 0L;
	private final PacketHandler controller;
	/**
	 * While true, onRequest checks each target host against the controller's error list.
	 * markNotFirstLogin turns this off.
	 */
	private boolean firstLogin;
	
	private String[] serverNames;
	private String[] serverHosts;
	private String[] serverPorts;
	/**
	 * Set by onRequest when the target host is on the error list. connect then skips its 2-second
	 * pause.
	 */
	private boolean serverError;
	public QuoteConnection(PacketHandler manager) {
		this.serverError = false;
		this.firstLogin = true;
		this.needReconnect = false;
		this.waitingForLogin = false;
		this.connecting = false;
		this.controller = manager;
	}

	private void notifyRestart() {
		this.controller.hasMore();
	}

	/**
	 * Synchronized on this, like startTimer, so the timer field is replaced atomically. Calling it
	 * with no timer running does nothing.
	 */
	public final synchronized void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * Blocks the calling thread until unlockLogin calls notifyAll. The exception is when
	 * AppState.skipLockInForeground is set and record 1004 reports the foreground. A missing
	 * isForeground entry counts as foreground.
	 */
	public final void lockLogin() {
		HashMap<String, Object> errorList = this.controller.getRecord(1004);
		boolean isForeground = errorList.get("isForeground") != null ? (Boolean) errorList.get("isForeground") : true;
		if (AppState.skipLockInForeground && isForeground) {
			Log2.debugLog.debug("hqlock", "hqLogin not lockSelf");
		} else {
			try {
				// The timeout checker is stopped first so it cannot fire while this thread waits.
				cancelTimer();
				synchronized (this) {
					Log2.debugLog.debug("hqlock", "hqLogin lockSelf");
					this.waitingForLogin = true;
					this.wait(); // 等待登录
					// After waking, the thread keeps the monitor for another 3 seconds, so other
					// synchronized calls on this object also wait that long.
					Thread.sleep(3000L);
				}
			} catch (InterruptedException e1) {
				// On interrupt the stack trace is printed and the method returns without waiting
				// any further.
				e1.printStackTrace();
			}
		}

	}

	public final void unlockLogin() {

		// With no waiting thread, the controller is closed instead. With one, it is woken and the
		// timeout checker restarts.
		if (this.waitingForLogin) {
			synchronized (this) {
				Log2.debugLog.debug("hqlock", "hqLogin unlockSelf");
				this.waitingForLogin = false;
				this.notifyAll(); // 唤醒登录
				// startTimer is synchronized on the same object, and the lock is reentrant, so
				// calling it here does not block.
				startTimer();
			}
		} else {
			controller.close();
		}
	}

	@Override
	public final void onRequest(Endpoint network) throws ConnectionException {
		ActivityBridge.dispatchCode(86);
		serverError = false; // 服务错误 = false
		Timers.trendTimer.logMessage("onPrepareConnection(" + network + ")");
		Log2.errorLog.info("行情预连接，network=" + network + ", first_login=" + this.firstLogin);
		if (this.firstLogin) {
			HashMap<String,Object> errorList = controller.getRecord(1001);
			if(errorList != null) {
				// When record 1001 is missing, errorServers keeps whatever list an earlier call
				// stored.
				errorServers = (ArrayList<String>) errorList.get("errorList");
			}
			ArrayList<String> list = new ArrayList<String>();
			for(String host : this.serverHosts) {
				list.add(host);
			}
			if(errorServers != null && !errorServers.isEmpty()) {
				// Example: with hosts {a, b} and error list {a}, the result is false, so only host
				// a is refused. With error list {a, b}, every host is listed and record 1003 is
				// requested instead.
				boolean allErrorServers = true;
				for(String host : this.serverHosts) {
					allErrorServers = (allErrorServers && errorServers.contains(host));
				}
				if(allErrorServers) {
					controller.getRecord(1003);
					return;
				}
				if(errorServers.contains(network.host)) {
					serverError = true;
					throw new ConnectionException("错误行情服务器");
				}
			}
		}
	}

	private ArrayList<String> errorServers;

	@Override
	public final void onSendError(Endpoint network, Throwable e) {
		Timers.trendTimer.logMessage("onDisconnected(" + network + ")");
		if (e instanceof SocketTimeoutException) {
			Log2.debugLog.debug("HQLogin", "SocketTimeoutException");
		 	HashMap<String, Object> errorList = new HashMap<String, Object>();
		 	if (network.host != null)
		 	{
		 		errorList.put("errorServer", network.host);
		 	}
		 	controller.handleResult(errorList);
		}
		Log2.errorLog.error("行情连接断开，network=" + network, e);
	}

	@Override
	public final void onChannelError(ChannelRole type, Throwable e) {
		Timers.trendTimer.logMessage("onConnectionInterrupted("
				+ type.name() + ")");
		Log2.errorLog.error("行情连接中断，type=" + type.name(), e);
	}

	@Override
	public final void onMessage(String error) {
		Timers.trendTimer.logMessage("onReceiverFailed(" + error + ")");
		Log2.errorLog.info("行情接收失败，reason=" + error);
	}

	@Override
	public final void onStateChanged(boolean reconnecting) {
		Timers.trendTimer.logMessage("onCheckReconnection("
				+ reconnecting + ")");
		Log2.errorLog.info("行情检测重连，reconnect=" + reconnecting);
	}

	public final void startConnection(ServerInfo[] servers, Packet packet) {
		// Does nothing when servers is null. Otherwise the three arrays are index-aligned copies
		// of each ServerInfo, the names are published through AppConfig.ruleNames for getServers,
		// and a new thread running run is started. The previous thread reference is dropped, not
		// stopped.
		if(servers != null) {
			int count = servers.length;
			this.serverHosts = new String[count];
			this.serverPorts = new String[count];
			this.serverNames = new String[count];
			for (int index = 0; index < count; ++index) {
				serverHosts[index] = servers[index].ip;
				serverPorts[index] = servers[index].port;
				serverNames[index] = servers[index].name;
			}

			this.callback = packet;
			AppConfig.ruleNames = this.serverNames;
			this.needReconnect = false;
			this.connecting = false;
			this.thread = null;
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	@Override
	public final void onSorted(String[] hosts, String[] ports) {
		this.serverHosts = hosts;
		this.serverPorts = ports;
	}
	
	private Thread thread;
	@Override
	public final void onSent(Endpoint network) {
		Timers.trendTimer.logMessage("onConnected(" + network + ")");
		super.onSent(network);
		this.connecting = false;
		Log2.errorLog.info("行情连接成功，network=" + network);
		if (resumeOnConnect) {
			this.notifyRestart();
		}
		AppState.reconnectDisabled = false;
	}

	@Override
	public final void onLog(String reason) {
		Timers.trendTimer.logMessage("onThreadTerminated("
				+ reason + ")");
		Log2.errorLog.info("行情线程结束，reason=" + reason);
	}

	/**
	 * False for the first connection made from run, and true once connect has run.
	 */
	private boolean resumeOnConnect;
	/**
	 * Counts headers that passed the mark and size check.
	 */
	private int packetCount;
	private int lastPacketLength;
	@Override
	public final boolean parseResponse(DataInputStream in) {
		// Restarting the timer on every packet keeps the 5-second checks aligned with incoming
		// data and resets the 120-second idle window.
		this.cancelTimer();
		this.startTimer();
		this.lastActivityTime = System.currentTimeMillis();

		byte[] data;
		QuoteClientHead header = new QuoteClientHead();
		try {
			header.readFrom(in);
		} catch (IOException e1) {
			Log2.errorLog.error("行情读取包头错误：", e1);
			return false;
		} finally {
			if (header.head.type == 0x98) {
				Timers.trendTimer.onHeaderReceived();
				String msg = "完成包头读取：" + header.toString();
				Timers.trendTimer.logMessage(msg);
			}
		}

		try {
			// The body length is dataLength minus 15. For example, dataLength 115 gives a 100-byte
			// body.
			int length = header.dataLength - 15;
			long availableMemory = AndroidUtils.getAvailableMemory(ActivityBridge.activity);
			// Only mark 94 is accepted. The size cap is 60% of free memory, so with 100,000,000
			// bytes free a body of 60,000,001 bytes or more is refused.
			boolean validMark = 94 == header.mark;
			// reject a bad header mark or a body too large for the available memory
			if (!validMark || (double) length > (double) availableMemory * 0.6D) {
				Log2.errorLog.info("HQLoin读取长度：" + length + ", 可用内存："
						+ availableMemory + ", 检测标志：" + new String(new char[] { (char) header.mark }));
				return false;
			}
			packetCount++;
			data = new byte[length];
			int offset = 0; // 数据包偏移量
			// in.read may return fewer bytes than asked for, so reading repeats until the body is
			// full or the stream ends. A zero-byte read simply loops again.
			while (offset < length) {

				int read;
				if ((read = in.read(data, offset, length - offset)) == -1) {
					break; // EOF
				}
				if (read > 0) {
					offset += read;
				}
			}
			// A body cut short by end of stream is not delivered, and the method still returns
			// true.
			if (offset == length) {
				if (header.head.type == 0x98) {
					Timers.trendTimer.onBodyReceived();
					String werror = "数据完成读取，传递至控制器。数据长度" + length;
					Timers.trendTimer.logMessage(werror);
				}
				lastPacketLength = length;
				this.controller.receivePacket(data, header);
				// stopped is set by stopWorker. The packet is still delivered before this check.
				if (this.stopped) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	@Override
	public final void connect(Endpoint network) {
		Timers.trendTimer.logMessage("onReconnect("+network+")");
		this.lockLogin();
		if(!serverError) {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
			}
		}
		if(!AppState.reconnectDisabled) {
			super.connect(network);
			resumeOnConnect = true;
			needReconnect = true;
		}
	}

	@Override
	public final void onFailed() {
		Timers.trendTimer.logMessage("onReconnectionTerminated()");
		if(!AppState.reconnectDisabled)
			onReconnect2();
		Log2.errorLog.info("行情重连结束");
	}

	@Override
	public final void onRetry() {
		Timers.trendTimer.logMessage("onReconnectionUnsupported()");
		Log2.errorLog.info("不支持行情重连");
	}

	@Override
	public final void run() {
		resumeOnConnect = false;
		AppState.reconnectDisabled = false;
		this.startTimer();
		AppConfig.pendingCount = 1;
		ActivityBridge.showMessageWithCode("正在登录行情...",
				1365);
		connect();
		notifyRestart();
		Log2.debugLog.info("HQLogin", "HQLogin.run() 行情服务器 ");
	}

	@Override
	public final void onEstablished() {
		ActivityBridge.dispatchCode(86);
	}

	@Override
	public final void onReconnect2() {
		this.cancelTimer();
		ActivityBridge.dispatchCode(1365);
		ActivityBridge.dispatchCode(87);
		controller.open();
		disconnect();
		ActivityBridge.dispatchCode(81);
		this.connecting = false;
	}

	@Override
	public final String[] getServers() {
		return AppConfig.ruleNames;
	}

	@Override
	protected final ConnectionConfig createConfig() {
		ConnectionConfig config = new ConnectionConfig();
		config.hosts = serverHosts;
		config.ports = serverPorts;
		config.port = 0;
		config.times = 2;
		config.cycledOK = false;
		config.autoReconnect = false;
		config.secure = false;
		config.sort = false;
		return config;
	}
	/**
	 * Marks the connection as stopped and connecting, disconnects, and bumps both error counters.
	 * It then starts a fresh thread running run, dropping the old thread reference.
	 */
	public final void stopWorker() {
		this.needReconnect = true;
		this.connecting = true;
		this.stopped = true;
		this.disconnect();
		ActivityBridge.dispatchCode(86);
		AppConfig.errorCount++;
		errorCount++;
		this.thread = null;
		this.thread = new Thread(this);
		this.thread.start();
	}
	/** 回到前台或亮屏时：连接已断且没有在连，就重连 */
	public final void resume() {
		if (!this.connecting && !isConnected()) {
			onReconnect2();
		}
	}

    /**
     * After this call, onRequest no longer checks the error host list.
     */
    public final void markNotFirstLogin() {
       this.firstLogin = false;
    }
    private Timer timer;
	/**
	 * Always replaces any running timer. The checker first runs after 5 seconds and then every 5
	 * seconds, and lastActivityTime restarts so the 120-second timeout counts from now.
	 */
	public final synchronized void startTimer() {
		this.cancelTimer();
		this.timer = new Timer();
		this.timer.schedule(new TimeoutChecker(this), 5000L, 5000L);
		this.lastActivityTime = System.currentTimeMillis();
	}
}
