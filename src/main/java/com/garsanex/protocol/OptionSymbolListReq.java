/*
 * Builds an option symbol list request. After the QuoteClientHead, writeTo sends market, index,
 * type, begin, count, the push and quote flags, then sixteen reserved bytes.
 */
package com.garsanex.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.connection.Packet;

public final class OptionSymbolListReq extends Packet
{
	public int marketId ;
	public int index ;
	public byte type ;
	public int begin ;
	public int count ;
	public short pushFlag ;
	public byte quoteFlag ;
	public int[] reserved = new int[4] ;
	
	public OptionSymbolListReq()
	{
		payload = new QuoteClientHead() ;
	}
	
	@Override
	public final int getHeaderSize()
	{
		// The fields take 4 + 4 + 1 + 4 + 4 + 2 + 1 bytes, and the four reserved ints add 16,
		// giving 36.
		int size = 36 ;
		return size ;
	}
	
	@Override
	public final void writeTo( DataOutputStream out )
	{
		payload.writeTo( out ) ;
		try
		{
			out.writeInt( marketId ) ;
			out.writeInt( index ) ;
			out.writeByte( type ) ;
			out.writeInt( begin ) ;
			out.writeInt( count ) ;
			out.writeShort( pushFlag ) ;
			out.writeByte( quoteFlag ) ;
			// Four zero ints are written here; the contents of the reserved array are not sent.
			out.writeInt( 0 ) ;
			out.writeInt( 0 ) ;
			out.writeInt( 0 ) ;
			out.writeInt( 0 ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder() ;
		builder.append( "{[Option Symbol List Req] " ) ;
		builder.append( payload.toString() ).append( ", market=" ).append( marketId ) ;
		builder.append( ", index=" ).append( index ).append( ", type=" ).append( type ) ;
		builder.append( ", begin=" ).append( begin ).append( ", count=" ).append( count ) ;
		builder.append( ", push=" ).append( pushFlag ).append( ", quote=" ).append( quoteFlag ).append( "}" ) ;
		
		return builder.toString() ;
	}
	
}
