/*
 * Reads a fixed 41-byte record: marketId, index, type, begin and count in the order
 * OptionSymbolListReq writes them, then a sequence int and four reserved ints. An IOException is
 * printed.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class TradeInfo
{
	public int marketId ;
	public int index ;
	public byte type ;
	public int begin ;
	public int count ;
	public int sequence ;
	private int[] reserved = new int[4] ;
	
	public final void readFrom( DataInputStream in )
	{
		try
		{
			marketId = in.readInt() ;
			index = in.readInt() ;
			type = in.readByte() ;
			begin = in.readInt() ;
			count = in.readInt() ;
			sequence = in.readInt() ;
			reserved[0] = in.readInt() ;
			reserved[1] = in.readInt() ;
			reserved[2] = in.readInt() ;
			reserved[3] = in.readInt() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
}
