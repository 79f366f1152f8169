package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexQuote extends BaseQuote
{
	public float highPrice ;
	public float lowPrice ;
	public long volume ;
	public long turnover ;
	public float avgPrice ;
	public float ratio ;
	public long openInterest ;
	public long settlement ;
	public byte buyCount ;
	public byte sellCount ;
	public VolumePrice[] buys ;
	public VolumePrice[] sells ;
	
	public IndexQuote()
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
			volume = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			turnover = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			avgPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			ratio = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			openInterest = bitReader.asLong() ;
			
			bitReader.load( in.readInt() ) ;
			settlement = bitReader.asLong() ;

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
