package com.garsanex.protocol;

public final class Snapshot
{
	public Symbol symbol; 		//品种
	public float price;							// 最新价
	public int volume; 						// 成交量
	public byte flag; 								// 标志
	
	public float high; // 最高价
	public float low; // 最低价

		
	/**
	 * Only the symbol is allocated; all numbers start at zero.
	 */
	public Snapshot()
	{
		symbol = new Symbol();
	}
	
}
