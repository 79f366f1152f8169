/*
 * Writes the common client head as 15 bytes: a short type, int id, byte encode, int connId and int
 * serverTime. toString decodes serverTime as a packed date-time through DosDateTime for display.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.app.stock.DosDateTime;
import com.connection.RequestWriter;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ClientPubHead implements RequestWriter {
	public short type; // 请求、返回id
	public int id; // 业务ID
	public byte encode = 0; // 编码
	public int connId; // 连接ID
	public int serverTime; // 发送时间

	public ClientPubHead() {

	}

	@Override
	public final void writeTo(DataOutputStream dos) {
		// An IOException is printed and dropped, so callers see no failure and the stream may hold
		// a partial head.
		try {
			dos.writeShort(type);
			dos.writeInt(id);
			dos.writeByte(encode);
			dos.writeInt(connId);
			dos.writeInt(serverTime);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[ClientPubHead] iType=").append(type);
		sb.append(", iID=").append(id);
		sb.append(", server_time=");

		int vt = serverTime;
		DosDateTime dt = new DosDateTime();
		// After unpacking, the hour is shifted by eight, and adding 24 before the modulo keeps the
		// operand positive; for example hour 20 gives (20 + 8 + 24) % 24 = 4.
		dt.unpack(vt);
		// 小时偏移 8 小时
		int hour = (dt.hour + 8 + 24) % 24;
		sb.append(" ").append(TextUtil.padTwoDigits(hour)).append(":");
		sb.append(TextUtil.padTwoDigits(dt.minute)).append(":");
		sb.append(TextUtil.padTwoDigits(dt.second));

		sb.append(", conn_id=").append(connId);
		sb.append(", encode=").append(encode);
		sb.append("}");

		return sb.toString();
	}

}
