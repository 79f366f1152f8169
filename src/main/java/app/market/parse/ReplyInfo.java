/*
 * Read-only view of a server reply: auth reply, request and session ids, body and server entries.
 */
package app.market.parse;

import com.garsanex.message.MessageBody;
import com.garsanex.protocol.AuthReply;
import com.garsanex.protocol.ServerInfo;

public interface ReplyInfo {
	AuthReply getAuthReply();
	String getRequestId();
	String getSessionId();
	MessageBody getBody();
	ServerInfo[] getItems();
}
