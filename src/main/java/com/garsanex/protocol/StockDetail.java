/*
 * Plain holder of a stock's kind, prices, sizes, dates, state and weight, plus three byte arrays
 * for name, code and pinyin. The arrays have fixed lengths from ProtocolSizes constants, and
 * nothing here reads or writes them.
 */
package com.garsanex.protocol;

public final class StockDetail
{
	public short kind ;
	public short subKind ;
	public short flag ;
	public float open ;
	public float high ;
	public float low ;
	public float close ;	
	public float preClose ;
	public float avgPrice ;
	public short bidSize ;
	public short askSize ;
	public short tradeCount ;
	public int firstDate ;
	public int secondDate ;
	public byte stateCode ;
	public float ratio ;
	public float weight ;
	public byte[] nameBytes = new byte[ProtocolSizes.codeLength] ;
	public byte[] codeBytes = new byte[ProtocolSizes.extraLength] ;
	public byte[] pinyinBytes = new byte[ProtocolSizes.nameLength] ;
}
