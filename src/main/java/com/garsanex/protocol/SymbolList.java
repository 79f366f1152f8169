/*
 * Requests a range of products from a block or market: writeTo sends the BlockMarket record, the
 * begin index and count as shorts, then the quote and push flag bytes.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**市场上的商品列表请求*/
public final class SymbolList extends Packet {
	public BlockMarket blockMarket;
	public short begin;
	public short count;
	public byte quoteFlag; //是否取报价数据
	public byte addPushFlag; //是否继续推送
	
	public SymbolList() {
		blockMarket =  new BlockMarket();
		quoteFlag = 0;
		addPushFlag = 0;
	}
	
	@Override
	public final int getHeaderSize() {
		// Three bytes for BlockMarket, two shorts and two flag bytes: 3 + 4 + 2 = 9.
		return blockMarket.getHeaderSize() + 2 * 2 + 1 * 2;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) {
		// An IOException is printed and swallowed.
		try {
			blockMarket.writeTo(dos);
			
			dos.writeShort(begin);
			dos.writeShort(count);

			dos.writeByte(quoteFlag);
			dos.writeByte(addPushFlag);
			
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{[Symbol List] ");
		sb.append(blockMarket.toString()).append(", ");
		sb.append("begin=").append(begin).append(", ");
		sb.append("count=").append(count);
		sb.append("get_quote?=").append(quoteFlag).append(", ");
		sb.append("add_push?=").append(addPushFlag).append("}");
		return sb.toString();
	}
}
