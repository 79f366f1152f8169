/*
 * Builds a query-monitor request: after the QuoteClientHead it writes a type short and a flag int.
 * An IOException from the stream is printed, not thrown.
 */
package com.garsanex.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.connection.Packet;

public final class QueryMonitorReq extends Packet
{
	public short type ;
	public int flag ;
	
	public QueryMonitorReq()
	{
		payload = new QuoteClientHead() ;
	}
	
	@Override
	public final int getHeaderSize()
	{
		// Two bytes for type plus four for flag gives 6.
		int size = 2 + 4 ;
		return size ;
	}
	
	@Override
	public final void writeTo( DataOutputStream out )
	{
		payload.writeTo( out ) ;
		
		try
		{
			out.writeShort( type ) ;
			out.writeInt( flag ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final String toString()
	{
		String str = "{[Query Monitor] " + "type=" + type + ", " + payload.toString() + "}" ;
		return str ;
	}

}
