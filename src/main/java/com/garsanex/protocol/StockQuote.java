/*
 * Parses a quote record with a variable layout. After a length, a Symbol, a channel byte and an
 * int of presence flags, each set flag bit from 1 up to 131072 means one more field follows, in
 * ascending bit order. parsedLength counts the bytes consumed, so bytes beyond the known fields,
 * up to length, can be skipped. Price-like values pass through one BitReader, and the last flag
 * brings the buy and sell levels.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class StockQuote
{
	public short length ;
	public byte channel ;
	public int priceRaw ;
	public short volumeRaw ;
	public float open ;
	public float high ;
	public float low ;
	public float close ;
	public float avgPrice ;
	public float preClose ;
	public float turnover ;
	public long bidVolume ;
	public long askVolume ;
	public float ratio ;
	public long openInterest ;
	public long settlement ;
	public float limitUp ;
	public float limitDown ;
	public float weight ;
	public byte tradeCount ;
	public VolumePrice[] buys ;
	public VolumePrice[] sells ;
	
	public Symbol symbol = new Symbol() ;
	public int flags = 0 ;
	public int parsedLength = 0 ;
	
	/**
	 * Returns false only when an IOException ends the read; fields set before the failure keep
	 * their new values.
	 */
	public final boolean readFrom( DataInputStream in )
	{
		boolean result = true ;
		
		try
		{
			BitReader bitReader = new BitReader() ;
			length = in.readShort() ;
			symbol.readFrom( in ) ;
			channel = in.readByte() ;
			flags = in.readInt() ;
			// The count starts from a fixed base of codeLength plus 9 bytes, and every branch
			// below adds exactly the bytes it reads.
			parsedLength = ProtocolSizes.codeLength + 2 + 5 + 2 ;
			
			// The checks must stay in this order because it is the order of the fields on the
			// wire. An absent bit reads nothing and leaves the field's earlier value.
			if( ( flags & 1 ) == 1 )
			{
				priceRaw = in.readInt() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 2 ) == 2 )
			{
				volumeRaw = in.readShort() ;
				parsedLength += 2 ;
			}
			
			if( ( flags & 4 ) == 4 )
			{
				bitReader.load( in.readInt() ) ;
				open = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 8 ) == 8 )
			{
				bitReader.load( in.readInt() ) ;
				high = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 16 ) == 16 )
			{
				bitReader.load( in.readInt() ) ;
				low = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 32 ) == 32 )
			{
				bitReader.load( in.readInt() ) ;
				close = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 64 ) == 64 )
			{
				bitReader.load( in.readInt() ) ;
				avgPrice = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 128 ) == 128 )
			{
				bitReader.load( in.readInt() ) ;
				preClose = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 256 ) == 256 )
			{
				bitReader.load( in.readInt() ) ;
				turnover = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 512 ) == 512 )
			{
				bitReader.load( in.readInt() ) ;
				bidVolume = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 1024 ) == 1024 )
			{
				bitReader.load( in.readInt() ) ;
				askVolume = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 2048 ) == 2048 )
			{
				bitReader.load( in.readInt() ) ;
				// Decoded as a long and widened to the float field, as limitUp and limitDown are
				// below.
				ratio = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 4096 ) == 4096 )
			{
				bitReader.load( in.readInt() ) ;
				openInterest = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 8192 ) == 8192 )
			{
				bitReader.load( in.readInt() ) ;
				settlement = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 16384 ) == 16384 )
			{
				bitReader.load( in.readInt() ) ;
				limitUp = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 32768 ) == 32768 )
			{
				bitReader.load( in.readInt() ) ;
				limitDown = bitReader.asLong() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 65536 ) == 65536 )
			{
				bitReader.load( in.readInt() ) ;
				weight = bitReader.asFloat() ;
				parsedLength += 4 ;
			}
			
			if( ( flags & 131072 ) == 131072 )
			{
				tradeCount = in.readByte() ;
				parsedLength += 1 ;
				
				// low nibble: buy levels, high nibble: sell levels
				int b = tradeCount & 0xF ;
				// The mask keeps each count between 0 and 15 even when the signed byte shifts in
				// ones. For 0x21 that gives one buy level and two sell levels.
				int s = ( tradeCount >> 4 ) & 0xF ;
				
				buys = new VolumePrice[b] ;
				for( int i = 0 ; i < b ; ++ i )
				{
					buys[i] = new VolumePrice() ;
					buys[i].readFrom( in ) ;
					// Eight bytes, because VolumePrice.readFrom takes two ints per level.
					parsedLength += 8 ;
				}
				
				sells = new VolumePrice[s] ;
				for( int j = 0 ; j < s ; ++ j )
				{
					sells[j] = new VolumePrice() ;
					sells[j].readFrom( in ) ;
					parsedLength += 8 ;
				}
			}
			
			// skip the fields this client does not know
			int remain = length - parsedLength ;
			// With flags 1, 4 and 131072 and a tradeCount of 0x21, parsedLength is base + 4 + 4 +
			// 1 + 24 = base + 33. A length of base + 40 then skips 7 bytes, and a zero or negative
			// remain skips nothing.
			for( int k = 0 ; k < remain ; ++ k ) { in.readByte() ; }
		}
		catch( IOException e )
		{
			e.printStackTrace();
			result = false ;
		}
		
		return result ;
	}
	
}
