/*
 * Builds a keep-alive request: the QuoteClientHead payload goes out first, then the connection
 * session as a four-byte int.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CheckLiveRequest extends Packet
{
	public int connSession; //客户端连接的session
	
	public CheckLiveRequest()
	{
		payload = new QuoteClientHead();
	}
	
	/**
	 * Counts only the four-byte connSession, not the head that writeTo sends before it.
	 */
	@Override
	public final int getHeaderSize()
	{
		return 4;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) throws IOException
	{
		payload.writeTo(dos);
		dos.writeInt(this.connSession);
	}
	
	
	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{[Check Live] ");
		sb.append(payload.toString()).append(", ");
		sb.append("conn_session=").append(this.connSession).append("}");
		return sb.toString();
	}
	
	
}
