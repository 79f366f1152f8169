/*
 * Contract for the authentication session: credentials are set, a connection is made, login
 * packets are sent with an AuthHead, and the parsed reply and server list are read back.
 */
package app.network;

import app.market.parse.ReplyInfo;
import com.garsanex.protocol.AuthHead;
import com.garsanex.protocol.ServerInfo;

/**
 * 认证会话：AuthLogin 发出登录包，收到的回包交给它解析。
 */
public interface TradeSession {

	void setStatus(String user, String password);

	boolean isConnected();

	boolean sendPacket(byte[] data, AuthHead head);

	ReplyInfo getSessionInfo();

	boolean checkLogin(String user, String password);

	void disconnect();

	void reset();

	void connect();

	ServerInfo[] getRecords();
}
