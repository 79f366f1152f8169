/*
 * Parses a kick-user message: three ints, a declared byte length, then that many bytes, which
 * toString shows as text.
 */
package com.garsanex.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import app.util.TextUtil;

public final class KickUser
{
	private int userId ;
	private int session ;
	private int product ;
	private int length ;
	private byte[] data ;
	
	public final void readFrom( DataInputStream in )
	{
		try
		{
			userId = in.readInt() ;
			session = in.readInt() ;
			product = in.readInt() ;
			length = in.readInt() ;
			
			// A negative length becomes an IOException, which the catch below prints, and data
			// stays as it was.
			if( length < 0 ) { throw new IOException( "invalid length: " + length ) ; }
			data = readBytes( in, length ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	private static byte[] readBytes( DataInputStream in, int length ) throws IOException
	{
		// Reads in chunks of at most 4096 bytes, so memory grows only with the bytes that actually
		// arrive. For a length of 10000 there are at least three reads, of up to 4096, 4096 and
		// 1808 bytes.
		byte[] chunk = new byte[Math.min( length, 4096 )] ;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream( chunk.length ) ;
		int remain = length ;
		while( remain > 0 )
		{
			int n = in.read( chunk, 0, Math.min( remain, chunk.length ) ) ;
			// If the stream ends before the count is reached, the read ends with an EOFException.
			if( n < 0 ) { throw new EOFException() ; }
			buffer.write( chunk, 0, n ) ;
			remain -= n ;
		}
		return buffer.toByteArray() ;
	}
	
	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder() ;
		builder.append( "{[Kick User] id=" ).append( userId ) ;
		builder.append( ", session=" ).append( session ) ;
		builder.append( ", product=" ).append( product ) ;
		builder.append( ", length=" ).append( length ) ;
		builder.append( ", season=" ).append( TextUtil.bytesToUnicodeString( data ) ).append( "}" ) ;
		return builder.toString() ;
	}
	
}
