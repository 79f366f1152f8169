/*
 * Plain holder of a short count and twelve int values, with no I/O.
 */
package com.garsanex.protocol;

public final class BlockInfo
{
	public short count ;
	public int[] values = new int[12] ;
}
