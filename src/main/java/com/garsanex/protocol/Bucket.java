/*
 * Plain holder of a market, fixed-length code bytes, flags and a price.
 */
package com.garsanex.protocol;

public final class Bucket
{
	public short market ;
	public byte[] code = new byte[ProtocolSizes.shortLength] ;
	public short flags ;
	public float price ;
}
