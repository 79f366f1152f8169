/*
 * Reads a quote record into base and then into index or extended. The header fields, the SymbolEx
 * book and four decoded prices come first. A positive length then leads to the tail that
 * contractType selects.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteParser
{
	public BaseQuote base = new BaseQuote() ;
	public IndexQuote index = new IndexQuote() ;
	public ExtQuote extended = new ExtQuote() ;
	
	public final void readFrom( DataInputStream in )
	{
		BaseQuote b = base ;
		
		try
		{
			b.length = in.readShort() ;
			b.contractType = in.readByte() ;
			b.updateTime = in.readInt() ;
			b.reserved = in.readShort() ;
			b.book.readFrom( in ) ;
			
			BitReader bitReader = new BitReader() ;
			bitReader.load( in.readInt() ) ;
			b.lastPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.openPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.highPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.lowPrice = bitReader.asFloat() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		// If the read above failed, length holds whatever was read or set before, and that value
		// still decides whether a tail is read.
		if( base.length > 0 )
		{
			byte decimal = base.book.decimals ;
			if( base.contractType == 0 )
			{
				index.readFrom( in ) ;
			}
			else
			{
				extended.readFrom( in ) ;
			}
		}
	}
	
}
