/*
 * Base for a client connection that owns one SendTask worker and a ConnectionRotator over
 * candidate servers. connect() reads settings from createConfig() and servers from getServers(),
 * builds a SocketConnection for the rotator's current target and starts it on a named thread.
 * Sends run on the caller's thread through sendPacket or sendBytes. The worker calls back here:
 * opening triggers onEstablished, a completed connect rotates the server order, a finished thread
 * advances the rotator, and onFailed triggers onReconnect2.
 */
package com.connection;

import app.log.Log2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractConnection implements ConnectionCallback,
		SocketListener, Runnable {
	protected SendTask worker;

	/**
	 * Does nothing without both a worker and an endpoint. Otherwise it clears stopped and starts
	 * the worker on a thread named Thread-(label), or Thread-(host,port) when the label is null.
	 */
	private void startWorker(Endpoint network) {
		if (this.worker != null && network != null) {
			this.stopped = false;
			this.worker.setNetworkInfo(network);
			String threadName = null;

			if (network.label != null) {
				threadName = new StringBuilder()
						.append("Thread-(").append(network.label).append(")")
						.toString();
			} else {
				threadName = new StringBuilder().append("Thread-(")
						.append(network.host).append(",").append(network.port)
						.append(")").toString();
			}

			Thread t1 = new Thread(this.worker,threadName);
			t1.start();
		}
	}

	private void stopWorker() {
		if (this.worker != null) {
			this.worker.process();
		}
	}

	/**
	 * requestBytes keeps the first payload ever sent through sendBytes; sentBytes holds the most
	 * recent one.
	 */
	protected byte[] requestBytes;
	protected byte[] sentBytes;
	/**
	 * sendCount and receiveCount are zeroed on every send. onProgress bumps sendCount on each
	 * write and stores that write's size in gprsCount.
	 */
	protected int gprsCount = 0;
	protected int retryCount = 0;
	protected int sendCount = 0;
	protected int receiveCount = 0;
	protected int errorCount = 0;
	protected boolean stopped = false;

	protected AbstractConnection() {
		this.gprsCount = 0;
		this.retryCount = 0;
		this.sendCount = 0;
		this.receiveCount = 0;
		this.errorCount = 0;
		this.stopped = false;
		this.firstSend = true;
	}

	private boolean firstSend = true;

	/**
	 * Serializes the packet into a memory buffer and passes the bytes to sendBytes. A write
	 * failure is logged and becomes SEND_ERROR, and close errors are ignored.
	 */
	public final SendResult sendPacket(Packet p) {
		SendResult sendState = SendResult.SEND_DATA_NULL;
		ByteArrayOutputStream buffer = null;
		DataOutputStream output = null;
		this.sendCount = 0;
		this.receiveCount = 0;

		try {
			buffer = new ByteArrayOutputStream();
			output = new DataOutputStream(buffer);

			p.writeTo(output);
			sendState = sendBytes(buffer.toByteArray());
		} catch (Exception e) {
			Log2.errorLog.warn("ConnectionControl", String.valueOf(e.getMessage()));
			sendState = SendResult.SEND_ERROR;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}

			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
			}
		}

		return sendState;
	}

	public final SendResult sendBytes(byte[] data) {
		SendResult sendState = SendResult.SEND_DATA_NULL;
		this.sendCount = 0;
		this.receiveCount = 0;
		// firstSend is never set back, so only the first call stores its data.
		if (firstSend) {
			this.requestBytes = data;
			firstSend = false;
		}

		try {
			this.sentBytes = null;
			this.sentBytes = data;
			// A missing worker or an exception from send ends as SEND_ERROR after a warning, so
			// callers always get a SendResult.
			sendState = this.worker.send(data);
		} catch (Exception e) {
			Log2.errorLog.warn("ConnectionControl", String.valueOf(e.getMessage()));
			sendState = SendResult.SEND_ERROR;
		}

		return sendState;
	}

	private ConnectionRotator tracker = null;

	public final void connect() {
		ConnectionConfig config = createConfig();
		String[] h = config.hosts;
		String[] p = config.ports;
		int port = config.port;
		boolean secure = config.secure;
		boolean autoReconnect = config.autoReconnect;
		boolean cycledOK = config.cycledOK;
		boolean sort = config.sort;
		int times = config.times;
		this.stopped = false;

		this.tracker = new ConnectionRotator(getServers(), h, p, port, sort, times);
		this.tracker.setCallback(this);

		Endpoint network = this.tracker.currentTarget();
		this.worker = new SocketConnection(this, network, secure, autoReconnect);
		startWorker(network);
		// await() pairs with the wakeAll() that SocketConnection.run issues after its open
		// attempt, whether or not that attempt succeeded.
		worker.await();
	}

	@Override
	public final void onProgress(int count) {
		this.gprsCount = count;
		this.sendCount++;
	}

	@Override
	public void onRequest(Endpoint network) throws ConnectionException {
		onEstablished();
	}

	@Override
	public void onSendError(Endpoint network, Throwable e) {
	}

	@Override
	public void onChannelError(ChannelRole flag, Throwable e) {
	}

	@Override
	public void onMessage(String message) {
	}

	public void onStateChanged(boolean state) {
	}

	public void onSorted(String[] h, String[] p) {
	}

	@Override
	public final boolean readResponse(DataInputStream input) {
		return parseResponse(input);
	}

	public void disconnect() {
		stopWorker();
	}

	@Override
	public void onSent(Endpoint network) {
	}

	@Override
	public void onLog(String message) {
	}

	public abstract boolean parseResponse(DataInputStream input);

	public final void close() {
		this.stopped = true;
		stopWorker();
	}

	@Override
	public void connect(Endpoint network) {
		// Restarts the existing worker on another endpoint with a new thread. After process() the
		// worker reopens its socket, because needsOpen is true again.
		startWorker(network);
	}

	public final void reconnectIfAlive() {
		if (this.worker != null) {
			disconnect();
		}
	}

	public final int getGprsCount() {
		return gprsCount;
	}

	public final int getSendCount() {
		return sendCount;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final int getReceiveCount() {
		return receiveCount;
	}

	public final int getErrorCount() {
		return errorCount;
	}

	public final boolean isConnected() {
		return this.worker != null ? this.worker.isReady() : false;
	}

	public final boolean isClosed() {
		return this.worker == null;
	}

	public final String getHost() {
		return this.worker != null ? this.worker.getNetworkInfo().host : null;
	}

	public final String getPort() {
		return this.worker != null ? this.worker.getNetworkInfo().port : "8005";
	}

	public final String getServerName() {
		return this.worker != null ? this.worker.getNetworkInfo().label : null;
	}

	public final void resetCounters() {
		this.gprsCount = 0;
		this.sendCount = 0;
		this.retryCount = 0;
		this.receiveCount = 0;
		this.errorCount = 0;
	}

	/**
	 * After a socket opens, the rotator reorders its hosts and ports and onSorted receives the new
	 * order, or empty arrays before any connect().
	 */
	@Override
	public final void onConnected2() {
		if(this.tracker != null) {
			this.tracker.rotate();
			onSorted(this.tracker.getHosts(), this.tracker.getPorts());
		} else {
			onSorted(new String[0], new String[0]);
		}
	}

	@Override
	public final void onDisconnected2() {
		onStateChanged(this.tracker.advance());
	}
	
	@Override
	public void onFailed() {
		onReconnect2();
	}
	
	@Override
	public void onRetry() {
		
	}
	
	@Override
	public final boolean isAvailable() {
		// False before connect() and after close(); disconnect() alone leaves it true because it
		// does not set stopped.
		return this.worker != null && !this.stopped;
	}	

	public abstract void onEstablished();

	public abstract void onReconnect2();

	public abstract String[] getServers();

	protected abstract ConnectionConfig createConfig();
}
