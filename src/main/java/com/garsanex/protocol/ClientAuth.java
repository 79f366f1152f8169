/*
 * Serializes an authentication request body: fixed user and product ints, fixed-width name,
 * password and machine code arrays, the two counts, then blockCount block records and marketCount
 * market ids. getHeaderSize predicts the byte length writeTo produces, so the counts and arrays
 * must agree before either is called.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**认证请求体的结构*/

public final class ClientAuth extends Packet {
	public int userId; //用户ID
	public int userSession; //用户会话ID
	public byte[] name; //用户名
	public byte[] password; //密码
	public int serverId; //服务器ID
	public int product; //产品ID
	public int subProduct; //产品子ID
	public short[] marketIds;
	public byte[] machineCode; //机器码
	public byte marketCount; //市场个数
	public byte blockCount; //表示后面占用的BlockStruct条数
	public BlockNode[] blocks; //blockCount个BlockStruct数组

	/**
	 * Name and password are sized from ProtocolSizes.nameLength here, so ProtocolSizes.setVersion
	 * must run first for the sizes to match getHeaderSize later.
	 */
	public ClientAuth() {
		blocks = null;
		marketCount = 0;
		blockCount = 0;
		name = new byte[ProtocolSizes.nameLength];
		password = new byte[ProtocolSizes.nameLength];
		machineCode = new byte[8];
	}

	@Override
	public final int getHeaderSize() {
		int blockCount = 0;
		for (int i = 0; i < this.blockCount; i++)
			blockCount += blocks[i].getHeaderSize();

		// 20 covers five ints and 8 + 2 covers the machine code and two count bytes; with
		// nameLength 32, three markets and no blocks this gives 20 + 64 + 10 + 6 = 100.
		return 20 + (2 * ProtocolSizes.nameLength)
				+ (8/* 机器码 */ + 2) + 2 * this.marketCount + blockCount;
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {

		dos.writeInt(userId);
		dos.writeInt(userSession);
		dos.write(name);
		dos.write(password);
		dos.writeInt(serverId);
		dos.writeInt(product);
		dos.writeInt(subProduct);
		dos.write(machineCode);
		dos.writeByte(blockCount);
		dos.writeByte(marketCount);
		if (blockCount > 0) {
			for (int i = 0; i < blockCount; i++)
				blocks[i].writeTo(dos);
		}

		if (marketCount > 0) {
			for (int i = 0; i < marketCount; i++)
				dos.writeShort(marketIds[i]);
		}
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{[Client Auth]");
		sb.append("userID=").append(userId).append(", ");
		sb.append("userSession=").append(userSession).append(", ");
		sb.append("name=").append(TextUtil.bytesToUnicodeString(name))
				.append(", ");
		sb.append("serverID=").append(serverId).append(", ");
		sb.append("product=").append(product).append(", ");
		sb.append("subProduct=").append(subProduct).append(", ");
		sb.append("marketCount=").append(marketCount).append(", ");
		sb.append("blockCount=").append(blockCount).append("}");
		return sb.toString();
	}
}
