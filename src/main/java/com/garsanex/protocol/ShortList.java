/*
 * Reads a short count followed by that many short ids.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortList
{
	public short count ;
	public short[] ids = null ;
	
	public final void readFrom( DataInputStream in )
	{
		try
		{
			count = in.readShort() ;
			// A negative count becomes an IOException, which is printed, and ids stays as it was.
			if( count < 0 ) { throw new IOException( "invalid count: " + count ) ; }
			ids = new short[count] ;
			
			for( int i=0 ; i<count ; ++ i ) { ids[i] = in.readShort() ; }
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
}
