package com.garsanex.protocol;

public class BaseQuote
{
	public SymbolEx symbol = new SymbolEx() ;
	public short length ;
	public byte kind ;
	public int sequence ;
	public short reserved ;
	public float open ;
	public float high ;
	public float low ;
	public float close ;
}
