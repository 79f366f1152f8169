/*
 * Writes a trade-time request of five ints: the id, then the four extras, which stay zero unless
 * set from this package.
 */
package com.garsanex.protocol;

import com.connection.Packet;
import java.io.DataOutputStream;

public final class TradeTimeRequest extends Packet
{
	public int tradeTimeId = 0;
	int[]extras;
	
	public TradeTimeRequest()
	{
		extras = new int[4];
	}
	
	@Override
	public final int getHeaderSize()
	{
		// One id int plus four extra ints: 4 + 4 * 4 = 20.
		return 20;
	}
	
	@Override
	public final void writeTo(DataOutputStream dos)
	{
		// Any exception, not only IOException, is printed and swallowed.
		try
		{
			dos.writeInt(tradeTimeId);
			int i = 0;
			int count = extras.length;
			for(; i < count; i++)
				dos.writeInt(extras[i]);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("{[Trade Time Req] trade_time_id=").append(tradeTimeId);
		sb.append("}");
		return sb.toString();
	}
}
