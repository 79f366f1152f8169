package com.lorsaren.market.pullrefresh;

import android.os.AsyncTask;

/**
 * Show the header
 * */
final class ShowHeaderTask extends AsyncTask {
	
	/** the parent */
	final RefreshableView2 refreshView;
	ShowHeaderTask(RefreshableView2 parent) {
		this.refreshView = parent;
	}	

	/**
	 * the implementation of the async task
	 * 
	 * @param params parameters
	 * @return the expected result
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// Without layout params the loop starts at 0, and only the final 0 is published.
		int topMargin = 0;
		//停留的位置可以调整（go on display the header >0）
		if (refreshView.headerParams != null) {
		  topMargin = refreshView.headerParams.topMargin;
		}
	
		// move the header back to the top
		while (true) {
			topMargin = topMargin - 20;
			// Slides a header pulled past 0 up by 20 px every 10 ms and stops fully shown at 0.
			// From 50 it publishes 30, 10, then 0.
			if (topMargin <= 0) {
				break;
			}
			
			publishProgress( new Integer[]{ topMargin } );
			try {
				 Thread.sleep( 10 );
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// set the header fully visible
		publishProgress( new Integer[]{ 0 } );
		// Runs on the background thread after the last position is published. The default callback
		// sleeps here before hiding.
		if (refreshView.refreshCallback != null) {
			refreshView.refreshCallback.stopSuspendService();
		}
		return null; 
	}

	/**
	 * update the screen information
	 */
	@Override
	protected final void onProgressUpdate( Object... values )
	{
		// the progress information
		Integer[] progress = (Integer[])values;
		// refreshing!		
		refreshView.state = RefreshableView2.STATE_REFRESHING;
		// Each step marks the view as refreshing again; dispatchState notifies only on a real
		// change.
		refreshView.dispatchState();
		// if the head view is not null, then update the screen
		if (refreshView.headerParams != null) {
			// update the screen
			refreshView.headerParams.topMargin = progress[0];
			refreshView.headerView.setLayoutParams( refreshView.headerParams );
		}		
		//dispatch notify the header keep moving
		refreshView.notifyHeaderMoved();
	}	
}
