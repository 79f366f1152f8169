package com.lorsaren.market.pullrefresh;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Refresh helper
 *
 */
public final class PullRefreshHelper {

	/** the refresh view */
	final RefreshableView2 refreshView;
	/** the context */
	private final Context context;
	/** the header view */
	private final PullHeaderView headerView;

	/**
	 * the constructor for the refresh helper
	 * 
	 * @param context context of the current activity
	 * @param refreshView refreshable view
	 * @param callback refresh callback
	 * @param stateListener the pull state listener
	 */
	public PullRefreshHelper(Context context,
			RefreshableView2 refreshView,
			RefreshCallback callback,
			PullStateListener stateListener) {
		this.context = context;
		// the refresh view
		if (refreshView == null) {
			// With no view given, this builds one that fills its parent. The caller must add
			// getRefreshView() to a layout, with the content after the header.
			refreshView = new RefreshableView2(context);
			
			// layout params
			ViewGroup.LayoutParams layoutParam = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
	                ViewGroup.LayoutParams.FILL_PARENT );
			refreshView.setLayoutParams(layoutParam);
		}
				
		this.refreshView = refreshView;
		// The header is inflated here and inserted as child 0 of the refresh view.
		this.headerView = new PullHeaderView(this.context);
		// set the header view
		this.refreshView.setHeaderView(headerView.getHeaderView());
		
		// set the refresh callback
		if (callback == null) {
			// The default allows every pull and hides the header three seconds after a refresh
			// starts.
			this.refreshView.setRefreshCallback(new DefaultRefreshCallback(this));
		} else {
			this.refreshView.setRefreshCallback(callback);
		}
		
		// set the pull state listener
		if (stateListener == null) {
			// The default listener only redraws the header for each state and ignores header
			// movement.
			this.refreshView.setStateListener(new DefaultStateListener(this));
		} else {
			this.refreshView.setStateListener(stateListener);
		}
	}
	
	/**
	 * Get the refresh view
	 * 
	 * @return view
	 */
	public final RefreshableView2 getRefreshView() {
		return this.refreshView;
	}
	
	/**
	 * Update the header
	 * 
	 * @param state state
	 */
	public final void updateHeader(int state) {
		// the anmation for the header
		Animation animation = RefreshableView2.createArrowAnimation(headerView.getArrowWidth() / 2, 
				headerView.getArrowHeight() / 2, 
				state);						
		
		
		// For DONE and REFRESHING the rotation is 0 to 0, and updateState does not start it.
		headerView.updateState(animation, state);
	}
	
	/**
	 * Hide the header
	 */
	public final void hideHeader() {
		this.refreshView.hideHeader();
	}
}
