/*
 * Implements SocketListener by writing each callback to the Android debug log under one fixed tag.
 * It adds the endpoint, byte count, channel role or message that the callback carries. It takes no
 * other action, and readResponse reads nothing from the stream.
 */
package com.connection;

import android.util.Log;

import java.io.DataInputStream;

public final class LoggingProcessControl implements SocketListener {

	@Override
	public final void onProgress(int count) {
		Log.d(SOCKET_PROCESS, ".onSendGprsStatistics() " + count);
	}

	@Override
	public final void onRequest(Endpoint network) {
		Log.d(SOCKET_PROCESS, ".onConnecting() " + network.toString());
	}

	@Override
	public final void onSendError(Endpoint network, Throwable e) {
		Log.d(SOCKET_PROCESS, ".onDisconnected()" + network.toString());
	}

	@Override
	public final void onChannelError(ChannelRole flag, Throwable e) {
		Log.d(SOCKET_PROCESS, ".onConnectionInterrupted() " + flag.name());
	}

	@Override
	public final void onMessage(String message) {
		Log.d(SOCKET_PROCESS, ".onReceiverFailed()" + message);
	}

	@Override
	public final boolean readResponse(DataInputStream input) {
		// Returning true tells SocketConnection the response was accepted, so its read loop keeps
		// going unless autoReconnect is set.
		Log.d(SOCKET_PROCESS, ".onResponse()");
		
		return true;
	}

	@Override
	public final void onSent(Endpoint network) {
		Log.d(SOCKET_PROCESS, ".onConnected()" + network.toString());
	}

	@Override
	public final void onLog(String message) {
		Log.d(SOCKET_PROCESS, ".onThreadTerminated() :" + message);
	}

	@Override
	public final void onConnected2() {
		Log.d(SOCKET_PROCESS, ".sort()");
	}

	@Override
	public final void onDisconnected2() {
		Log.d(SOCKET_PROCESS, ".checkReconnection()");
	}

	private final static String SOCKET_PROCESS = "默认网络连接流程处理[DefaultProcessControl]";
}
