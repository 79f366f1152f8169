/*
 * Requests market-level info: writeTo sends the QuoteClientHead payload followed by the market
 * number as a short.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;
import java.io.IOException;

/**请求大盘信息*/
public final class MarketInfoRequest extends Packet {
	public short market; //市场号
	public MarketInfoRequest() {
		payload = new QuoteClientHead();
	}
	
	/**
	 * Returns a fixed 17 whatever the field values.
	 */
	@Override
	public final int getHeaderSize() {
		return 17;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		payload.writeTo(dos);
		dos.writeShort(market);
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{[RequestMarketInfo] ");
		sb.append(payload.toString()).append(", ");
		sb.append("market=").append(market).append("}");
		return sb.toString();
	}
	
}
