/*
 * Callback that receives a QuotePanel for each update.
 */
package com.lorsaren.fragment.impl;

import com.lorsaren.market.update.QuotePanel;

public abstract interface UpdateListener
{	
	public abstract void onUpdate(QuotePanel panel);
}
