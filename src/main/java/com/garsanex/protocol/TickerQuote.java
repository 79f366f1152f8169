/*
 * Reads the common header of a quote record and sets market from a symbol's decimals. Version 0
 * reads a plain Symbol and looks up its decimals in the caller's SymbolEx array. Other versions
 * read a SymbolEx inline. Four BitReader-decoded prices follow either way.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickerQuote
{
	public short length ;
	public byte contractType ;
	public int updateTime ;
	public short reserved ;
	public float lastPrice ;
	public float openPrice ;
	public float highPrice ;
	public float lowPrice ;
	
	public int market ;
	public Symbol symbol = null ;
	public SymbolEx book = null ;
	
	public final boolean readFrom( DataInputStream in, int version, SymbolEx[] symbols )
	{
		boolean result = true ;
		try
		{
			length = in.readShort() ;
			contractType = in.readByte() ;
			updateTime = in.readInt() ;
			reserved = in.readShort() ;
			
			if( version == 0 )
			{
				this.symbol = new Symbol() ;
				this.symbol.readFrom( in ) ;
				// Every entry is checked without stopping, so the last match wins; with no match,
				// market keeps its earlier value. symbols must be non-null here.
				int size = symbols.length ;
				for( int i=0 ; i<size ; ++ i )
				{
					Symbol other = symbols[i].symbol ;
					Symbol own = this.symbol ;
					if( own.sameAs( other ) )
					{
						market = symbols[i].decimals ;
					}
				}
			}
			else
			{
				book = new SymbolEx() ;
				book.readFrom( in ) ;
				market = book.decimals ;
			}
			
			BitReader bitReader = new BitReader() ;
			bitReader.load( in.readInt() ) ;
			lastPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			openPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			highPrice = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			lowPrice = bitReader.asFloat() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// Always true; an IOException is only printed.
		return result ;
	}
	
}
