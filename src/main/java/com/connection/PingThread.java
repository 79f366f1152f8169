/*
 * Times a TCP connect to one host and port on its own thread, storing latency and reachability for
 * the caller to read once run has finished. Until then latency reads -100. Any failure, including
 * a non-numeric port or the 15-second connect timeout, records 20000 ms and unreachable.
 */
package com.connection;

import app.log.Log2;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 连接延迟测试线程
 * 对指定的远程主机和端口执行延迟测试，返回响应时间和可达性信息。
 */
public final class PingThread extends Thread {
	
	private long latency = -100L;
	private boolean reachable = false;
	private String host = "";
	private String port = "";
	
	public PingThread(String host, String port) {
		this.host = host;
		this.port = port;
	}
	
	/** 获取连接耗时（毫秒） */
	public final long getLatency() {
		return latency;
	}
	
	/** 获取当前测试主机连接是否成功 */
	public final boolean isReachable() {
		return reachable;
	}
	
	@Override
	public final void run() {
		
		Socket socket = new Socket();
		long curTime = System.currentTimeMillis();
		
		try {
			SocketAddress sockaddr = new InetSocketAddress(host, Integer.parseInt(port));
			socket.connect(sockaddr, 15000);
			
			long conPerf = System.currentTimeMillis();
			// A clock reading of 0 is treated like a failure and records 20000.
			latency = (conPerf == 0L) ? 20000L : conPerf - curTime;
			reachable = true;
			socket.close();
		} catch (Exception exc) {
			reachable = false;
			latency = 20000L;
		}
		
		Log2.debugLog.write("SelectConnection", "[" + Thread.currentThread().getName() + ", " + latency + ", " + host + ":" + port + "]");
	}
	
}
