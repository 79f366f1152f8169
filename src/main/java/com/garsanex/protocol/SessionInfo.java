/*
 * Plain holder of a short count and four int values, with no I/O.
 */
package com.garsanex.protocol;

public final class SessionInfo
{
	public short count ;
	public int[] values = new int[4] ;
}
