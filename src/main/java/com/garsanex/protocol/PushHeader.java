/*
 * Reads a push header: one flag byte, then a read into the fixed-size payload array.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class PushHeader
{
	byte flag ;
	byte[] payload = new byte[ProtocolSizes.nameLength] ;
	
	public final void readFrom( DataInputStream in ) throws IOException
	{
		flag = in.readByte() ;
		in.read( payload ) ;
	}
	
}
