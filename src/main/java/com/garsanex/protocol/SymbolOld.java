/*
 * Writes a market number and an eight-byte code, ten bytes in all; unlike Symbol, the code width
 * is fixed and does not follow ProtocolSizes.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.RequestWriter;
import java.io.DataOutputStream;
import java.io.IOException;

//8位代码
public final class SymbolOld implements RequestWriter{
	public short market; 	//市场
	public byte[] code; 	//代码, 长度为8
	
	public SymbolOld() {
		code = new byte[8];
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) {
		// Write failures are printed, not reported.
		try {	
			dos.writeShort(market);
			dos.write(code);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[Symbol Old] ");
		sb.append("market=").append(market).append(", ");
		sb.append("code=").append(TextUtil.bytesToTrimmedString(code).trim());
		sb.append("}");		
		return sb.toString();
	}
}
