/*
 * Reads an error record: a short type, a byte error type, a short length and then that many
 * message bytes, which toString converts with TextUtil.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import java.io.DataInputStream;
import java.io.IOException;

/** 错误结构的说明 */
public final class ErrorResult {
	public short type; 		//数据标识
	public byte errorType; 	//错误类型
	public short length; 	//错误字符串的长度 
	public byte[] msg = null; //错误字符串

	
	public final void readFrom(DataInputStream dis) {
		try {
			type = dis.readShort();
			errorType = dis.readByte();
			length = dis.readShort();
			
			// The buffer is sized from the length just read; an IOException leaves the fields set
			// up to the failing read and is only printed.
			msg = new byte[length];
			dis.read(msg);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("{[Error Result] ");
		sb.append("type=").append(type).append(", ");
		sb.append(" errorType=").append(errorType).append(", ");
		sb.append("length=").append(length).append(", ");
		sb.append("msg=").append(TextUtil.bytesToUnicodeString(msg));
		sb.append("}");
		
		return sb.toString();
	}

	
}
