/*
 * Reads a symbol and its quote: two ints turned into float prices through BitReader, then the
 * total volume and a flag byte.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

/**产品代码及该品种相关报价信息*/
public final class SymbolQuote {
	public Symbol symbol;	/*品种结构*/
	public float priceA;	/*买价*/
	public float priceB;	/*卖价*/
	public int volume;		/*报价总量*/
	public byte flag;		/*标志*/
	
	public SymbolQuote() {
		symbol = new Symbol();
	}
	
	/**
	 * Returns false only when a price, volume or flag read fails; Symbol.readFrom handles its own
	 * errors.
	 */
	public final boolean readFrom(DataInputStream dis) {
		boolean ret = true;
		
		symbol.readFrom(dis);
		
		BitReader bw = new BitReader();
		
		try {
			bw.load(dis.readInt());
			priceA = bw.asFloat();
			
			bw.load(dis.readInt());
		    priceB = bw.asFloat();
			
			volume = dis.readInt();
			flag = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}
}
