/*
 * Decodes a quote record in order: a SymbolEx header, an int turned into the minimum price unit
 * through BitReader, then two VolumePrice entries.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class QuoteRecord
{
	public SymbolEx header;					/*品种结构*/
	public float ratio;					/*最低报价单位*/
	public VolumePrice first;						/*第一条买卖数据*/
	public VolumePrice second;						/*第二条买卖数据*/
	
	public QuoteRecord()
	{
		header = new SymbolEx();
		first = new VolumePrice();
		second = new VolumePrice();
	}
	
	public final void readFrom(DataInputStream dis)
	{
		BitReader b = new BitReader();
		
		header.readFrom(dis);
		
		byte bd = header.decimals;
		// An IOException while reading the unit is ignored without output, and the two entries are
		// still read.
		try
		{
			b.load(dis.readInt());
			ratio = b.asFloat();
			
		}
		catch (IOException e) {}
		first.readFrom(dis);
		second.readFrom(dis);
	}
	

}
