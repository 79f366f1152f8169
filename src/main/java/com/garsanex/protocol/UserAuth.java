/*
 * Writes an AuthHead followed by the raw token bytes; getHeaderSize counts only the token and
 * returns 0 when it is null.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

public final class UserAuth extends Packet {
	public AuthHead header;
	public byte[] token;
	
	public UserAuth() {
		header = new AuthHead();
	}
	
	@Override
	public final int getHeaderSize() {
		return (token != null ? token.length : 0);
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		
		header.writeTo(dos);
		
		try {
			// A null token writes the head alone.
			if(token != null)
				dos.write(token);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public final String toString() {
		// Token bytes are decoded with the platform default charset for display.
		String t = token != null ? new String(token) : "";
		StringBuffer sb = new StringBuffer();
		sb.append("{[User Auth] ");
		sb.append(header.toString()).append(", ");
		sb.append(t);
		sb.append("}");
		return sb.toString();
	}
}
