/*
 * Plain mutable holder of connection settings; hosts and ports are parallel arrays used together
 * by index, and port is a starting index into them, not a port number.
 */
package com.connection;

/**
 * 连接参数：地址表、起始序号、是否加密、断线重连、地址轮换与每个地址的重试次数。
 * AbstractConnection.connect 读取后交给 ConnectionRotator 与 SocketConnection。
 */
public final class ConnectionConfig {
	/** 主机表 */
	public String[] hosts;
	/** 端口表，与主机表一一对应 */
	public String[] ports;
	/** 起始地址序号 */
	public int port;
	/** 请求体按密钥编码并加 encrypt-key 头 */
	public boolean secure;
	/** 断线后自动重连 */
	public boolean autoReconnect;
	public boolean cycledOK;
	/** 地址轮换 */
	public boolean sort;
	/** 每个地址的最多重试次数 */
	public int times;
}
