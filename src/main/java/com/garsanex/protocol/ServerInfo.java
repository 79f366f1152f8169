/*
 * Holds one server of the auth reply; every attribute stays a public string, so online, max and
 * port are not numbers here.
 */
package com.garsanex.protocol;

/**
 * 认证回包 &lt;Ser&gt;&lt;S .../&gt; 中的一台服务器，属性原样保存为字符串。
 * TY：QT 行情、TD 交易、NS 资讯；OL/Max 为在线数与容量；Port 与 HtPt 为两种端口。
 */
public final class ServerInfo {
	public String id;
	public String type;
	public String sid;
	public String group;
	public String online;
	public String max;
	public String name;
	public String ip;
	public String port;
	public String htPt;
	public String nt;
}
