package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class TickerQuote
{
	public short code ;
	public byte kind ;
	public int sequence ;
	public short reserved ;
	public float open ;
	public float high ;
	public float low ;
	public float close ;
	
	public int market ;
	public Symbol symbols = null ;
	public SymbolEx symbol = null ;
	
	public final boolean readFrom( DataInputStream in, int version, SymbolEx[] symbols )
	{
		boolean result = true ;
		try
		{
			code = in.readShort() ;
			kind = in.readByte() ;
			sequence = in.readInt() ;
			reserved = in.readShort() ;
			
			if( version == 0 )
			{
				this.symbols = new Symbol() ;
				this.symbols.readFrom( in ) ;
				int size = symbols.length ;
				for( int i=0 ; i<size ; ++ i )
				{
					Symbol other = symbols[i].symbol ;
					Symbol own = this.symbols ;
					if( own.sameAs( other ) )
					{
						market = symbols[i].decimals ;
					}
				}
			}
			else
			{
				symbol = new SymbolEx() ;
				symbol.readFrom( in ) ;
				market = symbol.decimals ;
			}
			
			BitReader bitReader = new BitReader() ;
			bitReader.load( in.readInt() ) ;
			open = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			high = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			low = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			close = bitReader.asFloat() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		return result ;
	}
	
}
