/*
 * Wraps a ClientAuth body behind a QuoteClientHead: writeTo sends the head and then the auth body,
 * while getHeaderSize reports only the auth body's length.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**登录请求*/
public final class LoginQhAsk extends Packet {
	public ClientAuth auth;
	
	/**
	 * Both parts are built here, so ProtocolSizes must already hold the intended version for
	 * ClientAuth's array sizes.
	 */
	public LoginQhAsk() {
		payload = new QuoteClientHead();
		auth = new ClientAuth();
	}
	
	@Override
	public final int getHeaderSize() {
		return auth.getHeaderSize();
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) throws IOException{
		payload.writeTo(dos);
		auth.writeTo(dos);
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Login QH Ask] ");
		sb.append(payload.toString()).append(", ");
		sb.append(auth.toString()).append("}");
		return sb.toString();
	}
}
