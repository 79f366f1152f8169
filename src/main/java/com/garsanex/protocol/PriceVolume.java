/*
 * Holder of volume, price and count; VolumePrice.copyFrom takes only volume and price.
 */
package com.garsanex.protocol;

public final class PriceVolume
{
	public long volume = 0 ;
	public float price = 0 ;
	public short count = 0 ;
	
	public PriceVolume()
	{
	}
}
