/*
 * Holds one price level. readFrom decodes a volume int and a price int through BitReader, and the
 * copyFrom overloads take the same two fields from another level or from a PriceVolume.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class VolumePrice
{
	public long volume ;
	public float price ;
	
	public final void copyFrom( VolumePrice other )
	{
		volume = other.volume ;
		price = other.price ;
	}

	public final void copyFrom( PriceVolume other )
	{
		volume = other.volume ;
		price = other.price ;
	}
	
	public final boolean readFrom( DataInputStream in )
	{
		try
		{
			BitReader bitReader = new BitReader() ;
			bitReader.load( in.readInt() ) ;
			volume = bitReader.asLong() ;

			bitReader.load( in.readInt() ) ;
			price = bitReader.asFloat() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// Returns true even if the read failed.
		return true ;
	}
	
	@Override
	public final String toString()
	{
		return "[NVolumePrice] price=" + price + ", volume=" + volume ;
	}
	
}
