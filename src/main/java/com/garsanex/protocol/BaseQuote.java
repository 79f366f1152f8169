/*
 * Holds the common quote header and its SymbolEx book, which QuoteParser fills before it reads an
 * index or extended tail.
 */
package com.garsanex.protocol;

public class BaseQuote
{
	public SymbolEx book = new SymbolEx() ;
	public short length ;
	public byte contractType ;
	public int updateTime ;
	public short reserved ;
	public float lastPrice ;
	public float openPrice ;
	public float highPrice ;
	public float lowPrice ;
}
