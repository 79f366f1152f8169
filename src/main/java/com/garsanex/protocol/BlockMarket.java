/*
 * Carries a block or market identifier as a three-byte record: a short blockId followed by a byte
 * subId. readFrom and writeTo use the same order, so writeTo's output reads back with readFrom.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BlockMarket extends Packet {
	public short blockId = 0; 	//板块 ID 或市场 ID
	public byte subId = 0; 		//子 ID


	/**
	 * Three bytes: two for the short and one for the byte.
	 */
	@Override
	public final int getHeaderSize() {
		return 2 + 1;
	}
	
	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		blockId = dis.readShort();
		subId = dis.readByte();
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) throws IOException{
		dos.writeShort(blockId);
		dos.writeByte(subId);
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[Block/Market] ");
		sb.append("ID=").append(blockId)
		.append(", ID?=").append(subId);
		sb.append("}");
		
		return sb.toString();
	}
}
