/*
 * Background task that waits one second and then asks QuoteManager, built from the notifier's
 * context, to subscribe to the market given as the first parameter; it returns nothing and does no
 * extra work on completion.
 */
package com.lorsaren.service;

import android.os.AsyncTask;

import com.auth.login.QuoteManager;

final class PriceFetchTask extends AsyncTask<Integer, Void, Void>
{
	final StockNotifier notifier;

	PriceFetchTask( StockNotifier notifier )
	{

		this.notifier = notifier;
	}

	private Void loadMarketData( Integer[] params )
	{
		try
		{
			Thread.sleep( 1000L );
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}
		QuoteManager.getInstance( notifier.context ).sendQuoteSubscribe( params[0] );
		return null;
	}

	@Override
	protected Void doInBackground( Integer[] params )
	{
		return loadMarketData( params );
	}

	@Override
	protected void onPostExecute( Void result )
	{
		super.onPostExecute( result );
	}
}
