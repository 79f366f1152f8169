/*
 * Reads a full quote record. TickerQuote parses the common header, then contractType picks the
 * IndexQuote tail for zero or the ExtQuote tail otherwise.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;

public final class QuoteBundle
{
	public TickerQuote ticker = new TickerQuote() ;
	public IndexQuote index = new IndexQuote() ;
	public ExtQuote extended = new ExtQuote() ;
	
	public final boolean readFrom( DataInputStream in, int version, SymbolEx symbol )
	{
		boolean result = false ;
		// Wraps a copy of the given SymbolEx in a one-element array, so that TickerQuote.readFrom
		// can match against it.
		SymbolEx[] symbols = new SymbolEx[1] ;
		symbols[0] = new SymbolEx() ;
		symbols[0].copyFrom( symbol ) ;
		
		ticker.readFrom( in, version, symbols ) ;
		
		if( ticker.length <= 0 ) { result = false ; }
		else
		{
			int decimal = ticker.market ;
			if( ticker.contractType == 0 )
			{
				index.readFrom( in ) ;
			}
			else
			{
				extended.readFrom( in ) ;
			}
			result = true ;
		}
		return result ;
	}
	
	public final boolean readFrom( DataInputStream in, int version, SymbolEx[] symbols )
	{
		boolean result = true ;
		ticker.readFrom( in, version, symbols ) ;
		
		// A length of zero or less means no tail follows, so nothing more is read and false is
		// returned.
		if( ticker.length <= 0 ) { result = false ; }
		else
		{
			int decimal = ticker.market ;
			if( ticker.contractType == 0 )
			{
				index.readFrom( in ) ;
			}
			else
			{
				extended.readFrom( in ) ;
			}
		}
		return result ;
	}
	
}
