/*
 * Builds a delete-monitor request: after the QuoteClientHead, writeTo sends type, four key ints
 * and count, then count short codes.
 */
package com.garsanex.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.connection.Packet;

public final class DeleteMonitorReq extends Packet
{
	public short type ;
	public int[] keys = new int[4] ;
	public short count ;
	public short[] codes = new short[1] ;
	
	public DeleteMonitorReq()
	{
		payload = new QuoteClientHead() ;
	}
	
	@Override
	public final int getHeaderSize()
	{
		// Counts type 2, four keys 16 and count 2, then two bytes per element of codes, so one
		// code gives 22.
		int size = 2 + 16 + 2 ;
		if( codes != null )
		{
			size += 2 * codes.length ;
		}
		return size ;
	}
	
	@Override
	public final void writeTo( DataOutputStream out )
	{
		payload.writeTo( out ) ;
		
		try
		{
			out.writeShort( type ) ;
			for( int i=0 ; i<4 ; ++ i ) { out.writeInt( keys[i] ) ; }
			out.writeShort( count ) ;
			// Writes count entries while the size above uses codes.length, so the two agree only
			// when count equals codes.length.
			for( int i=0 ; i<count ; ++ i ) { out.writeShort( codes[i] ) ; }
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final String toString()
	{
		String str = "{[Delete Monitor Req] " + "type=" + type + ", count=" + count + ", " + payload.toString() + "}" ;
		return str ;
	}
	
}
