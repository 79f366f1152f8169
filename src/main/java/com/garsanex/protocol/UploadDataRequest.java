/*
 * Uploads a typed byte block: writeTo sends the QuoteClientHead, the type short, the length int,
 * the data bytes and a final zero byte.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**上传请求*/
public final class UploadDataRequest extends Packet {
	public short type = 1; //上传的数据类型
	public int length = 0; //上传数据的长度
	public byte[] data; //上传数据
	
	public UploadDataRequest() {
		payload = new QuoteClientHead();
	}
	
	@Override
	public final int getHeaderSize() {
		// Uses the length field, not data.length, so length must be set to match data before
		// sizing or writing.
		return length + 2 + 4;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) {
		payload.writeTo(dos);
		
		try {
			dos.writeShort(type);
			dos.writeInt(length);
			dos.write(data);
			dos.writeByte(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[Upload Data Req] ");
		sb.append(payload.toString()).append(", ");
		sb.append("length=").append(length);
		sb.append("}");
		
		return sb.toString();
	}
	
	
}
