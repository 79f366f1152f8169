/*
 * Serialises a market short and fixed-length mask bytes. Unlike the request classes, it writes no
 * client head and lets IOException propagate.
 */
package com.garsanex.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

import com.connection.Packet;

public final class MaskNode extends Packet
{
	public short market = 0 ;
	public byte[] mask = new byte[ProtocolSizes.codeLength] ;
	
	public MaskNode()
	{
	}
	
	@Override
	public final int getHeaderSize()
	{
		// Two bytes for market plus the mask length.
		return 2 + ProtocolSizes.codeLength ;
	}

	@Override
	public final void writeTo( DataOutputStream out ) throws IOException
	{
		out.writeShort( market ) ;
		out.write( mask ) ;
	}
	
	@Override
	public final String toString()
	{
		return "{[mask node] market=" + market + "}" ;
	}
	
}
