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
			b.kind = in.readByte() ;
			b.sequence = in.readInt() ;
			b.reserved = in.readShort() ;
			b.symbol.readFrom( in ) ;
			
			BitReader bitReader = new BitReader() ;
			bitReader.load( in.readInt() ) ;
			b.open = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.high = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.low = bitReader.asFloat() ;
			
			bitReader.load( in.readInt() ) ;
			b.close = bitReader.asFloat() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		
		if( base.length > 0 )
		{
			byte decimal = base.symbol.decimals ;
			if( base.kind == 0 )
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
