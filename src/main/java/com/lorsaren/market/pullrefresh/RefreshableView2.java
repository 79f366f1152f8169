package com.lorsaren.market.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Vertical layout with the header as child 0 and the content as child 1. Pulling the content down
 * slides the header in by raising its negative top margin. The state values equal PullHeaderView's
 * constants, so they pass through unchanged.
 */
public class RefreshableView2 extends LinearLayout implements View.OnTouchListener
{
	// refreshing state
	static final int
	STATE_PULL_TO_REFRESH = 0, // 下拉刷新	
	STATE_RELEASE_TO_REFRESH = 1, // 释放刷新中	
	STATE_REFRESHING = 2, // 正在刷新中	
	STATE_DONE = 3;		// 刷新完成，隐藏掉head

	/** the header view */
	View headerView;
	
	/** the layout params for the header */
	ViewGroup.MarginLayoutParams headerParams;
	/** the child content view */
	private View contentView;
	/** the state listener of the view */
	PullStateListener stateListener;	
	/** the current state 	 */
	int state = STATE_DONE;
	/** the previous state */
	private int lastState = state;
	/** the refresh callback */
	RefreshCallback refreshCallback;

	// the top margin that hides the header
	int hiddenMargin;

	/** the y position to start */
	private float downY;
	/** the x position to start */
	private float downX;
	/** some constraints */
	private final static int RATIO= 2;
	/** whether the layout is initialized			 */
	private boolean initialized;
	/** whether the view is at the top 			 */
	private boolean atTop;
	/** the current touch phase */
	private int touchPhase = 0; // 0:ACTION_DOWN, 1:ACTION_UP, 2:ACTION_MOVE
	/** the variable to indicate whether it is horizontal move */
	private boolean horizontalMove = false;
	/** touch slop */
	private int touchSlop;	

	/**
	 * the constructor with context and attribute set
	 * 
	 * @param context context of the parent
	 * @param attrs attribute of the parent
	 * 
	 */
	public RefreshableView2 (Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// the touch slope of the view
		ViewConfiguration config = ViewConfiguration.get(context);
        // The minimum downward travel in pixels before a move counts as a pull.
        touchSlop = config.getScaledTouchSlop();
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * the constructor with context
	 * 
	 * @param context context of the parent
	 * 
	 */	
	public RefreshableView2 (Context context) {
		super(context);
		// the touch slope of the view
		ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
		setOrientation(LinearLayout.VERTICAL);
	}
	

	
	/**
	 * Create the arrow animation for refreshing
	 * 
	 * @param cx center x
	 * @param cy center y
	 * @param direction animation direction
	 * @return
	 */
	public static Animation createArrowAnimation(float cx, float cy, int direction) {  
		       float fromDegrees = 0;  
		       float toDegrees = 0;  
		       // Pull-to-refresh turns the arrow from 180 to 360 degrees and release-to-refresh
		       // from 0 to 180. Any other state gives a 0-to-0 rotation, which leaves the arrow as
		       // it is.
		       if (direction == STATE_PULL_TO_REFRESH) {  
		           fromDegrees = 180;  
		           toDegrees = 360;  
		       } else if (direction == STATE_RELEASE_TO_REFRESH) {  
		           fromDegrees = 0;  
		           toDegrees = 180;  
		       }  
		       RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, cx, cy);  
		       rotateAnimation.setDuration(250);  
		       // Keeps the final angle after the 250 ms rotation, so the arrow stays turned.
		       rotateAnimation.setFillAfter(true);  
		       return rotateAnimation;  
		 }
	
	/**
	 * Is the view pullable at the moment
	 * 
	 * @return
	 */
	private boolean canPull(MotionEvent event)
	{
		// Is it possible for the view to pull to down
		boolean pullable = true;
		// With no callback, this check always allows pulling.
		if (refreshCallback != null) {
			pullable = refreshCallback.canRefresh();
		}
		
		// Is top or not
		if (headerView != null && pullable) {
			ListView v = null;			
			int count = 0;
			try {
				count = this.getChildCount();
				for (int i=0; i < count; ++i) {
					final View child = getChildAt(i);
					// Only the first ListView child decides whether the content is scrolled to the
					// top.
					if (child instanceof ListView) {
						v = (ListView)child;
						break;
					}
				}
			}
			catch (ClassCastException cce) {				
				v = null;
			}
			
			if (v != null) {
				final View child0 = v.getChildAt(0);

			    if (child0 != null) {
			    	// The top counts only when item 0 is the first visible item and its top edge
			    	// is at 0. A partly scrolled first item does not count.
			    	if (v.getFirstVisiblePosition() == 0 && child0.getTop() == 0) {
			    		// Re-anchors the drag start when the list first reaches the top, so the
			    		// header offset grows from here, not from the touch-down point.
			    		if (!this.atTop) {
							this.downY = event.getRawY();
						}
			    	
			    		this.atTop = true;
			    	} else {
						 // Once scrolled away from the top, the header snaps back to hidden at
						 // once.
						 if (this.headerParams.topMargin != this.hiddenMargin) {
						    	this.headerParams.topMargin = this.hiddenMargin;
						    	this.headerView.setLayoutParams(headerParams);
						    	notifyHeaderMoved();
						    }
						 this.atTop = false;
			    	}
				} else {
					// the list has no visible item yet
					this.atTop = true;
				}			    				
			} else {
				// With no ListView child, pulling depends only on the callback result.
				this.atTop = pullable;				
			}
		}
		else {
			this.atTop = false;
		}
		
		return this.atTop;
	}
	
	/**
	 * 对State改变的事件处理
	 * 
	 */
	final void dispatchState() {
		// Listeners hear only states that differ from lastState. DONE is not sent from here;
		// HideHeaderTask reports it.
		if(lastState != state)
		{
			// 通知监听者：PULL_TO_REFRESH状态
			if (state == STATE_PULL_TO_REFRESH) {
				if (stateListener != null) {
					stateListener.onStateChanged(STATE_PULL_TO_REFRESH);
				}		
			}
			// 通知监听者：RELEASE_TO_REFRESH状态
			else if (state == STATE_RELEASE_TO_REFRESH) {
				if (stateListener != null) {
					stateListener.onStateChanged(STATE_RELEASE_TO_REFRESH);
				}		
			}
			// 通知监听者：REFRESHING（正在刷新）状态
			else if (state == STATE_REFRESHING) {
				if (stateListener != null) {
					stateListener.onStateChanged(STATE_REFRESHING);
				}			    
			}
		}
		
	}
	
	
	/**
	 * Notify that the header is moved
	 */
	final void notifyHeaderMoved() {
		try {
			if (stateListener != null) {
				stateListener.onHeaderMoved(this);
			}
		} catch (Exception e) {
			// ignore the exception
		}
		
	}
	
	/**
	 * Set the header view
	 * 
	 * @param view view to set
	 */
	public final void setHeaderView (View view) {
		if (headerView != null) {
			this.removeView(headerView);
		}
		
		this.headerView = view;
		// Makes the next changed layout measure the new header and recompute hiddenMargin.
		this.initialized = false;
		// Index 0 keeps the header above the content, which onLayout expects at index 1.
		this.addView(view, 0);
	}
	
	/**
	 * 设置状态(STATE)改变监听事件
	 * 
	 * @param listener 
	 */
	public final void setStateListener(PullStateListener listener) {
		this.stateListener = listener;
	}
	
	/**
	 * 设置刷新回调函数
	 * 
	 * @param callback 刷新回调函数
	 */
	public final void setRefreshCallback(RefreshCallback callback) {
		this.refreshCallback = callback;
	}
	
	/**
	 * 现在是否是处于刷新的状态
	 * 
	 */
	public final boolean isRefreshing() {
		return this.state == STATE_REFRESHING;
	}
	
	/**
	 * 刷新完毕，准备进入done的状态，将refreshView往上移动，退出屏幕
	 * 
	 */
	public final void hideHeader() {
		// Set before the task runs, so isRefreshing() is false at once.
		state = STATE_DONE;
		new HideHeaderTask( this ).execute();
	}
	
	/**
	 * 开始刷新
	 * 
	 * 慢慢的将refreshView往下移动，静止在被认为是在refreshing状态的位置
	 */
	public final void startRefresh() {
		new ShowHeaderTask( this ).execute();
	}
	
	/**
	 * 现在，head是否已经被拉下来让大家看到了，或者，又被走回去了。
	 * 
	 * @return true:  head已经被拉下来让大家看到了
	 *（当head部分被拉下，直到显示出的大部分或完全的部分，也算是被看到）
	 *         false: head还藏在上面
	 */
	public final boolean isHeaderMostlyVisible() {
		try {
			// Counts as visible while at most a quarter of the header is above the top. For a 100
			// px header that means topMargin >= -75. Any exception, such as headerParams not yet
			// set by layout, gives false.
			int sh = this.headerView.getHeight() * 3 / 4;
			return this.headerParams.topMargin >= -sh;
		} catch (Exception e) {
			// ignore the exception;
			return false;
		}
	}
	
	public final boolean isTouchActive() {
		// True from ACTION_DOWN until the next up event. ACTION_CANCEL leaves the phase unchanged.
		return (touchPhase == 0 || touchPhase == 2);
	}

	/**
	 * Layout
	 * 
	 * @param changed
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
		super.onLayout(changed, l, t, r, b);
		try {
			// Runs once per header, after a layout that changed size, because getHeight() is only
			// valid after measuring. A top margin of minus the header height places it just above
			// the visible area.
			if (changed && !initialized) {
				// first, hide the header above the top
				hiddenMargin = -headerView.getHeight();
				headerParams = (ViewGroup.MarginLayoutParams)headerView.getLayoutParams();
				headerParams.topMargin = hiddenMargin;
				headerView.setLayoutParams(headerParams);
				notifyHeaderMoved();
			
				// The content must be the child right after the header; it gets this view's touch
				// listener.
				contentView = getChildAt(1);
				
				// the content view
				if (contentView != null)
					contentView.setOnTouchListener(this);
				int count = 0;
				// the float head view
				count = this.getChildCount();
				if(count>=2){
					// Children after the content also report touches here, so a pull that starts
					// on them moves the header too.
					for (int i=2; i < count; ++i) {
						View child = getChildAt(i);
						child.setOnTouchListener( this );
					}
				}
				
				// set the initialized to true	
				initialized = true;
				// hide 
				hideHeader();
			}
		} catch (Exception e) {
			//  ignore the exception
		}
		
	}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
		// canPull also updates atTop and may re-anchor downY, so it must run before the action is
		// handled. Returning false lets the content scroll normally.
		if (!this.canPull(event)) {
			Log.d( "RefreshableView2","onTouch() disable to pull refreshing" );
			return false;
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downY = event.getRawY();
				this.downX = event.getRawX();
				this.horizontalMove = false;
				this.touchPhase = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				this.touchPhase = 2;				
				if (!this.horizontalMove) {
					// Raw coordinates are screen-relative, so the offsets stay correct while the
					// header pushes the content down.
					int moveY = (int)(event.getRawY() - downY);
					int moveX = (int)Math.abs(event.getRawX() - downX);
				
					// avoid condition that cannot scroll up.
					if ((moveY <= 0 && headerParams.topMargin <= hiddenMargin)						) {
						break;
					}
					
					// moved beyond the touch slop
					if (moveY >= this.touchSlop) {
						// a mostly horizontal move disables pulling
						if (moveX > moveY && moveX >= 30) {
							this.horizontalMove = true;
							break;
						}
						
						if (state != STATE_REFRESHING) {//如果当前状态不是刷新状态，继续做卷动效果
							// The state comes from the margin before this move is applied.
							if (headerParams.topMargin > 0) {
								state = STATE_RELEASE_TO_REFRESH;
							} else {
								state = STATE_PULL_TO_REFRESH;
							}					
							
							// The header follows the finger at half speed. A 200 px drag with a
							// 120 px header gives 200/2 - 120 = -20. Only past twice the header
							// height does the margin turn positive, so that releasing refreshes.
							headerParams.topMargin = (moveY / RATIO + hiddenMargin);
							headerView.setLayoutParams(headerParams);						
							// dispatch this event
							this.notifyHeaderMoved();
						}				
					}
				}
				break;
			// in case cancel event
			case MotionEvent.ACTION_CANCEL:
				// A cancel leaves the header and the state where they are.
				break;
			default:
				// Any other action, such as ACTION_UP, ends the drag. Releasing past the threshold
				// starts a refresh; otherwise the header slides back.
				this.touchPhase = 1;
				this.horizontalMove = false;
				// restore the states
				if (state == STATE_RELEASE_TO_REFRESH) {
					new ShowHeaderTask( this ).execute();		
				} else if (state == STATE_PULL_TO_REFRESH) {
					new HideHeaderTask( this ).execute();					
				}
				break;				
		}
		
		if (state == STATE_PULL_TO_REFRESH || state == STATE_RELEASE_TO_REFRESH) {
			// dispatch events
			dispatchState();
			//返回true通知外部事件时间消费了从而停止向外部传递			
			try {
				// Consuming the event and clearing press and focus keeps the list from treating
				// the pull as a tap. This works only when the content is a ListView; otherwise the
				// event is not consumed.
				ListView list = (ListView)contentView;
				list.setPressed(false);
				list.setFocusable(false);	
				list.setFocusableInTouchMode(false);
				this.lastState = this.state;
				return true;
			} catch (ClassCastException e) {
				Log.e( "RefreshableView2","Exception:" + e.getMessage() );
				this.lastState = this.state;
			}		
		}
		
		return false;
	}
}
