/*
 * Socket worker for one endpoint: run() opens a TCP connection on its own thread, then repeatedly
 * hands the input stream to the listener's readResponse. send() writes onto the same socket from
 * the caller's thread. Both paths share the connected, needsOpen and running flags. process()
 * tears everything down and resets those flags, so a later run() opens the socket again.
 */
package com.connection;

import app.log.Log2;
import app.util.ByteCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

public final class SocketConnection extends SendTask {
	private Socket socket;
	protected boolean connected = false;
	protected boolean needsOpen = true;
	protected boolean encrypted = false;
	private boolean autoReconnect = false;

	private int timeoutMillis = 15000;

	private DataInputStream input = null;
	private DataOutputStream output = null;

	public SocketConnection(SocketListener listener, Endpoint network, boolean secure, boolean keepAlive) {
		super(listener, network);

		this.encrypted = secure;
		this.autoReconnect = keepAlive;

		this.connected = false;
		this.needsOpen = true;
		this.running = true;			
	}

	private boolean readResponse(DataInputStream input) throws ConnectionException {
		boolean accept = false;

		try {
			accept = this.listener.readResponse(input);
			// With autoReconnect set, or when the listener rejects the data, process() closes the
			// socket and clears running, so the run loop ends after this response.
			if (this.autoReconnect || !accept) {
				process();
			}
		} catch (Exception e) {
			this.listener.onChannelError(ChannelRole.RECEVIER, e);
			process();
			// A read failure reports the RECEVIER role, closes the socket and rethrows so run()
			// exits.
			throw new ConnectionException("接收数据出现异常，原因是：" + e.getMessage(), e);
		}

		return accept;
	}

	private boolean openConnection(Endpoint network) throws ConnectionException {
		try {
			String hostname = network.host;
			String port = network.port;
			
			// onRequest fires before the port is parsed, so an AbstractConnection listener runs
			// onEstablished even when the attempt then fails.
			this.listener.onRequest(network);

			int intPort = Integer.parseInt(port);
			InetSocketAddress socketAddress = new InetSocketAddress(hostname,
					intPort);
			socket = new Socket();
			// A non-numeric port, an unreachable host or a timeout after timeoutMillis lands in
			// the catch below, which closes everything and wraps the cause.
			socket.connect(socketAddress, timeoutMillis);
			OutputStream outputStream = socket.getOutputStream();
			InputStream inputStream = socket.getInputStream();
			if (socket == null || outputStream == null || inputStream == null) {
				throw new ConnectionException("无法打开远程输出流或输入流。");
			}

			this.connected = true;
			this.needsOpen = false;
			this.running = true;

			this.output = new DataOutputStream(outputStream);
			this.input = new DataInputStream(inputStream);

			this.listener.onSent(network);
			this.listener.onConnected2();
		} catch (Exception e) {
			process();
			throw new ConnectionException(e);
		}

		return this.connected;
	}

	@Override
	public final SendResult send(byte[] bytes) throws ConnectionException {
		// With encryption on, a new random seed of up to seven digits is passed with the payload
		// to ByteCodec.decodeWithKey. A text header carrying the payload length and the seed is
		// then prepended.
		if (encrypted) {
			String seed = "123456";
			Random random = new Random();
			if (encrypted) {
				seed = String.valueOf(random.nextInt(10000000));
				byte[] seedBytes = seed.getBytes();
				ByteCodec.decodeWithKey(bytes, bytes.length, seedBytes);				
			}

			int dataLength = bytes.length;	
			int length = dataLength;

			StringBuffer protocol = new StringBuffer();
			protocol.append(" \r\nContent-Length:");			
			protocol.append(length);
			
			if (encrypted) {
				protocol.append("\r\nencrypt-key:");
				protocol.append(seed);
			}
			
			protocol.append("\r\n");
			protocol.append("\r\n");
			
			// Content-Length counts only the payload: a 10-byte payload with seed 42 goes out as "
			// \r\nContent-Length:10\r\nencrypt-key:42\r\n\r\n" followed by those 10 bytes.
			byte[] protocolBytes = protocol.toString().getBytes();
			byte[] send = new byte[protocolBytes.length + dataLength];
			System.arraycopy(protocolBytes, 0, send, 0, protocolBytes.length);
			System.arraycopy(bytes, 0, send, protocolBytes.length, bytes.length);
			bytes = send;
		}

		SendResult sendState = SendResult.SEND_OK;

		if (bytes == null) {
			sendState = SendResult.SEND_DATA_NULL;
		} else if (!this.connected) {
			sendState = SendResult.SEND_NETWORK_STATE_ERR;
		} else if (output == null) {
			sendState = SendResult.SEND_OUTPUT_NULL_ERR;
		} else {
			try {
				output.write(bytes);
				listener.onProgress(bytes.length);
				output.flush();
				sendState = SendResult.SEND_OK;
			} catch (Exception e) {
				String warning = "发送数据出现异常，原因是："
						+ e.getMessage();
				Log2.errorLog.error(warning, e);
				this.listener.onChannelError(ChannelRole.SEND, e);
				// A write failure reports the SEND role, closes the connection and throws;
				// AbstractConnection.sendBytes turns that into SEND_ERROR.
				process();
				throw new ConnectionException(e);
			}
		}

		return sendState;
	}

	@Override
	public final void process() {
		try {
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
		} catch (IOException e) {
		} finally {
			this.input = null;
		}

		try {
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
		} catch (IOException e) {
		} finally {
			this.output = null;
		}

		try {
			if (this.socket != null) {
				this.socket.close();
				this.socket = null;
			}
		} catch (IOException e) {
		} finally {
			this.socket = null;
		}

		this.needsOpen = true;
		this.connected = false;
		this.running = false;
	}

	@Override
	public final boolean isReady() {
		return this.connected;
	}

	@Override
	public final void run() {
		
		String threadFullName = null;
		threadFullName = Thread.currentThread().getName() + " Terminated.";

		try {
			try {
				if (this.needsOpen) {
					openConnection(this.networkInfo);
				}
			} catch (Exception e) {
				throw new ConnectionException("打开(" + this.networkInfo.host + ", "
						+ this.networkInfo.port + ")失败，原因是：" + e.getMessage(), e);
			} finally {
				// Set in finally, so waiters are released whether the open succeeded or threw.
				this.opened = true;
				this.wakeAll();
			}

			// running drops to false after process(), so the loop can end without an exception.
			// onDisconnected2 still follows in finally.
			while (this.running) {
				if (!this.connected) {
					throw new ConnectionException("连接中断，退出当前线程("+Thread.currentThread().getName()+")。");
				}

				boolean result = readResponse(this.input);
				if (!result) {
					String warning = "接收失败，退出当前线程("
							+ Thread.currentThread().getName() + ")。";
					listener.onMessage(warning);
					throw new ConnectionException(warning);
				}
			}
		} catch (Exception e) {
			threadFullName += ("Because of " + e.getMessage());
			this.connected = false;
			this.listener.onSendError(this.networkInfo, e);
		} finally {
			process();
			listener.onLog(threadFullName);
			listener.onDisconnected2();
		}
	}
}
