package com.lorsaren.market.pullrefresh;

import android.os.AsyncTask;

import app.log.Log2;

/**
 * Hide header asynctask 
 * */
final class HideHeaderTask extends AsyncTask {
	
	/** the parent */
	final RefreshableView2 refreshView;	

	HideHeaderTask(RefreshableView2 parent) {
		this.refreshView = parent;
	}
	
	/**
	 * Hide the animation
	 */	
	private Integer animateHide()  {
		try {
			int topMargin = this.refreshView.headerParams.topMargin;
			while (true) {			
				topMargin = topMargin - 20;
				if (topMargin <= this.refreshView.hiddenMargin) {
					break;
				}
			
				// update the progress
				publishProgress(new Integer[]{ topMargin });
			
				try {
					Thread.sleep( 10 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		
			return this.refreshView.hiddenMargin;
		} catch (Exception e) {
			Log2.AppLog.error("View", "HideHeaderTask.doInBackground(): " + e.toString(), e);		
			// On failure the margin becomes 0, which leaves the header fully shown.
			return 0;
		}
	}

	/**
	 * Run in the background
	 * 
	 * @param params arguments
	 * @return result
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return this.animateHide();	
	}
	
	/**
	 * Work of the main thread, set the margin
	 * 
	 * @param result result
	 */
	@Override
	protected final void onPostExecute(Object result) {	
		final Integer margin = (Integer)result;
		
		try {
			// reset the layout parameters
			refreshView.headerParams.topMargin = margin;
			refreshView.headerView.setLayoutParams(refreshView.headerParams);
			// DONE is reported here, once the header is fully hidden, rather than by
			// dispatchState.
			refreshView.state = RefreshableView2.STATE_DONE;
			
			// dispatch the header moved
			refreshView.notifyHeaderMoved();
			
			if (refreshView.stateListener != null) {
				refreshView.stateListener.onStateChanged(RefreshableView2.STATE_DONE);
			}
			
		} catch (Exception e) {
			Log2.AppLog.warn("View", "HideHeaderTask.onPostExecute(): " + e.toString());		
		}
	}
	
	/**
	 * Update the main thread progress
	 * 
	 * @param progress progress
	 */
	@Override
	protected final void onProgressUpdate(Object... progress) {
		// The Integer[] given to publishProgress arrives as the varargs array itself.
		final Integer[] values = (Integer[]) progress;
		try {
			refreshView.headerParams.topMargin = values[0];
			refreshView.headerView.setLayoutParams(refreshView.headerParams);
			// dispatch the stop
			refreshView.notifyHeaderMoved();
		} catch (Exception e) {
			Log2.AppLog.error("View", "HideHeaderTask.onProgressUpdate(): " + e.toString(), e);
		}
	}
}
