package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExtQuote extends BaseQuote
{
	public float highPrice ;
	public float lowPrice ;
	public float closePrice ;
	public long bidVolume ;
	public long askVolume ;
	public long openInterest ;
	public long settlement ;
	public long limitUp ;
	public float ratio ;
	public long turnover ;
	public long tradeCount ;
	public byte buyCount ;
	public byte sellCount ;
	public VolumePrice[] buys ;
	public VolumePrice[] sells ;
	
	public ExtQuote()
	{
	}
	
	public final boolean readFrom( DataInputStream in )
	{
		boolean result = true ;
		try
		{
			BitReader bitReader = new BitReader() ;
			
			bitReader.load( in.readInt() ) ;
			highPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			lowPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			closePrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			bidVolume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			askVolume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			openInterest = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			settlement = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			limitUp = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			ratio = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			turnover = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			tradeCount = bitReader.asLong() ;
			
			buyCount = in.readByte() ;
			sellCount = in.readByte() ;
			buys = new VolumePrice[buyCount] ;
			for( int i = 0 ; i < buyCount ; ++ i )
			{
				buys[i] = new VolumePrice() ;
				buys[i].readFrom( in ) ;
			}
			
			sells = new VolumePrice[sellCount] ;
			for( int j = 0 ; j < sellCount ; ++ j )
			{
				sells[j] = new VolumePrice() ;
				sells[j].readFrom( in ) ;
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		return result ;
	}
	
}
