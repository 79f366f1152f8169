/*
 * Event callbacks a connection layer reports to: progress, request setup, send and channel errors,
 * messages, sent data, logging, connect and disconnect, plus readResponse, which reads replies
 * from a stream.
 */
package com.connection;

import java.io.DataInputStream;

/**
 * Socket事件监听接口
 * 网络相关事件回调。
 */
public interface SocketListener {
	
	void onProgress(int percent);
	void onRequest(Endpoint netinfo) throws ConnectionException;
	
	/** 发送异常时被调用。 */
	void onSendError(Endpoint netinfo, Throwable ex);
	
	/** 连接超时或中断或不可达等异常时被调用。 */
	void onChannelError(ChannelRole channel, Throwable ex);
	/** 显示消息。 */
	void onMessage(String msg);
	
	/** 读取网络返回。 */
	boolean readResponse(DataInputStream dis);
	
	/** 数据成功发送完毕 */
	void onSent(Endpoint netinfo);
	
	/** 输出日志信息。 */
	void onLog(String msg);
	
	void onConnected2();
	
	void onDisconnected2();
}
