/*
 * Decodes the extended tail of a quote record, which QuoteBundle and QuoteParser read after the
 * common header when contractType is nonzero. readFrom pulls eleven 32-bit ints in a fixed order
 * and passes each through one reused BitReader, reading it back as a float or a long. Two level
 * counts follow, then that many bid VolumePrice entries and that many ask entries.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtQuote extends BaseQuote
{
	public float prevClose ;
	public float prevSettle ;
	public float settlePrice ;
	public long prevHolding ;
	public long holdingIncrease ;
	public long totalHolding ;
	public long totalVolume ;
	public long sellVolume ;
	public float volumeRatio ;
	public long innerVolume ;
	public long outerVolume ;
	public byte bidStructCount ;
	public byte askStructCount ;
	public VolumePrice[] bidLevels ;
	public VolumePrice[] askLevels ;
	
	public ExtQuote()
	{
	}
	
	/**
	 * Returns true even when an IOException stops the read; the exception is only printed, so
	 * fields read before it hold new values and the rest keep their old ones.
	 */
	public final boolean readFrom( DataInputStream in )
	{
		boolean result = true ;
		try
		{
			BitReader bitReader = new BitReader() ;
			
			bitReader.load( in.readInt() ) ;
			prevClose = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			prevSettle = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			settlePrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			prevHolding = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			holdingIncrease = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			totalHolding = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			totalVolume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			sellVolume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			volumeRatio = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			innerVolume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			outerVolume = bitReader.asLong() ;
			
			// Both counts are read before any level, so all bid levels come first on the wire,
			// then all ask levels.
			bidStructCount = in.readByte() ;
			askStructCount = in.readByte() ;
			bidLevels = new VolumePrice[bidStructCount] ;
			for( int i = 0 ; i < bidStructCount ; ++ i )
			{
				bidLevels[i] = new VolumePrice() ;
				bidLevels[i].readFrom( in ) ;
			}
			
			askLevels = new VolumePrice[askStructCount] ;
			for( int j = 0 ; j < askStructCount ; ++ j )
			{
				askLevels[j] = new VolumePrice() ;
				askLevels[j].readFrom( in ) ;
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		return result ;
	}
	
}
