/*
 * Requests information on one product: writeTo sends the market number as a short and then the
 * code bytes.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**请求品种信息*/
public final class SymbolInfo extends Packet {
	public short market; //大盘编号
	public byte[] code; //品种代码
	
	public SymbolInfo() {
		code = new byte[ProtocolSizes.codeLength];
	}
	
	/**
	 * Matches the bytes written only while code keeps the codeLength it was given at construction.
	 */
	@Override
	public final int getHeaderSize() {
		return ProtocolSizes.codeLength + 2;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) {
		// An IOException is printed and swallowed, so a failed write is not reported to the
		// caller.
		try {
			dos.writeShort(market);
			dos.write(code);
		} catch(IOException e) {
			e.printStackTrace();	
		}
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[Symbol Info] ");
		sb.append("market=").append(market).append(", ");
		sb.append("code").append(TextUtil.bytesToTrimmedString(code).trim());
		sb.append("}");
		return sb.toString();
	}
}
