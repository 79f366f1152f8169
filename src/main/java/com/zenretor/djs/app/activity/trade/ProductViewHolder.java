/*
 * Holds the child views of one trade hall row. They are found once when HallProductAdapter
 * inflates the row and kept as the row view's tag, so recycled rows skip findViewById.
 */
package com.zenretor.djs.app.activity.trade;

import android.widget.TextView;

import com.lorsaren.widget.TradeOrderButton;

public final class ProductViewHolder
{
	final HallProductAdapter adapter;
	
	public ProductViewHolder(final HallProductAdapter hpa) 
	{
		this.adapter = hpa;
	}

	public TextView productName;
	public TextView newPrice;
	public TextView highestPrice;
	public TextView lowestPrice;
	public TradeOrderButton sellButton;
	public TradeOrderButton buyButton;

	public TextView currentTime;

}
