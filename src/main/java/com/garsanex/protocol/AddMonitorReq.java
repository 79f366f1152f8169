/*
 * Builds an outgoing add-monitor request. The caller fills the public fields and the constructor
 * attaches a QuoteClientHead. writeTo sends that head and then the fields in a fixed order, and
 * getHeaderSize reports the byte count of that order.
 */
package com.garsanex.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import app.util.TextUtil;
import com.connection.Packet;

public final class AddMonitorReq extends Packet
{
	public short market ;
	public byte[] code = new byte[ProtocolSizes.codeLength] ;
	public float open ;
	public float high ;
	public float low ;
	public float close ;
	public float avgPrice ;
	public float ratio ;
	public short flags ;
	public int interval ;
	public short count ;
	public byte[] name = new byte[ProtocolSizes.extraLength] ;
	
	public AddMonitorReq()
	{
		payload = new QuoteClientHead() ;
	}
	
	@Override
	public final int getHeaderSize()
	{
		// Sums the body: market short 2, then code, six encoded prices at 4 bytes each for 24,
		// flags 2, interval 4, one byte for count, then name.
		int size = 2 + ProtocolSizes.codeLength + 24 + 2 + 4 + 1 + ProtocolSizes.extraLength ;
		return size ;
	}
	
	@Override
	public final void writeTo( DataOutputStream out )
	{
		BitReader bitReader = new BitReader() ;
		payload.writeTo( out ) ;
		
		try
		{
			out.writeShort( market ) ;
			out.write( code ) ;
			out.writeInt( (int)BitReader.encode( open ) ) ;
			out.writeInt( (int)BitReader.encode( high ) ) ;
			out.writeInt( (int)BitReader.encode( low ) ) ;
			out.writeInt( (int)BitReader.encode( close ) ) ;
			out.writeInt( (int)BitReader.encode( avgPrice ) ) ;
			out.writeInt( (int)BitReader.encode( ratio ) ) ;
			out.writeShort( flags ) ;
			out.writeInt( interval ) ;
			// Only the low 8 bits of the short count are written, so 300 goes out as 44.
			out.writeByte( count ) ;
			out.write( name ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public final String toString()
	{
		String str = "{[Add Monitor Req] " + payload + ", market=" + market + ", code=" + TextUtil.bytesToTrimmedString( code ) + "}" ;
		return str ;
	}

}
